/*
 * RelativeLayout that lets a listener pick the next focus target before the default search runs.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;

/**
 * 可以接管焦点查找的 RelativeLayout (TV 上行与行之间, 页面与菜单之间的焦点)
 */
public class CustomRelativeLayout extends RelativeLayout {
    private OnFocusSearchListener onFocusSearchListener;

    public CustomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnFocusSearchListener(OnFocusSearchListener listener) {
        this.onFocusSearchListener = listener;
    }

    @Override
    public View focusSearch(View focused, int direction) {
        // A listener returning null, or no listener, falls back to RelativeLayout's own search, so
        // the listener only needs to handle the cases it cares about.
        if (onFocusSearchListener != null) {
            View next = onFocusSearchListener.focusSearch(focused, direction);
            if (next != null) {
                return next;
            }
        }
        return super.focusSearch(focused, direction);
    }
}
