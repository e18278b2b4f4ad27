/*
 * Gives AccountBindHintDialog the visitor bind hint title and message resources; this class adds
 * nothing else.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Activity;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * 登录后的云账号提示: 账号已绑定手机而本机没有保存账号记录时, 提醒换机或重装后用手机号登录找回.
 */
public class VisitorBindHintDialog extends AccountBindHintDialog {

    public VisitorBindHintDialog(Activity activity) {
        super(activity, R.string.visitor_bind_hint_title, R.string.visitor_bind_hint);
    }
}
