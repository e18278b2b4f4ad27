package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Activity;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * 登录后的云账号提示: 账号已绑定手机而本机没有保存账号记录时, 提醒换机或重装后用手机号登录找回.
 */
public class VisitorBindHintDialog extends BaseDialog {

    public VisitorBindHintDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.wina_visitor_bind_hint_dialog);
        findViewById(R.id.visitor_bind_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        findViewById(R.id.visitor_bind_ok).requestFocus();
    }
}
