/*
 * Sends a WeChat OpenSDK authorization request on show() and on each press of the open button. It
 * closes on the first EventLoginComplete received from RxBus. The subscription lives only between
 * show() and dismiss(), so a login that completes while the dialog is hidden does not touch it.
 * With no app id or no WeChat installed, it shows a notice and hides the open button instead of
 * sending a request.
 */
package com.lordalia.stvgamesdk.plugin.module.login;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.event.RxBus;
import com.lordalia.stvgamesdk.plugin.event.bean.EventLoginComplete;
import com.lordalia.stvgamesdk.plugin.manager.online_params.MainConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 微信登录: 请本机安装的微信授权登录 (微信 OpenSDK). 授权结果由宿主的 WXEntryActivity 交给
 * Launcher.requsetWxLoginInfo 换登录; 登录完成 (login_complete) 时本框关闭. 本机没有微信时提示.
 */
public class LoginByWeChatDialog extends BaseDialog {
    private static final String TAG = "LoginByWeChatDialog";
    /** 功能开关: 本应用只用微信登录 */
    public static final String SWITCH_WX_APP_QR = "wxAppQr";

    private final TextView tvMessage;
    private final Button btnOpen;
    private Subscription loginSubscription;

    public LoginByWeChatDialog(Context context) {
        super(context);
        setContentView(R.layout.login_wechat_dialog);
        tvMessage = findViewById(R.id.login_wx_message);
        btnOpen = findViewById(R.id.login_wx_open);
        btnOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestAuth();
            }
        });
        findViewById(R.id.login_wx_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /** 开关 wxAppQr 对本渠道打开时, 登录界面只给微信登录 */
    public static boolean isWxAppQr() {
        // Returns false when there is no activity, whatever the online switch says.
        return Launcher.activity != null && MainConfigManager.getIns().isConfigOpen(Launcher.activity, SWITCH_WX_APP_QR);
    }

    @Override
    public void show() {
        super.show();
        // The null check stops repeated show() calls from stacking a second subscription.
        if (loginSubscription == null) {
            loginSubscription = RxBus.getDefault().toObservable(EventLoginComplete.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<EventLoginComplete>() {
                        @Override
                        public void call(EventLoginComplete event) {
                            LOG.i(TAG, "登录完成");
                            dismiss();
                        }
                    });
        }
        requestAuth();
    }

    @Override
    public void dismiss() {
        // Unsubscribes before the superclass dismiss so no later event reaches a closed dialog.
        // Setting the field to null lets the next show() subscribe again.
        if (loginSubscription != null) {
            loginSubscription.unsubscribe();
            loginSubscription = null;
        }
        super.dismiss();
    }

    private void requestAuth() {
        String appId = DatConfigManager.getInstance().getWxAppId();
        // Short-circuit evaluation means isWXAppInstalled is checked only when the app id is
        // non-empty.
        IWXAPI api = WXAPIFactory.createWXAPI(getContext(), appId, true);
        if (TextUtils.isEmpty(appId) || !api.isWXAppInstalled()) {
            LOG.i(TAG, "微信不可用 appId:" + appId);
            tvMessage.setText(R.string.login_wx_not_installed);
            btnOpen.setVisibility(View.GONE);
            return;
        }
        // The app is registered with its id before sendReq, as the OpenSDK flow needs.
        api.registerApp(appId);
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo requests user-profile authorization, and WeChat echoes state back in its
        // response.
        req.scope = "snsapi_userinfo";
        req.state = "login";
        boolean sent = api.sendReq(req);
        LOG.i(TAG, "sendReq:" + sent);
        // true only means the request was handed to WeChat. Completion is signalled later by the
        // login event.
        tvMessage.setText(sent ? R.string.login_wx_waiting : R.string.login_wx_send_failed);
        // Shows the button again, since an earlier failed check may have hidden it.
        btnOpen.setVisibility(View.VISIBLE);
    }
}
