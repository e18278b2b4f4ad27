/*
 * Drives a user's login session inside the plugin, from the first auto-login attempt, through
 * handing credentials to the host SDK, to logout. initInfo() starts an auto-login request. A login
 * request through userLoginByCpp that arrives before the answer shows a loading view and parks
 * itself in userLoginMessage; doLoginAuto sets hasInit and runs it, and it then offers the
 * switch-account dialog or opens a login screen. After a login, callNativeLogin may first wait for
 * a resource check; loginAfterServerInfo then reports the session and runs the anti-addiction
 * checks, whose listener leads through finishAddictedAuth and finishCheckIdCard to callNative.
 * Fields such as loginComplete, addictionTips, onCertifiedListener and initInfo carry state
 * between these asynchronous callbacks, and userLogoutFromServer tears the session down.
 */
package com.lordalia.stvgamesdk.plugin.business;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.YTSRuntime;
import com.lordalia.stvgamesdk.plugin.bean.AccountBindBean;
import com.lordalia.stvgamesdk.plugin.bean.AppRuntimeInfo;
import com.lordalia.stvgamesdk.plugin.bean.AsyncAccount;
import com.lordalia.stvgamesdk.plugin.bean.AvailableCouponBean;
import com.lordalia.stvgamesdk.plugin.bean.AvailableTime;
import com.lordalia.stvgamesdk.plugin.bean.GiftBag;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.bean.MainConfig;
import com.lordalia.stvgamesdk.plugin.bean.MarqueeBean;
import com.lordalia.stvgamesdk.plugin.bean.PluginMessage;
import com.lordalia.stvgamesdk.plugin.bean.SyncSwitch;
import com.lordalia.stvgamesdk.plugin.bean.ThirdLogin;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.bean.UserExit;
import com.lordalia.stvgamesdk.plugin.bean.VipInfo;
import com.lordalia.stvgamesdk.plugin.cloud.QueryVipPopupManager;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.comment.ThreadUtils;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.LoginInfo4Cloud;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.core.PluginFrameworkInfo;
import com.lordalia.stvgamesdk.plugin.interceptor.ActivityLifeCallback;
import com.lordalia.stvgamesdk.plugin.manager.GameCenterManager;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.FloatMenuTaskManager;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.task.MarqueeLoginTask;
import com.lordalia.stvgamesdk.plugin.manager.online_params.FloatBoxManager;
import com.lordalia.stvgamesdk.plugin.manager.online_params.MainConfigManager;
import com.lordalia.stvgamesdk.plugin.module.ad.NoticeManager;
import com.lordalia.stvgamesdk.plugin.module.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.module.addication.AddictionDialog;
import com.lordalia.stvgamesdk.plugin.module.addication.CertificationHelper;
import com.lordalia.stvgamesdk.plugin.module.addication.PostStateThread;
import com.lordalia.stvgamesdk.plugin.module.addication.bean.CardResult;
import com.lordalia.stvgamesdk.plugin.module.addication.bean.CertificationState;
import com.lordalia.stvgamesdk.plugin.module.addication.bean.LoginState;
import com.lordalia.stvgamesdk.plugin.module.login.CheckTokenManager;
import com.lordalia.stvgamesdk.plugin.module.login.YGameToken;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.net.exception.ResultException;
import com.lordalia.stvgamesdk.plugin.utils.ChannelUtils;
import com.lordalia.stvgamesdk.plugin.utils.CloudVipManager;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DateUtil;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.GameBoosterHelper;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.MenubarManager;
import com.lordalia.stvgamesdk.plugin.utils.OfflineManager;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.ResUpgradeManager;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;
import com.lordalia.stvgamesdk.plugin.utils.UserInfoChangeObservable;
import com.lordalia.stvgamesdk.plugin.utils.UserLogoutObservable;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.utils.VisitorBindHintUitl;
import com.lordalia.stvgamesdk.plugin.utils.VisitorStoreUtil;
import com.lordalia.stvgamesdk.plugin.windows.AccountBindHintDialog;
import com.lordalia.stvgamesdk.plugin.windows.CertificationDialog;
import com.lordalia.stvgamesdk.plugin.windows.DurationHintSingleDialog;
import com.lordalia.stvgamesdk.plugin.windows.EnterIntoGame;
import com.lordalia.stvgamesdk.plugin.windows.FloatMenuBtnWindow;
import com.lordalia.stvgamesdk.plugin.windows.GiftDialog;
import com.lordalia.stvgamesdk.plugin.windows.LoadingView;
import com.lordalia.stvgamesdk.plugin.windows.ScoreGuideBallWindow;
import com.lordalia.stvgamesdk.plugin.windows.SwitchAccountDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;
import com.lordalia.stvgamesdk.plugin.windows.VideoDialog;
import com.lordalia.stvgamesdk.plugin.windows.VisitorBindHintDialog;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * Implements the marquee login-tips callback so that marqueeShow can register this instance with
 * MarqueeLoginTask. All dialogs and preferences here are bound to the Activity passed to the
 * constructor.
 */
public class UserLogin implements MarqueeLoginTask.OnShowLoginTipsListener {

    private static final String TAG = "UserLogin";

    /**
     * Refreshed from MainPresenter.getMqttAndroidId() right before each available-time request, so
     * it holds the id used by the latest request.
     */
    private String androidId;

    /**
     * In-memory login details. loginAfterServerInfo fills type, name and token, and clearLoginInfo
     * blanks name and token. Its vMacNum and uuidInt go to loginCompleted and to the third-party
     * upload. setInitInfo can replace the whole object.
     */
    private InitInfo initInfo = new InitInfo();

    /**
     * True from the point loginAfterServerInfo passes its Launcher checks until a successful
     * server logout or resetLoginComplete. Its value is what sendLoginStatus broadcasts.
     */
    private boolean loginComplete;

    private String initUserName = "";

    private String initAccessToken = "";

    /**
     * The shared FloatMenuTaskManager singleton, fed with marquee, remaining-time and coupon data
     * to start its polling jobs.
     */
    private FloatMenuTaskManager mTaskManger;

    // 用户登录成功的监听
    private UserLoginCompleteListener onCompleteListener;
    /**
     * Set by checkIdCard so that finishAddictedAuth can give the same completion listener to the
     * addiction dialog it may show later.
     */
    private CertificationCompleteListener onCertifiedListener;
    private Activity mActivity;
    /**
     * Created by prepareLogin and closed by dismissLoading. callNativeLogin uses its own local
     * LoadingView instead of this one.
     */
    private LoadingView loadingView;
    private SwitchAccountDialog switchAccountDialog;
    /**
     * Pending retry of userLoginByCpp created by prepareLogin. doLoginAuto runs it, and it sets
     * itself back to null when it runs, so it runs at most once per prepareLogin.
     */
    private Runnable userLoginMessage;
    /**
     * Created lazily by showCertificationDialog and reused afterwards. uploadThirdUserInfo may
     * dismiss it.
     */
    private CertificationDialog certificationDialog;
    private GiftDialog giftDialog;
    private VideoDialog mVideoAdDialog;
    /**
     * Becomes true the first time doLoginAuto runs, after the auto-login request answers either
     * way or after clearLoginInfo. Until then userLoginByCpp only prepares the loading view and
     * pending runnable.
     */
    private boolean hasInit;
    Subscription timeCount;

    private static final String FORCE_SWITCH = "forceSwitch";
    private static final String WIN_SWITCH = "winSwitch";
    /**
     * Last successful auto-login reply. It is null before the reply and after an error, and
     * autoLogin() and autoPhoneLogin() both need it non-null.
     */
    private LoginResult autoLoginResult;
    private int tryCount;
    private int tryCountMac;
    private MarqueeLoginTask marqueeLoginTask;
    /**
     * Set to true after a third-party login returns a body. From then on, uploadThirdUserInfo may
     * close a showing certification dialog.
     */
    private boolean isLogin = false;
    /**
     * Text shown in the addiction dialog. checkIdCard replaces it with a non-empty server note,
     * and finishAddictedAuth replaces it with the login-state message. The last value set stays in
     * use for later dialogs.
     */
    private String addictionTips ="根据网络游戏防沉迷最新规定，未实名的玩家将不能登录游戏，未成年玩家登录游戏将会受到限制，" +
            "为了保证流畅的游戏体验，建议您点击“立即认证”按钮进行实名认证";

