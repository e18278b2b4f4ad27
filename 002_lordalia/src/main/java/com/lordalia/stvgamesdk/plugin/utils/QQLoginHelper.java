/*
 * Drives QQ login through the Tencent SDK and turns its result into a plugin login. login starts
 * authorization with one shared listener; onComplete reads the openid from the JSON response and
 * passes it to UserLogin.uploadThirdUserInfo, closing the login view on success, while errors and
 * cancellation only show a toast. The Tencent client is created lazily from Launcher.activity and
 * the QQ app id in DatConfigManager.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.app.Activity;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ 登录: 授权结果的 openid 作为第三方账号走 UserLogin.uploadThirdUserInfo 登录
 */
public class QQLoginHelper {
    private static final String TAG = "QQLoginHelper";
    private static final QQLoginHelper INSTANCE = new QQLoginHelper();
    private Tencent tencent;

    private final IUiListener uiListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            String openId = "";
            try {
                // Any parse failure leaves openId empty, which stops the flow below with nothing
                // beyond the log.
                openId = new JSONObject(String.valueOf(response)).optString("openid");
            } catch (Exception e) {
                LOG.e(TAG, "qq login result: " + e.getMessage());
            }
            Launcher launcher = Launcher.getInstance();
            UserLogin userLogin = launcher == null ? null : launcher.getUserLogin();
            // Stops silently when no openid was found or when no Launcher or UserLogin exists yet.
            if (StringUtils.isEmpty(openId) || userLogin == null) return;
            userLogin.uploadThirdUserInfo(openId, "", 0, new UserLogin.ThirdUploadCompleteListener() {
                @Override
                public void onComplete(boolean isSuccess) {
                    LOG.i(TAG, "qq login upload: " + isSuccess);
                    if (isSuccess && Launcher.getInstance() != null) Launcher.getInstance().dismissLoginTv();
                }
            });
        }

        @Override
        public void onError(UiError error) {
            LOG.e(TAG, "qq login error: " + error.errorCode + " " + error.errorMessage);
            // ToastUtil ignores a null activity or empty message, so this may show nothing.
            ToastUtil.show(Launcher.activity, error.errorMessage);
        }

        @Override
        public void onCancel() {
            if (Launcher.activity != null) ToastUtil.show(Launcher.activity, Launcher.activity.getString(R.string.util_qq_login_cancel));
        }
    };

    public static QQLoginHelper getInstance() {
        return INSTANCE;
    }

    private Tencent tencent() {
        // Stays null while Launcher.activity is null, and login and logout then do nothing; once
        // created the client is reused.
        if (tencent == null && Launcher.activity != null) {
            tencent = Tencent.createInstance(DatConfigManager.getInstance().getQqAppId(), Launcher.activity.getApplicationContext());
        }
        return tencent;
    }

    /** QQ 授权登录; 结果经宿主的 onActivityResult (Launcher.onActivityResult) 回到 getIUiListener() */
    public void login(Activity activity) {
        Tencent t = tencent();
        if (t != null && activity != null) t.login(activity, "all", uiListener);
    }

    public void logout() {
        Tencent t = tencent();
        if (t != null) t.logout(Launcher.activity);
    }

    public IUiListener getIUiListener() {
        return uiListener;
    }
}
