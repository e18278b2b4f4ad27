package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Activity;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * 账号未绑定手机的提醒 (每个账号每天最多一次, 由 UserLogin 决定).
 */
public class AccountBindHintDialog extends BaseDialog {

    public AccountBindHintDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.wina_account_bind_hint_dialog);
        findViewById(R.id.account_bind_hint_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        findViewById(R.id.account_bind_hint_ok).requestFocus();
    }
}
