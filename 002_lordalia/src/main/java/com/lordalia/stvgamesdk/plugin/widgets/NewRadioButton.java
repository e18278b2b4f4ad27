/*
 * RadioButton that can't take focus, so D-pad navigation stays on its row while it still shows
 * checked state.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * 设置行里的选项: 只显示状态 (选中 / checked), 不抢焦点, 焦点留在整行上
 */
public class NewRadioButton extends RadioButton {

    public NewRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
    }
}
