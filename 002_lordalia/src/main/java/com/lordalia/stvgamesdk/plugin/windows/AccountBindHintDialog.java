/*
 * Reminder dialog with a title, a hint text and an OK button that only closes it; the public
 * constructor fills in the account-binding strings, and subclasses can pass other string resource
 * ids.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * 账号未绑定手机的提醒 (每个账号每天最多一次, 由 UserLogin 决定).
 */
public class AccountBindHintDialog extends BaseDialog {

    public AccountBindHintDialog(Activity activity) {
        this(activity, R.string.account_bind_hint_title, R.string.account_bind_hint);
    }

    /** 标题与提示语 */
    protected AccountBindHintDialog(Activity activity, int title, int hint) {
        super(activity);
        setContentView(R.layout.wina_bind_hint_dialog);
        ((TextView) findViewById(R.id.bind_hint_title)).setText(title);
        ((TextView) findViewById(R.id.bind_hint_text)).setText(hint);
        findViewById(R.id.bind_hint_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Focus is requested after super.show() so the OK button already has focus and a remote's
        // confirm key closes the dialog.
        findViewById(R.id.bind_hint_ok).requestFocus();
    }
}
