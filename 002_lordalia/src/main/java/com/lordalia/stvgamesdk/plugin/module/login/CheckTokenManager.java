/*
 * Rechecks the saved user token with Api.autoLogin and records the outcome in tokenInvalid. A
 * ResultException is treated as a rejection, while other errors are retried on the main looper.
 * Every path that ends the check sends the back-to-detail message to MainPresenter. run() clears
 * the handler, so a retry queued before a new login cannot mark the new token invalid.
 */
package com.lordalia.stvgamesdk.plugin.module.login;

import android.os.Handler;
import android.os.Looper;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.net.exception.ResultException;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;

/**
 * 播流服务拒绝令牌时向平台核对本次登录的令牌. 平台也拒绝: 本次登录失效 (tokenInvalid, 清掉保存的令牌,
 * 不再开始播流, 直到重新登录); 平台认可: 是播流侧的问题, 回到游戏详情. 网络出错时 3 秒后重试, 最多 3 次.
 */
public class CheckTokenManager {
    private static final String TAG = "CheckTokenManager";
    private static final int MAX_RETRY = 3;
    private static final long RETRY_DELAY = 3000;
    /** 播流失败, 回到游戏详情 (MainPresenter 的消息类型) */
    private static final int MSG_BACK_TO_DETAIL = 4130;
    private static final CheckTokenManager INSTANCE = new CheckTokenManager();

    /**
     * volatile because it is read across threads. It becomes true only on a ResultException and is
     * cleared by run() or by a successful check.
     */
    public volatile boolean tokenInvalid;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static CheckTokenManager getInstance() {
        return INSTANCE;
    }

    /** 登录完成: 新令牌有效 */
    public void run() {
        // Removes every queued retry. This handler is used only for those retries.
        handler.removeCallbacksAndMessages(null);
        tokenInvalid = false;
    }

    public void startCheck(int retry) {
        // Passes no stream error, so the message shows up as null in the logs.
        startCheck(retry, null);
    }

    /** retry 为已重试次数; msg 为触发核对的播流错误 */
    public void startCheck(final int retry, final String msg) {
        LOG.i(TAG, "startCheck retry:" + retry + " msg:" + msg);
        // With no activity there is no token to read. No request is made and no message is sent.
        if (Launcher.activity == null) {
            return;
        }
        String userTk = InitInfo.getUserTk(Launcher.activity);
        Api.autoLogin(YGameToken.isYGame, userTk, new JsonCallback<LoginResult>() {
            @Override
            public void onError(Exception e) {
                // retry counts earlier attempts. Starting from 0, queries run at 0, 1, 2 and 3, so
                // up to four requests are made before giving up.
                if (e instanceof ResultException) {
                    LOG.i(TAG, "令牌失效:" + e.getMessage());
                    tokenInvalid = true;
                    if (Launcher.activity != null) {
                        InitInfo.saveUserTk(Launcher.activity, "");
                        ToastUtil.getInstance(Launcher.activity).makeText("本次登录已失效，请重新登录");
                    }
                    MainPresenter.getInstance().onMessageReceive(MSG_BACK_TO_DETAIL);
                } else if (retry < MAX_RETRY) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startCheck(retry + 1, msg);
                        }
                    }, RETRY_DELAY);
                } else {
                    LOG.i(TAG, "核对令牌失败:" + e.getMessage());
                    MainPresenter.getInstance().onMessageReceive(MSG_BACK_TO_DETAIL);
                }
            }

            @Override
            public void onResponse(LoginResult result) {
                LOG.i(TAG, "令牌有效, 播流错误:" + msg);
                // A successful check also clears an invalid flag left by an earlier check.
                tokenInvalid = false;
                MainPresenter.getInstance().onMessageReceive(MSG_BACK_TO_DETAIL);
            }
        });
    }
}