    /**
     * Only stores the activity and fetches the task-manager singleton; no request starts until
     * initInfo() is called.
     */
    public UserLogin(Activity activity) {
        mActivity = activity;
        mTaskManger = FloatMenuTaskManager.getInstance();
    }

    /**
     * Starts two independent requests. The visitor check runs with isLoginAfter false, so it can
     * never show the bind dialog here; the auto-login request is what later lets doLoginAuto
     * resume a waiting login.
     */
    public void initInfo() {
        checkVisitorStatus(false);
        userAutoLogin();
    }

    public LoginResult getAutoLoginResult() {
        return autoLoginResult;
    }

    /**
     * Changing this changes what autoLogin() and autoPhoneLogin() return on their next call.
     */
    public void setAutoLoginResult(LoginResult autoLoginResult) {
        this.autoLoginResult = autoLoginResult;
    }

    /**
     * Looks up whether the account is bound to a phone. It uses the stored auto-login name, or the
     * locally stored cloud account when that name is empty. Code 201 marks the user as a visitor
     * and 200 marks them as bound. Request errors are only logged and leave the recorded visitor
     * status as it was.
     */
    private void checkVisitorStatus(boolean isLoginAfter){
        String aotuLoginname = InitInfo.getAotuLoginname(mActivity);
        if(TextUtils.isEmpty(aotuLoginname)){ // 没有自动登录账号时使用本地保存的云账号
            aotuLoginname = VisitorStoreUtil.getInstance().getXyAccount();
        }
        LOG.i("gxl","aotuLoginName:"+aotuLoginname);
        Api.getVisitorStatus(aotuLoginname, new JsonCallback<AccountBindBean>() {
            @Override
            public void onError(Exception e) {
                LOG.i("gxl",e.getMessage());
            }

            @Override
            public void onResponse(AccountBindBean s) {
                LOG.i("gxl",String.valueOf(s));
                if(s != null){
                    int code = s.getCode();
                    if(code == 201){
                        // 未绑定手机
                        RecordStatusUtil.getInstance().setVisitorStatus(true);
                    }else if(code == 200){
                        // 已绑定手机
                        RecordStatusUtil.getInstance().setVisitorStatus(false);
                        // The bind hint dialog appears only on the post-login call (isLoginAfter
                        // true) and only when VisitorStoreUtil reports no SD card copy.
                        if(!VisitorStoreUtil.getInstance().existSDCard() && isLoginAfter){
                            VisitorBindHintDialog dialog = new VisitorBindHintDialog(mActivity);
                            dialog.show();
                        }
                    }else{
                        // Any code other than 200 or 201 leaves the recorded visitor status
                        // unchanged.
                        LOG.i("JsonCallback","云账号错误");
                    }
                }
            }
        });
    }

    /**
     * Tries to log in again with the stored user token. Both outcomes call doLoginAuto, so a login
     * request that arrived earlier resumes in either case; success stores the reply first so that
     * the resumed request can offer auto-login.
     */
    private void userAutoLogin() {
        final String userTk = InitInfo.getUserTk(mActivity);
        Api.autoLogin(YGameToken.isYGame, userTk, new JsonCallback<LoginResult>() {
            @Override
            public void onError(Exception e) {
                if (e instanceof ResultException) {
                    ResultException e1 = (ResultException) e;
                    if (e1.getCode() == 574) {
                        LOG.i("gxl",e1.getMessage());
                    }
                }
                // The stored token is blanked before doLoginAuto resumes a waiting request,
                // because that request calls autoLogin(), which needs a non-empty token.
                InitInfo.saveUserTk(mActivity, "");
                doLoginAuto();
                autoLoginResult = null;
            }

            @Override
            public void onResponse(LoginResult s) {
                // Set before doLoginAuto so the resumed userLoginByCpp sees a non-null result in
                // autoLogin().
                autoLoginResult = s;
                doLoginAuto();
            }
        });
    }

    /**
     * Forgets the current user in memory and in storage, then asks for login again. doLoginAuto
     * marks init as done and runs any pending runnable. Because runOnUiThread runs at once when
     * already on the UI thread, a call made there before init queues the runnable and resumes it
     * right away, without waiting for the auto-login answer.
     */
    public void clearLoginInfo() {
        LOG.i(TAG, "clearLoginInfo");
        initInfo.setUserName("");
        initInfo.setAccessToken("");
        InitInfo.deleteUserName(mActivity);
        userLoginByCpp();
        doLoginAuto();
    }

    /**
     * Auto-login needs both a stored token and a successful auto-login reply. Example: token "abc"
     * with autoLoginResult null gives false, so userLoginByCpp shows the login screen.
     */
    public boolean autoLogin() {
        return !TextUtils.isEmpty(InitInfo.getUserTk(mActivity)) && autoLoginResult != null;
    }

    /**
     * Same rule as autoLogin() but with the stored phone token, while still reading the shared
     * autoLoginResult.
     */
    public boolean autoPhoneLogin() {
        return !TextUtils.isEmpty(InitInfo.getPhoneUserTk(mActivity)) && autoLoginResult != null;
    }

