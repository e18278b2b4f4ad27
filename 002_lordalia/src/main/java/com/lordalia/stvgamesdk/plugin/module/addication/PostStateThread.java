/*
 * Keeps a single reporter that periodically posts the player's login state to the server and, on a
 * restricting response, shows a blocking addiction dialog. startLoginLimit starts an RxJava
 * interval: its first tick, after INIT_TIME seconds, posts state 1, and every tick after that, 300
 * seconds apart, posts state 2. stopLoginLimit cancels the interval and posts state 3, and the
 * response to state 3 only clears the session id. When a response carries status 2 or 3, the one
 * shared AddictionDialog is shown, and any certification dialog that is showing is dismissed.
 */
package com.lordalia.stvgamesdk.plugin.module.addication;

import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.module.addication.bean.LoginState;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.ChannelUtils;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.windows.CertificationDialog;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class PostStateThread {

    /**
     * Declared volatile so that the double-checked locking in getInstance never hands out a partly
     * built instance.
     */
    private volatile static PostStateThread mInstance = null;
    private static final String TIME_LIMIT = "<p>【小y健康系统】根据您的账号信息，您已被识别为未成年玩家，根据健康系统规则，您可在周五、周六、周日和法定节假日的20时至21时登录游戏。请合理安排游戏时间，劳逸结合。</p >\n" +
            "\n" +
            "<p>点击 “确定”即可退出游戏</p >";

    private static final String CERTIFICATION_TIPS = "点击去认证，进行账号实名制认证，不限游戏时长！";

    /**
     * Delay in seconds before the first report. This class never assigns it, so it stays 0,
     * meaning the first report goes out at once, unless other code sets it before startLoginLimit.
     */
    public static int INIT_TIME;
    /**
     * Period between reports after the first one: 300 seconds.
     */
    private static final int POST_CYCLE = 5 * 60;
    private Subscription postLoginState;
    /**
     * Created lazily with the Launcher.activity current at first use, then reused by both dialog
     * methods.
     */
    private AddictionDialog dialog;

    private PostStateThread() {

    }

    public static PostStateThread getInstance() {
        if (mInstance == null) {
            synchronized (PostStateThread.class) {
                if (mInstance == null) {
                    mInstance = new PostStateThread();
                }
            }
        }
        return mInstance;
    }

    /**
     * Builds or reuses the shared dialog and sets its tips, makes it non-cancellable and sets
     * exitGame, but does not show it; showing is left to the caller.
     */
    public AddictionDialog getAddictionDialog(String tips) {

        if (dialog == null) {
            dialog = new AddictionDialog(Launcher.activity);
        }
        dialog.setTips(tips);
        dialog.isCancellable(false);
        dialog.exitGame = true;


        return dialog;
    }

    /**
     * Shows the dialog with the server's message unless it is already visible. If a certification
     * dialog from the current UserLogin is showing, it is then dismissed so the addiction dialog
     * is the one left on screen; each missing piece ends the method early.
     */
    public void showAddictionDialog(final LoginState state, final boolean isCertification) {

        if (dialog == null) {
            dialog = new AddictionDialog(Launcher.activity);
        }
        dialog.setTips(state.getMessage());
        dialog.isCancellable(false);
        dialog.exitGame = true;
        if (!dialog.isShowing()) {

            dialog.show();
        }
        UserLogin userLogin = Launcher.getInstance().getUserLogin();
        if (null == userLogin) return;

        CertificationDialog certificationDialog = userLogin.getCertificationDialog();
        if (null == certificationDialog) return;

        if (!certificationDialog.isShowing()) return;

        certificationDialog.dismiss();
    }

    /**
     * The three guards skip the start when the login limit is off, when a subscription is still
     * active (so timers never stack) or when the channel has closed authentication. Emissions are
     * observed on the main thread, so the dialog work in the response runs on the UI thread.
     */
    public void startLoginLimit() {

        if (!CertificationHelper.getInstance().loginLimitOpen()) return;
        if (!isUnsubscribed()) return;
        if (ChannelUtils.isCloseAuthentication()) return;
        postLoginState = Observable.interval(INIT_TIME, POST_CYCLE, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // By the Rx contract an error ends the interval, so no further reports are
                        // posted until startLoginLimit is called again.
                        LOG.CC("post login state has exception");
                    }

                    @Override
                    public void onNext(Long tick) {
                        // interval emits 0, 1, 2, and so on. Only tick 0 maps to state 1. For
                        // example, with INIT_TIME = 10, state 1 goes out at 10 s, then state 2 at
                        // 310 s, 610 s, and so on.
                        int state = tick == 0 ? 1 : 2;
                        postLoginState(state);
                    }
                });
    }

    /**
     * Does nothing without a subscription or a stored cloud username. The final state 3 is posted
     * only when the subscription was still live, so repeated calls report it once.
     */
    public void stopLoginLimit() {

        if (postLoginState == null) return;
        if (TextUtils.isEmpty(InitInfo.getXyCloudUsername(Launcher.activity))) return;
        if (!postLoginState.isUnsubscribed()) {
            LOG.i("sjy","stopLoginLimit");
            postLoginState.unsubscribe();
            postLoginState(3);
        }
    }

    public boolean isUnsubscribed() {
        // A null subscription counts as stopped, which lets the first startLoginLimit call
        // through.
        return postLoginState == null?true:postLoginState.isUnsubscribed();
    }

    /**
     * Errors are only logged. The response handling depends on which state was sent, so the
     * callback captures loginState.
     */
    public void postLoginState(final int loginState) {

        LOG.i("sjy","用户行为上报:"+loginState);
        Api.postLoginState(loginState, new JsonCallback<LoginState>() {
            @Override
            public void onError(Exception e) {
                LOG.CC("post login state exc :" + e.getMessage());
            }

            @Override
            public void onResponse(LoginState response) {
                LOG.CC("post login state start :" + loginState + " response:" + response.toString());
                // The reply to the stop report only clears the session id; its status is never
                // read, so stopping cannot open the dialog.
                if (loginState == 3) {
                    Utils.clearSessionId();
                    return;
                }

                // Only statuses 2 and 3 show the dialog; any other status leaves the UI as it is.
                switch (response.getUserLoginStatus()) {
                    case 2:
                        showAddictionDialog(response, false);
                        break;
                    case 3:
                        showAddictionDialog(response, true);
                        break;
                }
            }
        });
    }

}
