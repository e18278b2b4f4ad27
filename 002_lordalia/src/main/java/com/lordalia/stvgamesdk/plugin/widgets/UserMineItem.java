/*
 * One settings-style row built in code: a left title, a right value and a trailing arrow, all
 * TextViews that mirror the state of the focusable, clickable row. XML attributes give the left
 * text and, optionally, the right text colour, setters change them later, and clicks are passed on
 * to a view and a listener that the caller chooses.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * 用户中心的一行: 左边标题, 右边内容和箭头; 整行可获得焦点, 可点击
 * (属性 text_left / text_right_color)
 */
public class UserMineItem extends LinearLayout {
    private final TextView tvLeft;
    private final TextView tvRight;
    private final TextView tvArrow;

    public UserMineItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Focusable and clickable so a remote's D-pad can land on the row and its confirm key
        // fires the click listener.
        setFocusable(true);
        setClickable(true);

        tvLeft = newText(context);
        tvRight = newText(context);
        tvArrow = newText(context);
        tvArrow.setText(R.string.winb_item_arrow);
        // Width 0 with weight 1 lets the title take all spare width, which pushes the value and
        // the arrow to the right end.
        addView(tvLeft, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(tvRight, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LayoutParams arrowLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 8dp turned into pixels for this screen's density.
        arrowLp.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        addView(tvArrow, arrowLp);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UserMineItem);
        tvLeft.setText(a.getString(R.styleable.UserMineItem_text_left));
        // The colour is only replaced when the attribute is set; otherwise the default from
        // newText stays.
        if (a.hasValue(R.styleable.UserMineItem_text_right_color)) {
            tvRight.setTextColor(a.getColor(R.styleable.UserMineItem_text_right_color, 0));
        }
        // The TypedArray must be recycled once the attributes are read.
        a.recycle();
    }

    private TextView newText(Context context) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(getResources().getColor(R.color.winb_text));
        // Each text copies the row's focused and pressed state, so state-dependent colours on the
        // texts follow the row.
        tv.setDuplicateParentStateEnabled(true);
        return tv;
    }

    public void setLeftText(String text) {
        tvLeft.setText(text);
    }

    public void setRightText(String text) {
        tvRight.setText(text);
    }

    public void hideRightArrow() {
        // GONE also gives up the arrow's width and its 8dp margin, so the value text moves to the
        // right edge.
        tvArrow.setVisibility(GONE);
    }

    /**
     * 点击 (触屏或遥控确认键) 这一行时回调, listener 收到的是 view
     */
    public void setOnItemClickListener(final View view, final OnClickListener listener) {
        // Replaces any click listener set before; the row itself is not passed on, the given view
        // is.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(view);
            }
        });
    }
}