    /**
     * Entry point for showing a login. It closes the user center, then decides on the UI thread.
     * Before init it only prepares the loading view and a retry. After init it shows the
     * switch-account dialog only when every auto-login condition holds, and otherwise the login
     * screen; both paths then notify onCompleteListener. Exceptions thrown while dismissing or
     * posting are logged and swallowed.
     */
    public void userLoginByCpp() {

        LOG.i(TAG, "userLoginByCpp");
        try {

            UserCenterDialog.dismissUserCenter();

            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    LOG.i(TAG, "userLoginByCpp run");

                    // Before the first doLoginAuto there is no auto-login answer yet, so the
                    // request waits behind the loading view.
                    if (!hasInit) {
                        prepareLogin();
                    } else {
                        LOG.i(TAG, "userLoginByCpp run success");
                        // Defaults: auto-login is on unless the preference was saved false, and
                        // the reset-password flag is off unless saved true; resetPasswordKey
                        // clears that flag after a login.
                        boolean isAutoLogin = PreferenceUitl.getInstance(mActivity).getBoolean("isAotuLogin", true);
                        boolean isresetedped = PreferenceUitl.getInstance(mActivity).getBoolean("isresetedped", false);
                        //是否为第三方渠道登陆，如果是，不支持自动登陆
                        boolean isThirdChannel = Arrays.asList(UserLogoutBySdkEvent.thirdLoginChannels).contains(Launcher.mChannel);
                        //是否为不支持自动登陆的渠道
                        boolean notAutoLogin = Arrays.asList(UserLoginEvent.notAutoLogin).contains(Launcher.mChannel);

                        //是否为不支持自动登陆的APPID
                        boolean notAutoLoginApp = Arrays.asList(UserLoginEvent.notAutoLoginAppuId).contains(String.valueOf(Launcher.mAppId));
                        //咪咕登录
                        boolean isMiguLogin = ChannelUtils.isMiguLogin();
                        boolean isKuPai = ChannelUtils.isKukai();
                        // All ten conditions must hold. For example, a stored token and reply on a
                        // channel listed in notAutoLogin still fall through to the login screen.
                        if (!isresetedped && autoLogin() && isAutoLogin && !isThirdChannel && !OfflineManager.getInstance().closeLogin() && !notAutoLogin
                                && !notAutoLoginApp && !isMiguLogin && !isKuPai) {
                            LOG.i(TAG, "是否是第三方渠道：" + isThirdChannel);
                            // The dialog is created once and reused, but its listener is set again
                            // on every pass.
                            if (switchAccountDialog == null) {
                                switchAccountDialog = new SwitchAccountDialog(mActivity);
                            }
                            // Choosing to switch opens the login screen and then notifies; logging
                            // in with the remembered account only notifies.
                            switchAccountDialog.setOnSwitchListener(new SwitchAccountDialog.OnSwitchListener() {
                                @Override
                                public void onClick() {
                                    showLoginUI(isresetedped);
                                    loginComplete();
                                }

                                @Override
                                public void onLogin() {
                                    loginComplete();
                                }
                            });
                            // Keeps a repeated call from showing the same dialog twice.
                            if (!switchAccountDialog.isShowing()) {
                                switchAccountDialog.show();
                            }
                            LOG.i(TAG, "自动登录...");
                        } else {
                            // Only apps on the no-auto-login id list get has_checked_privacy reset
                            // to false before the login screen opens.
                            if (notAutoLoginApp) {
                                PreferenceUitl.getInstance(Launcher.activity).saveBoolean("has_checked_privacy", false);
                            }
                            showLoginUI(isresetedped);
                            loginComplete();
                        }

                    }
                }
            });


        } catch (Exception e) {
            LOG.i("userLoginByCpp 异常", e.getMessage());
        }
    }

    /**
     * Tells the registered listener that the login screen or switch dialog is up; it does nothing
     * when no listener is set.
     */
    private void loginComplete() {
        if (onCompleteListener != null) {
            onCompleteListener.onComplete();
        }
    }

    /**
     * Phones, the listed channels and third-login channels get showLoginTv, and every other device
     * gets showLoginWeichat(null). The reset-password argument does not change which screen opens.
     */
    private void showLoginUI(boolean isresetedped) {
        if (DensityUtil.isPhone(mActivity) || ApiConstant.CHANNEL_LESHI.equals(Launcher.mChannel) || ApiConstant.CHANNEL_XIAOMI.equals(Launcher.mChannel)
                || ApiConstant.CHANNEL_XIAOMI_TV.equals(Launcher.mChannel) || ApiConstant.CHANNEL_LERONG.equals(Launcher.mChannel)
                || ApiConstant.CHANNEL_SHIBOYUN.equals(Launcher.mChannel) || UserLogoutBySdkEvent.isThirdLoginChannel()) {
            LOG.i("showLoginTv", "showLoginTv");
                Launcher.getInstance().showLoginTv();
        } else {
            Launcher.getInstance().showLoginWeichat(null);
        }
        LOG.i("wj", "userLoginMessage");
    }

    /**
     * Shows a new loading view and stores the retry in userLoginMessage. If the activity is
     * finishing, neither happens, so a later doLoginAuto has nothing to run.
     */
    private void prepareLogin() {
        loadingView = new LoadingView(mActivity);
        LOG.i("wj", "prepareLogin isFinishing" + !mActivity.isFinishing());
        if (!mActivity.isFinishing()) {
            loadingView.show();
            LOG.i("wj", "prepareLogin show loading");
            // When run, the retry clears the field first, then closes the loading view and calls
            // userLoginByCpp again; hasInit is true by then, so the second pass makes the real
            // choice.
            userLoginMessage = new Runnable() {
                @Override
                public void run() {
                    LOG.i(TAG, "userLoginMessage");
                    userLoginMessage = null;

                    dismissLoading();

                    userLoginByCpp();
                }
            };
        } else {
            LOG.i("userLoginByCpp", "prepareLogin error:" + !mActivity.isFinishing());
        }
    }

    /**
     * Marks init as done before running the pending retry, because the retry calls userLoginByCpp,
     * which checks hasInit.
     */
    private void doLoginAuto() {
        hasInit = true;
        LOG.i(TAG, "doLoginAuto start");

        if (userLoginMessage != null) {
            userLoginMessage.run();
            LOG.i(TAG, "doLoginAuto end");
        }
    }


    /**
     * Does nothing when the view was never created, is already hidden, or the activity is
     * finishing.
     */
    public void dismissLoading() {
        if (loadingView != null) {
            if (loadingView.isShowing()) {
                if (!mActivity.isFinishing()) {
                    loadingView.dismiss();
                }
            }
        }
    }

    /**
     * Closes the latest gift dialog under the same guards as dismissLoading.
     */
    public void dismissGift(){
        if (giftDialog != null) {
            if (giftDialog.isShowing()) {
                if (!mActivity.isFinishing()) {
                    giftDialog.dismiss();
                }
            }
        }
    }

    /**
     * Called with the account just logged in. In a non-cloud, non-stream sub-package it shows a
     * loading view and the float button, then runs a resource check whose listener calls
     * loginAfterServerInfo with these arguments. Every other setup refreshes VIP and user info in
     * the background and goes straight to loginAfterServerInfo.
     */
    public void callNativeLogin(final int loginType, final String userName, final String accessToken, final int age){
        if(!CloudUtil.isCloud() && !CloudUtil.isStreamApp() && CloudUtil.isSubPackage()){    
            // This local view is closed in every branch below before checkRes runs.
            final LoadingView loadingView = new LoadingView(mActivity);
            loadingView.show();
            final String userTk = InitInfo.getUserTk(mActivity);
            LOG.i("UserLogin", "check old user start");
            // The float button is shown before the resource check so it is visible while the check
            // runs; loginAfterServerInfo later refreshes it.
            if(!FloatMenuBtnWindow.isFloatShowing()) {
                boolean isFloatMenuNeedShow = FloatBoxManager.getIns().isFloatBoxOpen();
                Log.i("Evan", "isFloatBoxOpen: " + isFloatMenuNeedShow);
                LOG.i("callNativeLogin :", "isFloatMenuNeedShow() = " + isFloatMenuNeedShow);
                FloatMenuBtnWindow.showFloatMenuBtn(mActivity, isFloatMenuNeedShow);
            }
            // Without a stored token there is no user to look up, so the check runs with distance
            // 0.
            if(!TextUtils.isEmpty(userTk)){
                Api.ucGetUserInfo(mActivity, new JsonCallback<UCUserInfo>() {
                    @Override
                    public void onError(Exception e) {
                        LOG.i("JsonCallback","check old user error: " + e.getMessage());
                        e.printStackTrace();
                        loadingView.dismiss();

                        checkRes(0, new MyOnCheckListener(loginType, userName, accessToken, age));
                    }

                    @Override
                    public void onResponse(UCUserInfo s) {
                        LOG.i("JsonCallback","check old user onResponse: " + s);
                        loadingView.dismiss();

                        // The reply is cached even when it is null.
                        UCUserInfo.saveCache(mActivity, s);

                        if (s != null) {
                            int day = s.getRegisterTimeInterval();
                            int registerDistance;

                            // A register interval of 0 days is sent as 1. 0 is what checkRes
                            // receives when the user info request fails or comes back empty, or no
                            // token is stored, so a known user never looks like that case.
                            // Example: 0 gives 1, 5 gives 5.
                            if (day == 0) {
                                registerDistance = 1;
                            } else {
                                registerDistance = day;
                            }
                            LOG.i("JsonCallback","check old user interval: " + registerDistance);

                            // The listener carries the login arguments through ResUpgradeManager
                            // so that loginAfterServerInfo can run once the check completes.
                            checkRes(registerDistance, new MyOnCheckListener(loginType, userName, accessToken, age));
                        } else {
                            checkRes(0, new MyOnCheckListener(loginType, userName, accessToken, age));
                        }
                    }
                });
            }else{
                // Same distance 0 as the failure paths, so an unknown user is checked like a
                // failed lookup.
                loadingView.dismiss();

                LOG.i("UserLogin","check old user userTk is empty");
                checkRes(0, new MyOnCheckListener(loginType, userName, accessToken, age));
            }
        }else{
            // Outside the sub-package path, the XieLv cloud view is turned off and VIP and user
            // info refresh while login continues without waiting for them.
            ChannelUtils.setXieLvCloudShow(false);
            CloudVipManager.getInstance().refreshVipInfo();
            getUserInfo();
            LOG.i("UserLogin","check old user is not subPackage");
            
            loginAfterServerInfo(loginType, userName, accessToken, age);
        }
        // Runs right away on both paths, without waiting for the resource check or the login
        // report.
        initGameClosedModule();
    }

    /**
     * Skipped for cloud and stream apps. A non-empty reply is forwarded together with the app id
     * and channel, and request errors are ignored.
     */
    public void initGameClosedModule() {
        if (!CloudUtil.isStreamApp() && !CloudUtil.isCloud()) {
            Api.getGameClosedModule(new JsonCallback<String>() {
                @Override
                public void onError(Exception e) {

                }

                @Override
                public void onResponse(String s) {
                    LOG.i("JsonCallback", "getGameClosedModule：" + s);
                    if (!TextUtils.isEmpty(s)) {
                        PluginMessage.onGameModuleCloseMessage(String.valueOf(Launcher.mAppId), Launcher.mChannel, s);
                    }
                }
            });
        }
    }

    /**
     * 用户登录时 判断用户是否绑定过手机 来显示提示绑定手机弹窗
     *
     * @param ucUserInfo 用户信息类
     */
    public void checkAccountBindState(UCUserInfo ucUserInfo) {
        //控制开关是否打开
        boolean isFloatOpen = FloatBoxManager.getIns().isFloatBoxOpen();
        // Each early return skips the hint entirely: float box closed, Migu login, no logged-in
        // user, or login type 2 as reported by Launcher.
        if (!isFloatOpen) return;
        //咪咕登录不做用户绑定手机逻辑
        boolean isMiguLogin = ChannelUtils.isMiguLogin();
        if (isMiguLogin) return;
        //未登录不提示手机绑定
        if (!Launcher.getInstance().isLogin()) return;
        if (Launcher.getInstance().getLoginType() == 2) {
            return;
        }
        String userName = InitInfo.getUserName(mActivity);
        if (ucUserInfo != null &&
                !ucUserInfo.isBind() &&
                !VisitorBindHintUitl.getInstance().getVisitorBindStatus()) {
            // The preference key includes the user name and stores the day the hint was last
            // shown. Example: if it already equals DateUtil.currDay(), nothing shows; otherwise
            // today's value is saved first and the dialog opens, so each user sees it at most once
            // a day.
            String lastHint = PreferenceUitl.getInstance(mActivity).getString(mActivity,"no_bind_account_tip_" + userName, "");
            boolean isEmpty = StringUtils.isEmpty(lastHint);
            if (isEmpty || !DateUtil.currDay().equals(lastHint)) {
                PreferenceUitl.getInstance(mActivity).saveString("no_bind_account_tip_" + userName, DateUtil.currDay());
                AccountBindHintDialog dialog = new AccountBindHintDialog(mActivity);
                dialog.show();
            }
        }
    }

    /**
     * Called by MarqueeLoginTask after marqueeShow registers this instance; it puts the marquee
     * text into the menu bar and shows the bar.
     */
    @Override
    public void onShowLoginTips(MarqueeBean.MarqueeBeanData marqueeBeanData) {//登录跑马灯的回调，返回数据展示
        MenubarManager.setMarqueeContent(marqueeBeanData);
        MenubarManager.getInstance(Launcher.activity).showMenuBar();
    }

    /**
     * Finishes a login. It records the account in initInfo, and returns without further steps if
     * Launcher or its SDK interface is missing, though initInfo stays updated. After that it
     * starts the gift, marquee and anti-addiction checks and reports the session. The
     * anti-addiction listener continues to finishAddictedAuth and finally to callNative. Any
     * Throwable is caught and logged, so a failure in one step skips the ones after it.
     */
    private void loginAfterServerInfo(final int loginType, final String userName, String accessToken, int age) {
        LOG.i("wj", "userName:" + userName);
        if (initInfo != null) {
            initInfo.setUserType(loginType);
            initInfo.setUserName(userName);
            initInfo.setAccessToken(accessToken);
        }

        try {
            LOG.i("callNativeLogin", "start");
            if (Launcher.getInstance() == null) {
                return;
            }

            if (Launcher.getInstance().getSdkInterface() == null) {
                return;
            }
            // Saved only after both Launcher checks pass, so an early return leaves the stored
            // name unchanged.
            InitInfo.saveUserName(mActivity, userName);

            LOG.i("login", "loginSuccess");

            // Set before checkIdCard starts, so sendLoginStatus further down reports true while
            // the anti-addiction checks are still running.
            loginComplete = true;

            //登录完成时，准许退出游戏
            ActivityLifeCallback.setExitStatus(true);

            //登录完成后，获取礼包信息，并判断是否展示礼包弹窗
            loginGiftBag(userName);

            //登录完成后，是否展示跑马灯的内容
            marqueeShow();

            //登录完成后，是否展示防沉迷弹窗
            checkIdCard(userName, age, new CertificationCompleteListener() {
                @Override
                public void onCertified() {
                    // 登录时才实名的用户也上报时间 (已实名的用户在 checkIdCard 里已开始, 不会重复)
                    if (!CloudUtil.isStreamApp() && CertificationHelper.getInstance().getRealNameAuthentication()) {
                        PostStateThread.getInstance().startLoginLimit();
                    }
                    // The hand-off to the host starts only here, after the anti-addiction flow
                    // ends, whichever way it ends.
                    finishAddictedAuth(loginType,userName,accessToken);
                }
            });

            //发送当前登录设备
            PluginMessage.pushCurrentDeviceType();
            GameBoosterHelper.getInstance().init();
            // Starts the token check runner right after login.
            CheckTokenManager.getInstance().run();
            //发送当前登录状态
            PluginMessage.sendLoginStatus(loginComplete);

            PluginMessage.pushScreenSize(mActivity);

            UMEvent.setTalkingDataAccountName(mActivity, userName);
            UMEvent.setTalkingDataAccountType(mActivity, loginType);

            //是否展示功能按钮悬浮条
            if (!FloatMenuBtnWindow.isFloatShowing()) {
                boolean isFloatMenuNeedShow = FloatBoxManager.getIns().isFloatBoxOpen();
                Log.i("Evan", "isFloatBoxOpen: " + isFloatMenuNeedShow);
                LOG.i("callNativeLogin :", "isFloatMenuNeedShow() = " + isFloatMenuNeedShow);
                FloatMenuBtnWindow.showFloatMenuBtn(mActivity, isFloatMenuNeedShow);
            } else {
                FloatMenuBtnWindow.refreshFloatMenuBtn();
            }

            // Coupon polling needs both the coupon switch in the config and an open float box.
            if (DatConfigManager.getInstance().isCouponOpen()
                    && FloatBoxManager.getIns().isFloatBoxOpen()) {
                loadAvailableCoupon();
            }

            // Stream apps report success and start the free-time hint and login-limit reporting
            // only when playback actually starts. Non-stream apps start the limit reporting inside
            // checkIdCard instead.
            if (CloudUtil.isStreamApp()) {
                MainPresenter.getInstance().setPlayStatusListener(new MainPresenter.PlayStatusListener() {
                    @Override
                    public void onPlay() {
                        //统计游戏成功状态
                        GameCenterManager.getInstance().setStartComplete();
                        PreferenceUitl.getInstance(mActivity).saveLong("play_success_time", System.currentTimeMillis());
                        QueryVipPopupManager.getInstance().queryVipPopupAll();
                        //非会员播放中的免费时长提示
                        showAvailableTime(1);
                        if (CertificationHelper.getInstance().getRealNameAuthentication()) {
                            Log.i("UserLogin", "call: login compelete  start report");
                            PostStateThread.getInstance().startLoginLimit();
                        }
                    }

                    @Override
                    public void onStop() {

                    }
                });
            }

            UMEvent.onEvent(mActivity, "PROC_loginEndXiaoy");

            // Reports the device kind at most once per formatted date. Example: if the stored
            // BASE_targetDevice value equals today's formatted date, no event is sent; otherwise
            // it is sent and the date is stored.
            String time = DateUtil.formatDate(new Date());
            String oldTime = PreferenceUitl.getInstance(mActivity).getString("BASE_targetDevice", "");
            if (!TextUtils.isEmpty(time) && !time.equals(oldTime)) {
                UMEvent.onEvent(mActivity, "BASE_targetDevice", DensityUtil.isPhone(mActivity) ? "Phone" : "TV");
                PreferenceUitl.getInstance(mActivity).saveString("BASE_targetDevice", time);
            }
            if (DensityUtil.isPhone(mActivity)) {
                UMEvent.onEvent(mActivity, "LOGIN_SUCCESS_DEVICE_phone");
            } else {
                UMEvent.onEvent(mActivity, "LOGIN_SUCCESS_DEVICE_tv");
            }

            // Maps login type to an analytics event: 0 guest, 1 wechat, 2 sms, and any other value
            // third-party.
            if(loginType == 0) {
                UMEvent.onEvent(mActivity, "LOGIN_SUCCESS_OPTION_guest");
            }else if(loginType == 1) {
                UMEvent.onEvent(mActivity, "LOGIN_SUCCESS_OPTION_wechat");
            }else if(loginType == 2) {
                UMEvent.onEvent(mActivity, "LOGIN_SUCCESS_OPTION_sms");
            }else {
                UMEvent.onEvent(mActivity, "LOGIN_SUCCESS_OPTION_third");
            }

            // Notices are checked only outside stream apps.
            if (!CloudUtil.isStreamApp()) {
                NoticeManager.getInstance().checkNotice();
            }

            addAppInfo();

            Api.mathineTypeLog(mActivity,"2");

            // Clears the reset-password flag after a login so that the next userLoginByCpp may
            // offer auto-login again.
            resetPasswordKey();

        } catch (Throwable e) {
            LOG.i("callNativeLogin error:", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Registers this instance for marquee callbacks. Only a login marquee whose availableFlag is 2
     * starts the task manager's polling. The custom marquees are scheduled in every case.
     */
    private void marqueeShow() {
        marqueeLoginTask = MarqueeLoginTask.getInstance();
        marqueeLoginTask.setOnShowloginTips(this);
        MarqueeBean.MarqueeBeanData marquee = Launcher.getInstance().getMarqueeBean();
        if (marquee != null && (marquee.getAvailableFlag() == 2)) {
            mTaskManger.setMarqueeLoginData(marquee);
            mTaskManger.startPollingMarqueeLogin();
        }
        marqueeCustomShow();
    }

    /**
     * Schedules each custom marquee on Launcher.handler after its getCusTime() minutes. Example:
     * cusTime 2 gives 2 × 1000 × 60 = 120000 ms. The availableFlag is read when the task runs, and
     * only flag 3 is shown.
     */
    private void marqueeCustomShow() {
        List<MarqueeBean.MarqueeBeanData> customData = Launcher.getInstance().getMarqueeBeanDataList();
        Log.d(TAG, "marqueeCustomShow: "+customData.size());
        for (MarqueeBean.MarqueeBeanData bean : customData) {
            Launcher.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (bean.getAvailableFlag() == 3) {
                        MenubarManager.setMarqueeContent(bean);
                        MenubarManager.getInstance(Launcher.activity).showMenuBar();
                    }
                }
            }, bean.getCusTime() * 1000 * 60);
        }
    }

    /**
     * Configures the shared ResUpgradeManager and then starts the check. The distance and listener
     * are set before checkUpdate so the check sees them, and each call replaces the previous
     * listener.
     */
    private void checkRes(int registerDistance, ResUpgradeManager.OnCheckListener listener) {
        ResUpgradeManager.getInstance().init(mActivity);
        ResUpgradeManager.getInstance().setRegisterDistance(registerDistance);
        ResUpgradeManager.getInstance().setOnCheckListener(listener);
        ResUpgradeManager.getInstance().checkUpdate();
    }
    
    /**
     * Writes only when the flag is set, so an unset flag causes no write.
     */
    private void resetPasswordKey() {
        boolean isResetedPwd = PreferenceUitl.getInstance(mActivity).getBoolean("isresetedped", false);
        if (isResetedPwd) {
            PreferenceUitl.getInstance(mActivity).saveBoolean("isresetedped", false);
        }
    }
    
    /**
     * Returns the allow result of the "points" entry in the current channel's config map. It
     * returns false when the map is null or empty, or when it has no "points" key.
     */
    private boolean needCheckScore() {
        Map<String, MainConfig> maps = MainConfigManager.getIns().getCurrentChannelOpenConfig(mActivity);
        if (maps == null || maps.isEmpty()) {
            Log.i(TAG, "数据为空return");
            return false;
        }
        for (Map.Entry<String, MainConfig> entry : maps.entrySet()) {
            String key = entry.getKey();
            MainConfig config = entry.getValue();
            if (key.equals("points")) {
                return SyncSwitch.isAllow(config.getAllowChannels());
            } 
        }
        return false;
    }

    /**
     * Final hand-off of the logged-in account. With framework version 206 or higher the presenter
     * is initialised first. In a stream app with a presenter and no login info yet, a new
     * LoginInfo4Cloud goes to onLoginComplete and the method returns, so loginCompleted is not
     * called; existing info is updated in place and the call continues.
     */
    public void callNative(int loginType, String userName, String accessToken){
        if (Launcher.presenter != null && PluginFrameworkInfo.getFrameworkVersion() >= 206) {
            Launcher.presenter.initPresenter();
        }

        if (CloudUtil.isStreamApp() && Launcher.presenter != null) {
            LoginInfo4Cloud loginInfo = Launcher.presenter.getLoginInfo();
            LoginResult loginResult = YTSRuntime.getInstance().getCurrentLoginAccount();
            if (loginInfo == null) {
                loginInfo = new LoginInfo4Cloud();
                loginInfo.setLoginType(loginType);
                loginInfo.setUserName(userName);
                loginInfo.setAccessToken(accessToken);
                if (loginResult != null) {
                    loginInfo.setXyAccount(loginResult.getXyAccount());
                }
                Launcher.presenter.onLoginComplete(loginInfo);
                return;
            } else {
                loginInfo.setLoginType(loginType);
                loginInfo.setUserName(userName);
                loginInfo.setAccessToken(accessToken);
                if (loginResult != null) {
                    loginInfo.setXyAccount(loginResult.getXyAccount());
                }
            }
        }

        // vMacNum and uuidInt come from initInfo, so they reflect whatever setInitInfo last
        // stored.
        Launcher.getInstance().getSdkInterface().loginCompleted(loginType, userName, accessToken, initInfo.getVMacNum(), initInfo.getUuidInt());
    }

    /**
     * Fetches the real-name switch and the user's certification state together. The combined
     * result decides whether the addiction dialog is needed. The listener is also kept in
     * onCertifiedListener for finishAddictedAuth.
     */
    private void checkIdCard(String userName, int age, final CertificationCompleteListener onCertifiedListener){
        this.onCertifiedListener = onCertifiedListener;
        // Wraps the switch request. It emits one item or an error and never completes, which is
        // enough for zip to pair it.
        Observable cardObservable = Observable.create(new Observable.OnSubscribe<CardResult>() {
            @Override
            public void call(final Subscriber<? super CardResult> subscriber) {
                Api.certificationSwitch(new JsonCallback<CardResult>() {
                    @Override
                    public void onError(Exception e) {
                        subscriber.onError(e);
                        LOG.e("sjy", "获取实名认证的开关失败 = " + e.getMessage());
                    }

                    @Override
                    public void onResponse(CardResult s) {
                        subscriber.onNext(s);
                        LOG.i("sjy", "获取实名认证的开关结果 =" + s);

                    }

                });
            }
        });


        // Wraps the state request with the same one-item-or-error behaviour as the switch
        // observable.
        Observable certificationObservable = Observable.create(new Observable.OnSubscribe<CertificationState>() {
            @Override
            public void call(final Subscriber<? super CertificationState> subscriber) {
                Api.getCertificationState(new JsonCallback<CertificationState>() {
                    @Override
                    public void onError(Exception e) {
                        LOG.e("sjy", "获取实名认证的状态失败" + e.getMessage());
                        subscriber.onError(e);
                    }

                    @Override
                    public void onResponse(CertificationState s) {
                        LOG.i("sjy", "获取实名认证状态的结果 = " + s);
                        subscriber.onNext(s);
                    }

                });
            }
        });

        // Combines the real-name switch and the user's certification state. A result comes only
        // when both requests succeed. If either fails, the subscriber logs and login goes on
        // through onCertified.
        Observable.zip(cardObservable, certificationObservable, new Func2<CardResult, CertificationState, Boolean>() {
            @Override
            public Boolean call(CardResult cardResult, CertificationState certificationState) {
                // Runs once per login, after both replies arrive, and stores the switch data
                // before any of the checks below read it.
                CertificationHelper.getInstance().saveCardInfo(cardResult);
                int certification = certificationState.getCertification();
                // States 1 and 2 both count as certified; any other value counts as not certified.
                CertificationHelper.getInstance().setRealNameState(certification == 1 || certification == 2);
                //获取防沉迷强制弹窗提示信息
                if (CertificationHelper.getInstance().mustCertification() && cardResult.getMustCertificationNote() != null && cardResult.getMustCertificationNote().length() > 0) {
                    addictionTips = cardResult.getMustCertificationNote();

                }else if (!CertificationHelper.getInstance().mustCertification() && cardResult.getNotMustCertificationNote() != null && cardResult.getNotMustCertificationNote().length() > 0) {
                    addictionTips = cardResult.getNotMustCertificationNote();

                }
                Log.i(TAG, "call: addicitonTips:" + addictionTips);
                LOG.i("sjy", "压缩两个请求");
                //登录成功 上报时间
                if (!CloudUtil.isStreamApp()) {
                    // Non-stream apps start login-limit reporting here; stream apps start it in
                    // onPlay.
                    if (CertificationHelper.getInstance().getRealNameAuthentication()) {
                        Log.i(TAG, "call: login compelete  start report");
                        PostStateThread.getInstance().startLoginLimit();
                    }
                }

                // The dialog is needed only when certification is open and the state is 0.
                // Example: open with state 1 gives false, and the subscriber finishes the flow at
                // once.
                return CertificationHelper.getInstance().certificationOpen() && certification == 0;
            }

        }).subscribeOn(Schedulers.io())//请求数据的事件发生在io线程
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LOG.i("sjy", "data parse has exception"+e.getMessage());
                        // A failed request or a parse error still ends the flow, so login
                        // continues without the dialog.
                        onCertifiedListener.onCertified();
                    }

                    @Override
                    public void onNext(Boolean needShow) {
                        if (!needShow) {
                            //结束防沉迷的流程
                            onCertifiedListener.onCertified();
                            return;
                        }
                        // Only reached with true, so showAddicitonDialog always takes its showing
                        // branch here.
                        disposeCheckIdCardResult(true, userName, age, onCertifiedListener);
                    }

                });
    }

    private void finishCheckIdCard(final int loginType, final String userName, final String accessToken) {
        //检测用户绑定手机状态
        UCUserInfo ucUserInfo = UCUserInfo.getUcUserInfo(mActivity);
        // The bind hint uses the cached user info saved by an earlier getUserInfo or
        // callNativeLogin, and is skipped when nothing is cached.
        if (ucUserInfo != null) {
            checkAccountBindState(ucUserInfo);
        }
        //判断是不是游客用户登录，如果不是掉绑定手机接口 控制云账号提示语显示
        checkVisitorStatus(true);

            // 显示以下是否需要此ENTER按钮
            if (DatConfigManager.getInstance().isUseXYEnterbtn()
                    && UiName.isEnterIntoGame()
                    && !DensityUtil.isPhone(mActivity)) {
                LOG.i("UserLogin","------------");
                // TV devices with the enter button enabled wait for the user to press it before
                // callNative; all other devices call it straight away.
                final EnterIntoGame enterIntoGame = new EnterIntoGame(mActivity);
                enterIntoGame.setCallback(new EnterIntoGame.EnterIntoGameCallback() {
                    @Override
                    public void onNext() {
                        callNative(loginType, userName, accessToken);
                        enterIntoGame.dismiss();
                    }
                });
                enterIntoGame.show(mActivity);
            } else {
                callNative(loginType, userName, accessToken);
            }


    }

    /**
     * Reports login state 4 before finishing. Status 2 in the reply blocks login behind the
     * anti-addiction dialog with the server message. Any other status, an empty reply, a request
     * error, or closed authentication lets login continue to finishCheckIdCard.
     */
    private void finishAddictedAuth(final int loginType, final String userName, final String accessToken) {
        // When authentication is closed, the login-state report is skipped and login continues at
        // once.
        if (ChannelUtils.isCloseAuthentication()) {
            finishCheckIdCard(loginType, userName, accessToken);
            return;
        }
        Api.postLoginState(4, new JsonCallback<LoginState>() {
            @Override
            public void onError(Exception e) {
                //异常就不处理
                LOG.CC("post login state exc :" + e.getMessage());
                finishCheckIdCard(loginType, userName, accessToken);
            }

            @Override
            public void onResponse(LoginState loginState) {
                LOG.CC("post login state start :" + loginState);
                //状态为2时不继续登录并弹窗
                if (loginState != null && loginState.getUserLoginStatus() == 2) {
                    // The server message replaces addictionTips, so later addiction dialogs reuse
                    // it.
                    addictionTips = loginState.getMessage();
                    AddictionDialog addictionDialog = PostStateThread.getInstance().getAddictionDialog(addictionTips);
                    addictionDialog.setUserName(userName);
                    // The dialog gets the listener checkIdCard stored in the onCertifiedListener
                    // field, so certifying there runs this check again.
                    addictionDialog.setOnCertifiedListener(onCertifiedListener);
                    if (!addictionDialog.isShowing())
                        addictionDialog.show();
                } else {
                    // A null reply or any status other than 2 lets login continue.
                    finishCheckIdCard(loginType, userName, accessToken);
                }
            }
        });
    }

    /**
     * Forwards to showAddicitonDialog unchanged; the age argument is passed along there.
     */
    private void disposeCheckIdCardResult(boolean needShow, String userName, int age, final CertificationCompleteListener onCertifiedListener) {
        showAddicitonDialog(needShow, userName, age, onCertifiedListener);
    }

    /**
     * Does nothing for false, and then the listener is not called. Closed authentication or the
     * haixinph channel marks the user real-named and reports the third-party age instead of
     * showing a dialog. In the other case the AddictionDialog is given the listener and ends the
     * flow when the user finishes in it.
     */
    private void showAddicitonDialog(Boolean needShow, String userName, int age, final CertificationCompleteListener onCertifiedListener) {
        if (needShow) {
            //如果是海信渠道，或者不需要认证，直接上报年龄
            if (ChannelUtils.isCloseAuthentication() || "haixinph".equals(Launcher.mChannel)) {
                LOG.i("sjy", "海信 上报年龄接口");
                //设置开关是打开状态
                CertificationHelper.getInstance().setRealNameState(true);
                // Defaults used when there is no third-party login: age 0 and a masked nickname.
                int thirdAge = 0;
                String nickName = "***";
                ThirdLogin thirdLogin = Launcher.getInstance().getThirdLogin();
                if (thirdLogin != null) {
                    thirdAge = thirdLogin.getAge();
                    nickName = thirdLogin.getNickname();
                }
                //如果年龄为0 就不往后台发送了
                if (0 == thirdAge) {
                    // Age 0, including the case with no third-party login, ends the flow without a
                    // report.
                    onCertifiedListener.onCertified();
                    return;
                }

                // The flow ends after the report whether the request succeeds or fails.
                Api.getUserIdCard(true, nickName, String.valueOf(thirdAge), new Api.ApiCallback<String>() {
                    @Override
                    public void onError(Exception e) {
                        LOG.e("sjy", "海信上报年龄发生错误 :" + e.getMessage());
                        onCertifiedListener.onCertified();

                    }

                    @Override
                    public void onResponse(String response) {
                        //仅打印结果
                        LOG.i(TAG, "上报年龄结果:" + response);
                        onCertifiedListener.onCertified();
                    }
                });

            } else {
                Log.i(TAG, "showAddicitonDialog: ");
                // The dialog text is whatever addictionTips holds at this point, either the
                // default or a note chosen in checkIdCard.
                AddictionDialog addictionDialog = PostStateThread.getInstance().getAddictionDialog(addictionTips);
                addictionDialog.setUserName(userName);
                addictionDialog.setOnCertifiedListener(onCertifiedListener);
                if (!addictionDialog.isShowing())
                    addictionDialog.show();
            }
        }
    }

    /**
     * For haixinph it reports the given age under a masked name and does not wait for the reply.
     * Other channels show the certification dialog for the user.
     */
    private void showCertificationDialog(Boolean needShow,String userName,int age){
        if(needShow) {
            if("haixinph".equals(Launcher.mChannel)){
                LOG.i("sjy", "海信 上报年龄接口");
                //设置开关是打开状态
                CertificationHelper.getInstance().setRealNameState(true);
                Api.getUserIdCard("***", String.valueOf(age), new Api.ApiCallback<String>() {
                    @Override
                    public void onError(Exception e) {
                        LOG.e("sjy", "海信上报年龄发生错误 :" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        //仅打印结果
                        LOG.i(TAG, "上报年龄结果:" + response);
                    }
                });
            }else{
                // Created once, so the first callback stays in place for every later show.
                if (certificationDialog == null) {
                    certificationDialog = new CertificationDialog(mActivity, new CertificationDialog.CertificationDialogCallback() {
                        @Override
                        public void ok() {

                        }

                        @Override
                        public void cancel() {
                            // Cancelling exits only when certification is mandatory: stream apps
                            // finish the Launcher activity, and other apps end the process.
                            if (CertificationHelper.getInstance().mustCertification()) {
                                if (Launcher.activity!=null && CloudUtil.isStreamApp()) {
                                    Launcher.activity.finish();
                                }else {
                                    System.exit(0);
                                }
                            }
                        }
                    });
                }
                certificationDialog.setUserName(userName);
                certificationDialog.show();
            }
        }
    }

    /**
     * Asks whether the user has paid before. Example: a reply of exactly "N" opens the score ball
     * window, while "Y", an empty reply or an error marks the score guide as shown and shows the
     * ad guide.
     */
    public void checkScoreGuide() {

        Api.verificationPayment(mActivity, new JsonCallback<String>() {
            @Override
            public void onError(Exception e) {
                Launcher.getInstance().getAdControl().showGuide();
                ScoreGuideBallWindow.setShowScoreGuide();
            }

            @Override
            public void onResponse(String s) {
                if (TextUtils.isEmpty(s) || !"N".equals(s)) {
                    ScoreGuideBallWindow.setShowScoreGuide();
                    Launcher.getInstance().getAdControl().showGuide();
                    return;
                }

                ScoreGuideBallWindow mScoreBallWindow = new ScoreGuideBallWindow(mActivity);
                mScoreBallWindow.show();
            }
        });
    }

    /**
     * Returns without a request when no token is stored. A reply is cached, even when null, and
     * then sent to user-info observers; errors are only logged.
     */
    public void getUserInfo(){
        if(TextUtils.isEmpty(InitInfo.getUserTk(mActivity))) return;
        Api.ucGetUserInfo(mActivity, new JsonCallback<UCUserInfo>() {
            @Override
            public void onError(Exception e) {
                LOG.e("sjy","get user info has exception = "+e.getMessage());
            }

            @Override
            public void onResponse(UCUserInfo s) {
                UCUserInfo.saveCache(mActivity, s);
                LOG.i("sjy", "save user info = " + s);
                UserInfoChangeObservable.getInstance().notifyChanged(s);
            }
        });
    }

    public void availableTime(final String type, final Runnable runnable){
        // Refreshed on every call, so the request carries the presenter's current id.
        androidId = MainPresenter.getMqttAndroidId();
        Api.getAvailableTime(androidId, String.valueOf(Launcher.mAppId), type, Launcher.mChannel, initInfo.getUserName() ,initInfo.getXyCloudUserName(), new JsonCallback<AvailableTime>() {
            @Override
            public void onError(Exception e) {
                LOG.i("gxl",e.getMessage());
                // The type must be an integer string, since onResponse parses it. For type "1", an
                // error still continues through runGetServerNum.
                if (type.equals("1")) {
                    runGetServerNum(runnable);
                }

            }

            @Override
            public void onResponse(AvailableTime availableTime) {
                LOG.i("gxl","onResponse:"+ availableTime);
                int t = Integer.parseInt(type);
                if(availableTime != null){
                    int remain = availableTime .getHaveRemainDuration();
                    int prompt = availableTime .getIsPrompt(); //是否提示
                    // Remaining-duration codes: 0 is only logged, 1 continues (type 1 only), 2
                    // shows the regular non-VIP popup and 3 the cloud-account popup. Other values
                    // do nothing.
                    switch (remain){
                        case 0:
                            // 未查到用户的剩余时长
                            LOG.i("gxl","onResponse: 未查到用户的剩余时长");
                            break;
                        case 1:
                            if (t == 1) {
                                runGetServerNum(runnable);
                            }


                            break;
                        case 2:
                            //执行普通过客弹窗
                            if (Launcher.presenter != null) {
                                Launcher.presenter.onNonVipDepletion(availableTime, 0);
                            }
                            break;
                        case 3:
                            //执行云游戏账号弹窗
                            if (Launcher.presenter != null) {
                                Launcher.presenter.onNonVipDepletion(availableTime, 1);
                            }
                            break;
                    }
                }else{
                    // A null body is handled like an error: type 1 still continues.
                    Log.d("gxl", "onResponse: 服务端数据跑丢了");
                    if (t == 1) {
                        runGetServerNum(runnable);
                    }

                }
            }
        });

    }

    /**
     * Runs the caller's step first, then starts the presenter heartbeat when a presenter exists.
     * Either part is skipped when missing.
     */
    private void runGetServerNum(final Runnable runnable) {
        if(runnable != null) {
            runnable.run();
        }
        if (Launcher.presenter != null) {
            Launcher.presenter.startHeartBeat();
        }
    }

    /**
     * Queries remaining time only for users whose VIP userType is not 1. Example: remain 1 with
     * prompt 1 on type 1 starts the timer marquee; any other combination shows nothing.
     */
    public void showAvailableTime(final int type){
        CloudVipManager.getInstance().getVipInfo(new CloudVipManager.OnGetVipInfoListener() {
            @Override
            public void onSuccess(VipInfo vipInfo) {
                if (vipInfo != null && vipInfo.getUserType()!=1) {
                    androidId = MainPresenter.getMqttAndroidId();
                    Api.getAvailableTime(androidId, String.valueOf(Launcher.mAppId), String.valueOf(type), Launcher.mChannel, initInfo.getUserName() ,initInfo.getXyCloudUserName(), new JsonCallback<AvailableTime>() {
                        @Override
                        public void onError(Exception e) {
                            LOG.i("gxl",e.getMessage());
                        }

                        @Override
                        public void onResponse(AvailableTime availableTime) {

                            LOG.i("gxl","onResponse:"+ availableTime);
                            if(availableTime != null){

                                int remain = availableTime .getHaveRemainDuration();
                                int prompt = availableTime .getIsPrompt(); //是否提示
                                switch (remain){
                                    case 0:
                                        // 未查到用户的剩余时长
                                        LOG.i("gxl","onResponse: 未查到用户的剩余时长");
                                        break;
                                    case 1:
                                        if(type == 1){
                                            if(prompt == 1){
                                                //更新跑马灯
                                                mTaskManger.setAvailableTimeData(availableTime);
                                                mTaskManger.startPollingTimer();
                                            }
                                        }

                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    });
                }
                // The VIP listener is reset on success and on failure, even while the time request
                // it started is still pending.
                CloudVipManager.getInstance().resetGetVipInfoListener();
            }

            @Override
            public void onFailure() {
                CloudVipManager.getInstance().resetGetVipInfoListener();
            }
        });
    }

    public void loadAvailableCoupon() {
        Api.getAvailableCoupon(mActivity, String.valueOf(Launcher.mAppId), Launcher.mChannel, new Api.ApiCallback<String>() {
            @Override
            public void onError(Exception e) {
                LOG.CC("HQH 获取代金券状态失败 ： "+e.toString());
            }

            @Override
            public void onResponse(String response) {
                LOG.CC("HQH 获取代金券状态成功 ："+response);
                AvailableCouponBean availableCouponBean = GsonUtil.parseJsonToBean(response, AvailableCouponBean.class);
                // Only code 200 is handled. Available values 1 and 2 start coupon polling; 0, 3
                // and any other value do nothing.
                if (availableCouponBean.getCode() == 200) {
                    AvailableCouponBean.AvailableCouponData availableCouponData = availableCouponBean.getData();
                    switch (availableCouponData.getAvailable()) {
                        case 0:
                        case 3:
                            break;
                        case 1:
                        case 2:
                            mTaskManger.setAvailableCouponData(availableCouponData);
                            mTaskManger.startPollingCoupon();
                    }
                }
            }
        });
    }

    public void loginGiftBag(String userName) {
        Api.giftBag(userName, String.valueOf(Launcher.mAppId), new Api.ApiCallback<String>() {
            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                LOG.i(TAG,"loginGiftBag->" + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                LOG.i(TAG,"loginGiftBag->" + response);
                GiftBag giftBag = GsonUtil.parseJsonToBean(response, GiftBag.class);
                // Only status 1 opens a dialog. Each one is a new GiftDialog stored in giftDialog,
                // so dismissGift closes the most recent.
                if (null != giftBag && giftBag.getStatus() == 1) {
                    giftDialog = new GiftDialog(mActivity, new GiftDialog.GiftDialogCallback() {
                        @Override
                        public void ok() {

                        }
                    });
                    giftDialog.setGiftBag(giftBag);
                    giftDialog.show();
                }
            }
        });
    }

    /**
     * Sends the third-party user id with device ids and the app name; the nickname and age
     * arguments are not put into the request. A reply with a body passes it to
     * Launcher.callNativeLogin and reports true. A null body or an error reports false, and the
     * listener may be null.
     */
    public void uploadThirdUserInfo( String thirdPartyUserId, String nikeName, int age, final ThirdUploadCompleteListener listener){
        Map<String, String> params = new HashMap<>();
        params.put("vMacNum", String.valueOf(initInfo.getVMacNum()));
        params.put("uuidInt", String.valueOf(initInfo.getUuidInt()));
        params.put("thirdPartyUserId", thirdPartyUserId);
        params.put("appName", Launcher.mAppName);

        // After an earlier successful third-party login, a certification dialog still showing for
        // a user who is not real-named is closed before the new request.
        if (isLogin && certificationDialog != null && CertificationHelper.getInstance() != null && !CertificationHelper.getInstance().getRealNameAuthentication() && certificationDialog.isShowing()) {
            certificationDialog.dismiss();
        }

        Api.tripartiteLogin( params, new JsonCallback<LoginResult>() {
            @Override
            public void onError(Exception e) {
                if(listener != null){
                    listener.onComplete(false);
                }

            }

            @Override
            public void onResponse(LoginResult s) {
                if(s != null){
                    isLogin = true;
                    Launcher.getInstance().callNativeLogin(s);
                    if(listener != null){
                        listener.onComplete(true);
                    }
                }else{
                    if(listener != null){
                        listener.onComplete(false);
                    }
                }
            }
        });
    }

    //用户退出登录到服务端
    public void userLogoutFromServer(){
        // Logs the stored token out on the server. Only a reply with flag "200" tears the session
        // down; any other flag, a null reply or an error calls logoutFailed.
        if(Launcher.getInstance() == null){
            return;
        }

        Api.userExitLogin(InitInfo.getUserTk(mActivity), new JsonCallback<UserExit>() {
            @Override
            public void onError(Exception e) {
                if (Launcher.getInstance() != null) {
                    Launcher.getInstance().logoutFailed();
                }
            }

            @Override
            public void onResponse(UserExit s) {
                if(s != null){
                    if("200".equals(s.getFlag())){
                        // Checked again because Launcher may have gone away while the request was
                        // in flight.
                        if(Launcher.getInstance() == null){
                            return;
                        }

                        //用户退出，停止时间统计
                        PostStateThread.getInstance().stopLoginLimit();
                        Utils.clearSessionId();
                        
                        // Set false before sendLoginStatus, so listeners receive the logged-out
                        // status.
                        loginComplete = false;
                        //发送当前登录设备和登录状态
                        PluginMessage.pushCurrentDeviceType();
                        PluginMessage.sendLoginStatus(loginComplete);

                        InitInfo.deleteUserName(mActivity);

                        // 删除悬浮球
                        FloatMenuBtnWindow.dismissFloatMenuBtn();
                        InitInfo.saveUserTk(mActivity, "");
                        InitInfo.saveXyCloudUsername(mActivity,"");
                        UCUserInfo.saveCache(mActivity, null);
                        CloudVipManager.getInstance().releaseVipInfo();
                        // switchAccount runs after the token, cloud name and caches are cleared,
                        // so any exit it triggers starts from a cleared session.
                        switchAccount();

                        AsyncAccount.removeCache(mActivity);
                        UserLogoutObservable.getInstance().notifyChanged();
                        EnterIntoGame.dissmissEnterBtn();
                    }else{
                        if (Launcher.getInstance() != null) {
                            Launcher.getInstance().logoutFailed();
                        }
                    }
                }else{
                    if (Launcher.getInstance() != null) {
                        Launcher.getInstance().logoutFailed();
                    }
                }
            }
        });
    }

    /**
     * During active streaming, it clears the auto-login and cloud account names, stops the stream
     * and timer, and shows a one-button dialog whose button exits the app. Otherwise it reports
     * logout success to Launcher.
     */
    public void switchAccount() {
        if (CloudUtil.isStreamApp() && Launcher.presenter != null && Launcher.presenter.isStreamPlaying()) {
            InitInfo.saveAotuLoginname(mActivity,"");
            setXYAccountName("");
            Launcher.presenter.stopStream();
            ThreadUtils.getInstance().stopTimer();
            final DurationHintSingleDialog alertDialog = new DurationHintSingleDialog(Launcher.activity);
            alertDialog.getHintTime(mActivity.getResources().getString(R.string.tips_switch_account));
            alertDialog.setContentCenter(true);
            alertDialog.setRightClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Launcher.getInstance().onExit();
                    Launcher.getInstance().exitSystem();
                    alertDialog.dismiss();
                }
            });
            alertDialog.setLeftClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.setBtn_right_text("知道了");
            alertDialog.setLeftVisible(false);
            alertDialog.setRightVisible(true);
            alertDialog.show();
        } else {
            Launcher.getInstance().logoutSuccess();
        }
    }

    /**
     * Replacing this changes the ids that callNative, uploadThirdUserInfo and the available-time
     * requests read.
     */
    public void setInitInfo(InitInfo initInfo) {
        this.initInfo = initInfo;
    }

    public InitInfo getInitInfo() {
        return initInfo;
    }

    public String getInitUserName() {
        return initUserName;
    }

    public String getInitAccessToken() {
        return initAccessToken;
    }

    /**
     * True between a completed loginAfterServerInfo and a logout or resetLoginComplete.
     */
    public boolean isLoginComplete() {
        return loginComplete;
    }

    /**
     * Clears the flag without broadcasting it; only logout calls sendLoginStatus.
     */
    public void resetLoginComplete() {
        loginComplete = false;
    }

    /**
     * Holds one listener; a new call replaces the previous one.
     */
    public void setOnCompleteListener(UserLoginCompleteListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }

    public interface UserLoginCompleteListener {
        void onComplete();
    }

    /**
     * Reaches the current instance through Launcher and does nothing when either the instance or
     * its initInfo is missing.
     */
    public static void setUserNickName(String nikeName) {
        UserLogin userLogin = Launcher.getInstance().getUserLogin();
        if (userLogin != null) {
            InitInfo initInfo = userLogin.getInitInfo();
            if (initInfo != null) {
                initInfo.setUserNickName(nikeName);
            }
        }
    }

    /**
     * Same lookup as setUserNickName. switchAccount calls it with "" to clear the cloud account
     * name.
     */
    public static void setXYAccountName(String accountName){
        UserLogin userLogin = Launcher.getInstance().getUserLogin();
        if (userLogin != null) {
            InitInfo initInfo = userLogin.getInitInfo();
            if (initInfo != null) {
                initInfo.setXyCloudUserName(accountName);
            }
        }
    }

    /**
     * Hands the app-info collection to YTSRuntime.run instead of doing it inline.
     */
    private void addAppInfo() {
        YTSRuntime.getInstance().run(new Runnable() {
            @Override
            public void run() {
                AppRuntimeInfo mAppRuntime = new AppRuntimeInfo(mActivity);
                mAppRuntime.addAppInfo();
            }
        });
    }

    //三方用户信息上传回调
    public interface ThirdUploadCompleteListener {
        /**
         * Reports true only when the third-party login returned a body.
         */
        void onComplete(boolean isSuccess);
    }

    //防沉迷回调
    public interface CertificationCompleteListener {
        /**
         * Ends the anti-addiction flow; the listener built in loginAfterServerInfo continues to
         * finishAddictedAuth.
         */
        void onCertified();
    }

    public CertificationDialog getCertificationDialog(){
        return certificationDialog;
    }

    /**
     * Keeps the login arguments while ResUpgradeManager runs, so the check can resume the login
     * when it finishes.
     */
    private class MyOnCheckListener implements ResUpgradeManager.OnCheckListener {
        int loginType;
        String userName;
        String accessToken;
        int age;

        public MyOnCheckListener(int loginType, String userName, String accessToken, int age) {
            this.loginType = loginType;
            this.userName = userName;
            this.accessToken = accessToken;
            this.age = age;
        }

        /**
         * Resumes the login on the outer instance with the stored arguments once the resource
         * check reports completion.
         */
        @Override
        public void onComplete() {
            loginAfterServerInfo(loginType, userName, accessToken, age);
        }
    }
}
