package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * 百分比布局: 子 View 的 layout_widthPercent / layout_heightPercent (如 "50%") 按父布局的可用宽高换算成像素
 */
class PercentLayoutHelper {

    static class PercentInfo {
        float widthPercent = -1f;
        float heightPercent = -1f;
    }

    interface PercentParams {
        PercentInfo getPercentInfo();
    }

    static PercentInfo getPercentInfo(Context context, AttributeSet attrs) {
        PercentInfo info = new PercentInfo();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PercentLayout);
        info.widthPercent = a.getFraction(R.styleable.PercentLayout_layout_widthPercent, 1, 1, -1f);
        info.heightPercent = a.getFraction(R.styleable.PercentLayout_layout_heightPercent, 1, 1, -1f);
        a.recycle();
        return info;
    }

    /**
     * 在父布局 measure 之前调用
     */
    static void adjustChildren(ViewGroup host, int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec) - host.getPaddingLeft() - host.getPaddingRight();
        int height = View.MeasureSpec.getSize(heightMeasureSpec) - host.getPaddingTop() - host.getPaddingBottom();
        boolean hasWidth = View.MeasureSpec.getMode(widthMeasureSpec) != View.MeasureSpec.UNSPECIFIED;
        boolean hasHeight = View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.UNSPECIFIED;
        for (int i = 0; i < host.getChildCount(); i++) {
            ViewGroup.LayoutParams lp = host.getChildAt(i).getLayoutParams();
            if (!(lp instanceof PercentParams)) {
                continue;
            }
            PercentInfo info = ((PercentParams) lp).getPercentInfo();
            if (info == null) {
                continue;
            }
            if (hasWidth && info.widthPercent >= 0) {
                lp.width = Math.round(width * info.widthPercent);
            }
            if (hasHeight && info.heightPercent >= 0) {
                lp.height = Math.round(height * info.heightPercent);
            }
        }
    }
}
