/*
 * Turns a child's width percentage into a pixel width on its layout params before the parent
 * measures.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * 百分比布局: 子 View 的 layout_widthPercent (如 "50%") 按父布局的可用宽度换算成像素
 */
class PercentLayoutHelper {

    interface PercentParams {
        /** 没有设置时为负数 */
        float getWidthPercent();
    }

    static float getWidthPercent(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PercentLayout);
        // Base and parent base are 1, so 50% reads as 0.5; -1 marks an unset value.
        float percent = a.getFraction(R.styleable.PercentLayout_layout_widthPercent, 1, 1, -1f);
        a.recycle();
        return percent;
    }

    /**
     * 在父布局 measure 之前调用
     */
    static void adjustChildren(ViewGroup host, int widthMeasureSpec) {
        // With no width limit there is nothing to take a percentage of, so widths stay as they
        // are.
        if (View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.UNSPECIFIED) {
            return;
        }
        int width = View.MeasureSpec.getSize(widthMeasureSpec) - host.getPaddingLeft() - host.getPaddingRight();
        for (int i = 0; i < host.getChildCount(); i++) {
            ViewGroup.LayoutParams lp = host.getChildAt(i).getLayoutParams();
            if (lp instanceof PercentParams && ((PercentParams) lp).getWidthPercent() >= 0) {
                // Example: spec width 1080 minus padding 20 and 20 gives 1040; at 0.5 the child
                // gets 520 px, written into its params.
                lp.width = Math.round(width * ((PercentParams) lp).getWidthPercent());
            }
        }
    }
}
