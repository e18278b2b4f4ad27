/*
 * Handles the WeChat SDK response forwarded from the host: only authorization results go on, and
 * only with ERR_OK. The auth code is sent through Api.wxLogin, and a result is handed to Launcher
 * to log in natively and close the login view.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * 微信登录结果 (宿主的 WXEntryActivity 转来): 授权码交给服务端换登录
 */
public class WxLoginHelper {
    private static final String TAG = "WxLoginHelper";
    private static final WxLoginHelper INSTANCE = new WxLoginHelper();

    public static WxLoginHelper getInstance() {
        return INSTANCE;
    }

    public void requsetWxLoginInfo(final Context context, BaseResp resp) {
        // Other response types, and a null resp, are logged and ignored.
        if (!(resp instanceof SendAuth.Resp)) {
            LOG.i(TAG, "not a login result: " + (resp == null ? null : resp.getType()));
            return;
        }
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ToastUtil.show(context, context.getString(R.string.util_wx_login_cancel));
                return;
            // Any other error code is logged and shown as a denied message.
            default:
                LOG.i(TAG, "wx login error: " + resp.errCode + " " + resp.errStr);
                ToastUtil.show(context, context.getString(R.string.util_wx_login_denied));
                return;
        }
        Api.wxLogin(((SendAuth.Resp) resp).code, new JsonCallback<LoginResult>() {
            @Override
            public void onError(Exception e) {
                LOG.e(TAG, "wx login failed: " + e.getMessage());
                // A null or empty exception message shows no toast, since ToastUtil skips empty
                // text.
                ToastUtil.show(context, e.getMessage());
            }

            @Override
            public void onResponse(LoginResult result) {
                Launcher launcher = Launcher.getInstance();
                // A null result or a missing Launcher ends the login silently.
                if (result == null || launcher == null) return;
                launcher.callNativeLogin(result);
                launcher.dismissLoginTv();
            }
        });
    }
}
