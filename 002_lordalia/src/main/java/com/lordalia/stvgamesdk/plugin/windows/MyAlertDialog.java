/*
 * Shows a message with an OK and a Cancel button. OK closes the dialog and then runs the listener
 * from setPositiveButton; Cancel only closes it. Callers get the dialog from getInstance, which
 * keeps one instance per Context and resets the default focus to OK. That means setAlertMes,
 * setPositiveButton and setFocusPosition must be called after getInstance and before show.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * 确认框: 提示语, "确定" (关闭后执行 setPositiveButton 给的动作) 和 "取消".
 * 同一个 Context 复用一个实例.
 */
public class MyAlertDialog extends BaseDialog {
    /** 默认焦点: 0 确定, 1 取消 */
    private static final int FOCUS_OK = 0;
    private static final int FOCUS_CANCEL = 1;

    /**
     * Shared across calls, so the message text and the positive listener stay from the last use
     * unless they are set again.
     */
    private static MyAlertDialog instance;

    private final Context mContext;
    private final TextView tvMsg;
    private final Button btnOk;
    private final Button btnCancel;
    private View.OnClickListener positiveListener;
    private int focusPosition = FOCUS_OK;

    private MyAlertDialog(Context context) {
        super(context);
        mContext = context;
        setContentView(R.layout.wina_alert_dialog);
        tvMsg = findViewById(R.id.alert_dia_msg);
        btnOk = findViewById(R.id.alert_dia_ok);
        btnCancel = findViewById(R.id.alert_dia_cancel);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss comes first, so the listener runs with the dialog already closed.
                dismiss();
                if (positiveListener != null) {
                    positiveListener.onClick(v);
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public static MyAlertDialog getInstance(Context context) {
        // A different Context, compared by identity, builds a new dialog and drops the old one.
        if (instance == null || instance.mContext != context) {
            instance = new MyAlertDialog(context);
        }
        instance.focusPosition = FOCUS_OK;
        return instance;
    }

    public void setAlertMes(String msg) {
        tvMsg.setText(msg);
    }

    public void setPositiveButton(View.OnClickListener listener) {
        this.positiveListener = listener;
    }

    public void setFocusPosition(int position) {
        this.focusPosition = position;
    }

    @Override
    public void show() {
        // Focus moves to a button only after super.show() has put the window up; any value other
        // than FOCUS_CANCEL selects OK.
        super.show();
        (focusPosition == FOCUS_CANCEL ? btnCancel : btnOk).requestFocus();
    }
}
