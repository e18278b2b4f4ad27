/*
 * Shows the account from the last auto-login. Because the dialog cannot be cancelled, it offers
 * only two ways out: Enter game and Switch account, and both close the dialog first. Enter logs in
 * natively with the stored auto-login result when there is one, then calls onLogin(); Switch only
 * calls onClick(). The result is read fresh through autoLoginResult both at show time and at click
 * time.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;

/**
 * 自动登录: 显示上次登录的账号 (自动登录请求的结果). "进入游戏" 用该账号完成登录后回调 onLogin(),
 * "切换账号" 回调 onClick() (调用方打开登录界面). 只能用这两个按钮关闭.
 */
public class SwitchAccountDialog extends BaseDialog {
    private final TextView tvAccount;
    private final View btnEnter;
    private OnSwitchListener onSwitchListener;

    public interface OnSwitchListener {
        /** 切换账号 */
        void onClick();

        /** 用上次的账号登录 */
        void onLogin();
    }

    public SwitchAccountDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.wina_switch_account_dialog);
        setCancelable(false);
        tvAccount = findViewById(R.id.switch_account_name);
        btnEnter = findViewById(R.id.switch_account_enter);
        btnEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                LoginResult result = autoLoginResult();
                if (result != null) {
                    // onLogin() below is still called when no result exists, so it can run without
                    // any native login having happened.
                    Launcher.getInstance().callNativeLogin(result);
                }
                if (onSwitchListener != null) {
                    onSwitchListener.onLogin();
                }
            }
        });
        findViewById(R.id.switch_account_switch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onSwitchListener != null) {
                    onSwitchListener.onClick();
                }
            }
        });
    }

    public void setOnSwitchListener(OnSwitchListener listener) {
        this.onSwitchListener = listener;
    }

    @Override
    public void show() {
        LoginResult result = autoLoginResult();
        // A non-empty nickname wins, otherwise the account is used; e.g. nickname "" with account
        // "abc" gives "abc", and no result at all gives an empty name.
        String name = result == null ? "" : !TextUtils.isEmpty(result.getGameNickName()) ? result.getGameNickName() : result.getXyAccount();
        tvAccount.setText(getContext().getString(R.string.switch_account_name, name == null ? "" : name));
        super.show();
        btnEnter.requestFocus();
    }

    /**
     * Returns null when the launcher, its UserLogin or the stored result is missing.
     */
    private static LoginResult autoLoginResult() {
        Launcher launcher = Launcher.getInstance();
        UserLogin userLogin = launcher == null ? null : launcher.getUserLogin();
        return userLogin == null ? null : userLogin.getAutoLoginResult();
    }
}
