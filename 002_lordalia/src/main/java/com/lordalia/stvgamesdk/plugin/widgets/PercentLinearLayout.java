/*
 * A LinearLayout whose XML children get layout params that also hold a width percentage, and whose
 * every measure pass first hands the children and the incoming width spec to PercentLayoutHelper.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 支持子 View 百分比宽度 (app:layout_widthPercent) 的 LinearLayout
 */
public class PercentLinearLayout extends LinearLayout {

    public PercentLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Inflation asks the parent for each XML child's params, so the percentage is read once
        // here per child.
        return new PercentLayoutParams(getContext(), attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs before super.onMeasure so anything the helper changes on the children's params is
        // in place when LinearLayout measures them.
        PercentLayoutHelper.adjustChildren(this, widthMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Read by PercentLayoutHelper through the PercentParams interface; the value is fixed at
     * inflation.
     */
    public static class PercentLayoutParams extends LinearLayout.LayoutParams implements PercentLayoutHelper.PercentParams {
        private final float widthPercent;

        public PercentLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            widthPercent = PercentLayoutHelper.getWidthPercent(c, attrs);
        }

        @Override
        public float getWidthPercent() {
            return widthPercent;
        }
    }
}
