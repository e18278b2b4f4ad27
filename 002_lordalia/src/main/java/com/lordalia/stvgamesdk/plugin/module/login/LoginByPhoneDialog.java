/*
 * Runs phone login in a dialog with two server calls: Api.sendSmsCode for the code and
 * Api.phoneLogin for the login. Both go through phone(), which checks the number and writes any
 * error into the message line, so sending and submitting share the same validation text. Server
 * errors also land in that line.
 */
package com.lordalia.stvgamesdk.plugin.module.login;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

/**
 * 手机登录: 填手机号, 获取短信验证码, 填验证码后登录. 手机号不是 11 位 (1 开头) 或验证码为空时不发请求;
 * 服务端拒绝 (号码, 验证码错误) 时显示它的提示. 登录成功后记下手机令牌 (InitInfo.getPhoneUserTk 读), 交给 Launcher.
 */
public class LoginByPhoneDialog extends BaseDialog {
    private static final String TAG = "LoginByPhoneDialog";

    private final EditText etPhone;
    private final EditText etCode;
    private final TextView tvMessage;

    public LoginByPhoneDialog(Context context) {
        super(context);
        setContentView(R.layout.login_phone_dialog);
        etPhone = findViewById(R.id.login_phone_number);
        etCode = findViewById(R.id.login_phone_code);
        tvMessage = findViewById(R.id.login_phone_message);
        findViewById(R.id.login_phone_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        findViewById(R.id.login_phone_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        findViewById(R.id.login_phone_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /** 填的手机号; 不是 11 位 (1 开头) 时提示并返回 null */
    private String phone() {
        // The input is trimmed first, so surrounding spaces do not fail the check.
        String phone = etPhone.getText().toString().trim();
        // The whole string must match: a 1 followed by exactly ten digits. Ten digits in total, or
        // a leading plus sign, fails.
        if (!phone.matches("1\\d{10}")) {
            tvMessage.setText(R.string.login_phone_number_error);
            return null;
        }
        return phone;
    }

    private void sendCode() {
        String phone = phone();
        if (phone == null) return;
        Api.sendSmsCode(phone, new JsonCallback<String>() {
            @Override
            public void onError(Exception e) {
                LOG.e(TAG, "验证码发送失败: " + e.getMessage());
                // Shows the exception message as it is, so the server's wording reaches the user.
                tvMessage.setText(e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                tvMessage.setText(R.string.login_phone_code_sent);
                // Moves focus to the code field for the next entry.
                etCode.requestFocus();
            }
        });
    }

    private void login() {
        String phone = phone();
        if (phone == null) return;
        String code = etCode.getText().toString().trim();
        // Only an empty code is rejected locally. Whether the code is correct is left to the
        // server.
        if (code.isEmpty()) {
            tvMessage.setText(R.string.login_phone_code_error);
            return;
        }
        Api.phoneLogin(phone, code, new JsonCallback<LoginResult>() {
            @Override
            public void onError(Exception e) {
                LOG.e(TAG, "手机登录失败: " + e.getMessage());
                tvMessage.setText(e.getMessage());
            }

            @Override
            public void onResponse(LoginResult result) {
                Launcher launcher = Launcher.getInstance();
                // A null result or a missing Launcher leaves the dialog open with no message
                // shown.
                if (result == null || launcher == null) return;
                InitInfo.savePhoneUserTk(getContext(), result.getUserTk());
                dismiss();
                // The result reaches Launcher only after this dialog has been dismissed.
                launcher.callNativeLogin(result);
                launcher.dismissLoginTv();
            }
        });
    }
}
