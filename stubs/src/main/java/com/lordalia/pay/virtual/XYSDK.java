/*
 * STAND-IN for the channel layer: the channel SDKs (login, pay, exit of a channel's store) that a channel build brings.
 * None is in this build, so each call answers the plug-in through IXYSDKListener as an SDK with no channel would:
 * init 2, login 5, pay 11 (unpaid), all "未接入渠道SDK"; logout 8 and exit 14 hand back to the plug-in's defaults.
 */
package com.lordalia.pay.virtual;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.lordalia.pay.virtual.utils.LOG;

/**
 * 虚拟层: 游戏与渠道 SDK 之间的统一入口, 结果经 IXYSDKListener 回给插件.
 * 本包未接入任何渠道 SDK: 登录答未登录, 支付答未支付, 注销与退出直接交回插件按默认处理.
 * 结果和真实 SDK 一样异步回调 (调用方在 pay 之后才登记订单轮询).
 */
public class XYSDK {
    private static final String TAG = "XYSDK";

    // 回调码, 见 IXYSDKListener
    private static final int INIT_FAIL = 2;
    private static final int LOGIN_FAIL = 5;
    private static final int LOGOUT = 8;
    private static final int PAY_FAIL = 11;
    private static final int EXIT = 14;

    private static final String NO_CHANNEL = "未接入渠道SDK";

    private static XYSDK instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private IXYSDKListener listener;

    private XYSDK() {
    }

    public static synchronized XYSDK getInstance() {
        if (instance == null) {
            instance = new XYSDK();
        }
        return instance;
    }

    public void setSDKListener(IXYSDKListener listener) {
        this.listener = listener;
    }

    public void init(Activity activity) {
        LOG.i(TAG, "init " + activity);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onInitResult(INIT_FAIL, NO_CHANNEL);
            }
        });
    }

    public void onCreate() {
        LOG.i(TAG, "onCreate");
    }

    public void login() {
        LOG.i(TAG, "login");
        post(new Runnable() {
            @Override
            public void run() {
                listener.onLoginResult(LOGIN_FAIL, NO_CHANNEL + ", 未登录");
            }
        });
    }

    /** 渠道侧没有登录态可注销, 直接告诉插件已注销 */
    public void logout() {
        LOG.i(TAG, "logout");
        post(new Runnable() {
            @Override
            public void run() {
                listener.onLogout(LOGOUT, "logout");
            }
        });
    }

    /** 没有渠道的退出框, 直接告诉插件退出, 由插件按默认方式退出 */
    public void exit() {
        LOG.i(TAG, "exit");
        post(new Runnable() {
            @Override
            public void run() {
                listener.onLogout(EXIT, "exit");
            }
        });
    }

    public void pay(final PayParams params) {
        LOG.i(TAG, "pay orderId:" + params.getOrderId());
        post(new Runnable() {
            @Override
            public void run() {
                listener.onPayResult(PAY_FAIL, NO_CHANNEL + ", 订单" + params.getOrderId() + "未支付");
            }
        });
    }

    public void onResume() {
        LOG.i(TAG, "onResume");
    }

    public void onPause() {
        LOG.i(TAG, "onPause");
    }

    public void onStart() {
        LOG.i(TAG, "onStart");
    }

    public void onStop() {
        LOG.i(TAG, "onStop");
    }

    public void onDestroy() {
        LOG.i(TAG, "onDestroy");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LOG.i(TAG, "onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);
    }

    private void post(Runnable r) {
        if (listener != null) {
            handler.post(r);
        }
    }
}
