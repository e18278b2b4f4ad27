/*
 * A hint dialog with a text and two buttons whose texts, visibility and click actions the caller
 * sets before show(). Because it is not cancelable, it closes only when a caller's listener
 * dismisses it.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * 提示框: 一段提示和左右两个按钮 (文字, 是否显示, 点击动作都由调用方给); 只能用按钮关闭.
 */
public class DurationHintSingleDialog extends BaseDialog {
    private final TextView tvContent;
    private final Button btnLeft;
    private final Button btnRight;

    public DurationHintSingleDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.wina_duration_hint_dialog);
        tvContent = findViewById(R.id.duration_hint_content);
        btnLeft = findViewById(R.id.duration_hint_left);
        btnRight = findViewById(R.id.duration_hint_right);
        // The back key and outside touches do nothing, so the listeners passed to setLeftClick and
        // setRightClick must call dismiss() themselves.
        setCancelable(false);
    }

    /** 设置提示内容 */
    public void getHintTime(String content) {
        // Only sets the text, despite its name.
        tvContent.setText(content);
    }

    public void setContentCenter(boolean center) {
        // When not centred, the text sits at the start edge and is centred vertically.
        tvContent.setGravity(center ? Gravity.CENTER : Gravity.START | Gravity.CENTER_VERTICAL);
    }

    public void setLeftClick(View.OnClickListener listener) {
        btnLeft.setOnClickListener(listener);
    }

    public void setRightClick(View.OnClickListener listener) {
        btnRight.setOnClickListener(listener);
    }

    public void setBtn_left_text(String text) {
        btnLeft.setText(text);
    }

    public void setBtn_right_text(String text) {
        btnRight.setText(text);
    }

    public void setLeftVisible(boolean visible) {
        btnLeft.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setRightVisible(boolean visible) {
        btnRight.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void show() {
        // After showing, focus goes to the left button when it is visible, otherwise to the right
        // one.
        super.show();
        (btnLeft.getVisibility() == View.VISIBLE ? btnLeft : btnRight).requestFocus();
    }
}
