package com.lordalia.stvgamesdk.plugin.widgets.base;

import android.view.View;

/**
 * 焦点查找: 返回下一个焦点, 返回 null 时按系统规则找
 */
public interface OnFocusSearchListener {
    /**
     * Same shape as View.focusSearch, with the focused view passed in.
     */
    View focusSearch(View focused, int direction);
}
