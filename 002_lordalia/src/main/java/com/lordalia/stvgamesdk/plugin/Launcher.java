/*
 * Boots and runs the game-side plugin. The static launch call records the app id, channel and host
 * objects, then creates or reuses the single Launcher and shows a loading view. It then starts an
 * asynchronous chain: config init, then online parameters and an upgrade check, then
 * changeRunType, then initLauncher, and finally any parked login request. Payments run through
 * stvPay, backupOrderCode and backupAction into the XYSDK or StvPay flows. Each result is fanned
 * out by payCallBack to the host SDKInterface, the remote player process and the wallet screens.
 * Most shared state is static (activity, instance, handler, presenter, launchBundle, app id,
 * channel), so every other entry point relies on launch having run first.
 */
package com.lordalia.stvgamesdk.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordalia.pay.virtual.IXYSDKListener;
import com.lordalia.pay.virtual.PayParams;
import com.lordalia.pay.virtual.XYSDK;
import com.lordalia.paylib.OnStvPayResultListener;
import com.lordalia.paylib.StvPay;
import com.lordalia.paylib.StvPayInfo;
import com.lordalia.paylib.utils.ThirdPayManager;
import com.lordalia.stvgamesdk.plugin.bean.ConfigBean;
import com.lordalia.stvgamesdk.plugin.bean.GameAccount;
import com.lordalia.stvgamesdk.plugin.bean.GameBaseResult;
import com.lordalia.stvgamesdk.plugin.bean.GameNoticeResult;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LogBean;
import com.lordalia.stvgamesdk.plugin.bean.LoginInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.bean.MarqueeBean;
import com.lordalia.stvgamesdk.plugin.bean.PayAppIdBean;
import com.lordalia.stvgamesdk.plugin.bean.PluginMessage;
import com.lordalia.stvgamesdk.plugin.bean.ThirdLogin;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.business.UserLogoutBySdkEvent;
import com.lordalia.stvgamesdk.plugin.cloud.ApiEventMsg;
import com.lordalia.stvgamesdk.plugin.cloud.CloudManager;
import com.lordalia.stvgamesdk.plugin.cloud.IPCServer;
import com.lordalia.stvgamesdk.plugin.cloud.MQTTHelper;
import com.lordalia.stvgamesdk.plugin.cloud.PlayerViewManager;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;
import com.lordalia.stvgamesdk.plugin.constant.PluginConstants;
import com.lordalia.stvgamesdk.plugin.core.ObservableUtils;
import com.lordalia.stvgamesdk.plugin.core.PluginFrameworkInfo;
import com.lordalia.stvgamesdk.plugin.core.ResourceUtils;
import com.lordalia.stvgamesdk.plugin.engine.GameEngine;
import com.lordalia.stvgamesdk.plugin.event.RxBus;
import com.lordalia.stvgamesdk.plugin.event.bean.EventCloudVipRecharge;
import com.lordalia.stvgamesdk.plugin.event.bean.EventLoginComplete;
import com.lordalia.stvgamesdk.plugin.event.bean.EventRecharge;
import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;
import com.lordalia.stvgamesdk.plugin.im.IMManager;
import com.lordalia.stvgamesdk.plugin.im.listener.IMSDKListener;
import com.lordalia.stvgamesdk.plugin.interceptor.ActivityLifeCallback;
import com.lordalia.stvgamesdk.plugin.interceptor.WrapWindowCallback;
import com.lordalia.stvgamesdk.plugin.manager.GameCenterManager;
import com.lordalia.stvgamesdk.plugin.manager.InputDeviceManager;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.FloatMenuTaskManager;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.task.MarqueeSplashTask;
import com.lordalia.stvgamesdk.plugin.manager.online_params.MainConfigManager;
import com.lordalia.stvgamesdk.plugin.module.ad.AdControl;
import com.lordalia.stvgamesdk.plugin.module.ad.NoticeManager;
import com.lordalia.stvgamesdk.plugin.module.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.module.addication.AddictionDialog;
import com.lordalia.stvgamesdk.plugin.module.addication.CertificationHelper;
import com.lordalia.stvgamesdk.plugin.module.addication.PostStateThread;
import com.lordalia.stvgamesdk.plugin.module.addication.bean.PayCheckResult;
import com.lordalia.stvgamesdk.plugin.module.couponmodule.CouponProxy;
import com.lordalia.stvgamesdk.plugin.module.login.YGameToken;
import com.lordalia.stvgamesdk.plugin.module.login.portrait.LoginTouchPortraitDialog;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.LoginMainPresenter;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.ApiContext;
import com.lordalia.stvgamesdk.plugin.net.CustomLoggerInterceptor;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.net.LogRuntime;
import com.lordalia.stvgamesdk.plugin.net.exception.ResultException;
import com.lordalia.stvgamesdk.plugin.net.okhttp.OkHttpUtils;
import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.PRDownloader;
import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.PRDownloaderConfig;
import com.lordalia.stvgamesdk.plugin.utils.ApkUpgradeManager;
import com.lordalia.stvgamesdk.plugin.utils.AssetUtil;
import com.lordalia.stvgamesdk.plugin.utils.ChannelUtils;
import com.lordalia.stvgamesdk.plugin.utils.ConsumeAwardHelper;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.Encrypt;
import com.lordalia.stvgamesdk.plugin.utils.FpsCheckManager;
import com.lordalia.stvgamesdk.plugin.utils.GameConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.GetAppInformationUtils;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.MenubarManager;
import com.lordalia.stvgamesdk.plugin.utils.OfflineManager;
import com.lordalia.stvgamesdk.plugin.utils.OnlineConfigHelper;
import com.lordalia.stvgamesdk.plugin.utils.PermissionUtils;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.QQLoginHelper;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.ReportUtils;
import com.lordalia.stvgamesdk.plugin.utils.ResUpgradeManager;
import com.lordalia.stvgamesdk.plugin.utils.ScannerUtil;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.UserLogoutObservable;
import com.lordalia.stvgamesdk.plugin.utils.UserNameManager;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.utils.WxLoginHelper;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.CertificationDialog;
import com.lordalia.stvgamesdk.plugin.windows.EnterIntoGame;
import com.lordalia.stvgamesdk.plugin.windows.FloatMenuBtnWindow;
import com.lordalia.stvgamesdk.plugin.windows.GameHandbookWindow;
import com.lordalia.stvgamesdk.plugin.windows.LoadingView;
import com.lordalia.stvgamesdk.plugin.windows.LogWindow;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;
import com.lordalia.stvgamesdk.plugin.windows.MyAlertDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserCouponMall;
import com.lordalia.stvgamesdk.plugin.windows.UserWalletDialog;
import com.lordalia.ysdk.bridge.LaunchParameter;
import com.lordalia.ysdk.bridge.PluginInterface;
import com.lordalia.ysdk.bridge.SDKInterface;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.tauth.Tencent;
import com.xy51.litepal.LitePal;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

/**
 * Single plugin object behind the PluginInterface bridge; it also receives splash-tip requests
 * from MarqueeSplashTask, and most public methods reach it through the static getInstance().
 */
public class Launcher implements PluginInterface, MarqueeSplashTask.OnShowSplashTipsListener {

    /**
     * Instance copy of the host activity, set by setActivity during launch and again in
     * initLauncher; the static activity below is the one read by loading views, dialogs and
     * StvPay, and releaseSDK nulls only the static one.
     */
    private Activity mActivity;
    public static Activity activity;
    private MyAlertDialog alertDialog;
    private UserLogin userLogin;

    /**
     * App id, app name and channel are written by every launch call and read later by permission
     * rules, order parameters and ad init, so they reflect the most recent launch.
     */
    public static int mAppId;
    public static String mAppName;
    public static String mChannel;
    public static int boundType;
    private ThirdLogin thirdLogin;
    private LoginTouchPortraitDialog touchPortraitDialog;
    /**
     * Reentry guard for userLoginByCpp; it is cleared only by the login-complete listener, so a
     * login that never completes blocks further calls.
     */
    private boolean isLogining;
    private AdControl adControl;
    /**
     * Set only on non-cloud launches; initLauncher logs the seconds elapsed since this value.
     */
    public static long startTime;
    /**
     * Doubles as the "already initialised" marker for initializeOnce: once non-null, the one-time
     * setup is skipped on relaunch.
     */
    private StatisticsRunnable statisticsRunnable;
    private MarqueeSplashTask marqueeSplashTask;
    /**
     * Holds the marquee entry whose availability flag is 2; when several such entries arrive, the
     * last one in the response wins.
     */
    private MarqueeBean.MarqueeBeanData marqueeBeanData;
    //利益包消息队列
    private List<MarqueeBean.MarqueeBeanData> marqueeBeanDataList;
    /**
     * Static so the polling started by marqueeRunning keeps the same manager across relaunches.
     */
    private static FloatMenuTaskManager taskManager;
    private String userName;
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the Launcher; it
     * carries the delayed statistics task and is cleared by removeAllMessage.
     */
    private Handler mHandler = new MyHandler();

    /**
     * Registers activity lifecycle tracking; since launch reuses an existing instance, this runs
     * once per created Launcher rather than once per launch.
     */
    public Launcher() {

        ActivityLifeCallback callback = new ActivityLifeCallback();
        callback.listenActivityLifeCallback();
    }

    /**
     * Returns null before the first launch, after a launch that threw, and after releaseSDK, so
     * static callers depending on it assume the plugin is live.
     */
    public static Launcher getInstance() {
        return instance;
    }

    public Activity getContext() {
        return mActivity;
    }

    /**
     * Static fields are filled before the instance is touched because the steps that follow (HTTP
     * logging check, resource injection, config init) read them. The method returns null when any
     * step throws.
     */
    public static Launcher launch(LaunchParameter launchParameter) {
        activity = launchParameter.getActivity();
        LOG.initLog(activity);
        int appId = launchParameter.getAppId();
        mAppId = appId;
        GameCenterManager.getInstance().setCurrentAppid(appId);
        String channel = launchParameter.getChannel();
        mChannel = channel;
        mAppName = DatConfigManager.getInstance().getAppName();
        int domainType = DatConfigManager.getInstance().getDomainType();
        LOG.i(TAG, "channel->" + channel + " appName->" + mAppName + " appId" + mAppId + " domainType:" + domainType);
        // Kept for resource injection here and exposed through getClassLoader for other plugin
        // code.
        mClassLoader = launchParameter.getClassLoader();
        try {
            DensityUtil.screenWidth = DensityUtil.getScreenLargeSize(activity);
            LOG.i("screenWidth", String.valueOf(DensityUtil.screenWidth));
            // Reusing an existing instance keeps its statisticsRunnable, so initializeOnce does
            // not repeat on a relaunch.
            if (instance == null) {
                instance = new Launcher();
            }
            getInstance().setActivity(activity);
            // Replaced on every launch; LoginRunable and releaseSDK post to and clear this
            // handler.
            handler = new Handler();
            // Must run before the launchBundle check below, since setOthers is what fills
            // launchBundle and the host sdkInterface.
            setOthers(launchParameter.getOthers());
            // Wraps the activity's existing window callback so the plugin can see window events
            // while still delegating to the original.
            WrapWindowCallback callback = new WrapWindowCallback(activity.getWindow().getCallback());
            activity.getWindow().setCallback(callback);
            LOG.i("初始化设备类型", "start");
            DensityUtil.initDeviceType(activity);
            LOG.i("初始化设备类型", "end");
            LOG.i("初始化okhttp", "start");
            //初始化okhttp并设置 超时时间和Log拦截器
            getInstance().initOkHttp3();
            LOG.i("初始化okhttp", "end");
            // Clears any account from a previous launch so isLogin and order parameters do not
            // pick up a stale login.
            YTSRuntime.getInstance().setCurrentLoginAccount(null);
            // Without a host bundle, the plugin injects its resources and reads the token through
            // YGameToken; with a bundle, the token comes from its "token" key. Either way a
            // non-empty token is saved and isYGame is set, which later adds pAppId to orders.
            if (launchBundle == null) {
                LOG.i("开始注入资源", "start");
                ResourceUtils.getInstance().injectResource(activity, mClassLoader);
                LOG.i("开始注入资源", "end");
                String token = YGameToken.getToken(activity);
                if (!TextUtils.isEmpty(token)) {
                    InitInfo.saveUserTk(activity, token);
                    YGameToken.isYGame = true;
                }
            } else {
                String token = launchBundle.getString("token");
                if (!TextUtils.isEmpty(token)) {
                    InitInfo.saveUserTk(activity, token);
                    YGameToken.isYGame = true;
                }
            }
            // Cloud and stream runs skip the loading view and leave startTime untouched.
            if(CloudUtil.isStreamApp() || CloudUtil.isCloud()){
            }else{
                startTime = System.currentTimeMillis();
                getInstance().showLoadingView();
                Log.i(TAG, "userLogin-> 开始初始化");

            }
            LitePal.initialize(activity);
            // Starts the asynchronous chain that ends in initLauncher; launch returns before that
            // chain completes.
            getInstance().initDatConfig();
        } catch (Throwable e) {
            e.printStackTrace();
            instance = null;
            LOG.i("插件启动异常:", e.getMessage());
            if (CloudUtil.isStreamApp() && presenter != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 4130);
                presenter.onMessageReceive(bundle);
            }
        }
        return instance;
    }


    /**
     * On success, stream apps first set up the player view, then offline handling, online
     * parameters and the upgrade check, which in turn leads to changeRunType.
     */
    public void initDatConfig() {
        DatConfigManager.getInstance().init(activity, String.valueOf(mAppId), new DatConfigManager.ConfigCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                if (CloudUtil.isStreamApp()) {
                    PlayerViewManager.getInstance().init();
                }
                OfflineManager.getInstance().init();
                LOG.i("开始请求侧边栏数据", "start");
                OnlineConfigHelper.getInstance().requestOnlineConfigParams();
                getInstance().checkApkUpgrade();
            }

            @Override
            public void onFailed() {
                LOG.i("Launcher", "初始化参数异常");
                ConfigBean configBean = DatConfigManager.getInstance().getConfigBean();
                // The failure is reported to the presenter only when no ConfigBean is available at
                // all; if one was already loaded, the failure is just logged.
                if (CloudUtil.isStreamApp() && presenter != null && configBean == null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 4130);
                    presenter.onMessageReceive(bundle);
                }
            }
        });
    }


    /**
     * MQTT startup errors are printed and swallowed so they cannot abort initializeOnce.
     */
    private void initMQTT() {
        try {
            MQTTHelper.initMQTT();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * The listener callbacks are empty, so connection state is not acted on here. connect is
     * called right after initSDK, and any throwable is only logged.
     */
    private void initIMSDK() {
        try {
            Bundle bundle = new Bundle();
            IMManager.getInstance().initSDK(bundle, new IMSDKListener() {
                @Override
                public void onClose() {
                }

                @Override
                public void onConnectFailed() {
                }

                @Override
                public void onConnectSuccess() {
                }

                @Override
                public void onMessage(String message) {

                }
            });
            IMManager.getInstance().connect();
        } catch (Throwable e) {
            LOG.i(TAG, "长连接异常");
            e.printStackTrace();
        }
    }

    private static ClassLoader mClassLoader;
    public static final String TAG = "Launcher";
    private static Launcher instance;
    public static Handler handler;
    public static Bundle launchBundle;
    public static MainPresenter presenter;
    /**
     * True until the first gamepad callback arrives, so that first callback is treated as the
     * initial state rather than a new connection.
     */
    boolean isInitGamePad = true;

    public static int screenWidth;

    /**
     * First callback with connected=true only reports event 2; a later true callback also calls
     * onGamePadConnected before reporting. A false callback only clears the first-call flag.
     */
    private void initGamePad() {
        InputDeviceManager.getInstance().setGamePadListener(new InputDeviceManager.GamePadListener() {
            @Override
            public void isConnected(boolean connected) {
                if (connected) {
                    if (!isInitGamePad) {
                        FloatMenuTaskManager.getInstance().onGamePadConnected();
                    }
                    //手柄连接
                    ReportUtils.getInstance().report(2);
                }
                isInitGamePad = false;
            }
        });
        InputDeviceManager.getInstance().getGamePadState();
    }


    /**
     * When the cloud property is "sub_pack_stream" or the box property is "appbox", init waits for
     * the FPS check to finish; otherwise it runs immediately. Every path runs initLauncher before
     * the parked login.
     */
    private void changeRunType() {
        if ("sub_pack_stream".equalsIgnoreCase(CloudUtil.getCloudPropert())) {
            FpsCheckManager.getInstance().init(new FpsCheckManager.RunTypeChangeCallback() {
                @Override
                public void onFinish() {
                    instance.initLauncher(activity, mAppId, mChannel);
                    // A login request made before userLogin existed was parked in loginRunable;
                    // running it here completes that request once init is done.
                    if (loginRunable != null) {
                        loginRunable.run();
                    }
                }
            });
        } else if ("appbox".equalsIgnoreCase(CloudUtil.getBoxCloudProp())) {
            FpsCheckManager.getInstance().init(new FpsCheckManager.RunTypeChangeCallback() {
                @Override
                public void onFinish() {
                    instance.initLauncher(activity, mAppId, mChannel);
                    if (loginRunable != null) {
                        loginRunable.run();
                    }
                }
            });
        } else {
            instance.initLauncher(activity, mAppId, mChannel);
            if (loginRunable != null) {
                loginRunable.run();
            }
        }
    }


    //检测更新信息
    private void checkApkUpgrade() {
        // changeRunType runs on both success and failure, so a failed upgrade check never blocks
        // startup.
        ApkUpgradeManager.getInstance().init(activity);
        ApkUpgradeManager.getInstance()
                .checkUpgrade(new ApkUpgradeManager.ApkUpgradeCallback() {

                    @Override
                    public void onSuccess() {
                        instance.changeRunType();
                    }

                    @Override
                    public void onFailed() {
                        instance.changeRunType();
                    }

                });
    }


    /**
     * Each item is routed by its availability flag. Flag 1 is handed to the task manager and
     * starts polling, flag 2 replaces marqueeBeanData, and flag 3 is appended to the list. Other
     * flags are ignored. Example: flags [1,3,3,2] give one polling start, a list of two and one
     * stored bean.
     */
    private void marqueeRunning(String appId, String channel) {
        taskManager = FloatMenuTaskManager.getInstance();
        marqueeSplashTask = MarqueeSplashTask.getInstance();
        marqueeSplashTask.setOnShowSplashTips(this);
        // The list is replaced before the request, so during the request getMarqueeBeanDataList
        // returns an empty list; before marqueeRunning ever runs, it returns null.
        marqueeBeanDataList = new ArrayList<>();
        Api.getMarquee(appId, channel, new JsonCallback<String>() {
            @Override
            public void onError(Exception e) {
                LOG.i("gxl", "onError:  request marquee fail =" + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                LOG.i("gxl", "onResponse: request marquee data =" + response);
                if (response != null) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<MarqueeBean.MarqueeBeanData>>() {
                    }.getType();
                    List<MarqueeBean.MarqueeBeanData> list =
                            gson.fromJson(response, type);
                    // A null or empty parse result leaves the list empty and the stored bean
                    // unchanged.
                    if (list != null && list.size() > 0) {
                        LOG.i("gxl", "onResponse: marquee list size  =  " + list.size());
                        for (MarqueeBean.MarqueeBeanData data : list) {
                            switch (data.getAvailableFlag()) {
                                case 1:
                                    taskManager.setMarqueeData(data);
                                    taskManager.startPollingMarquee();
                                    break;
                                case 2:
                                    Launcher.this.marqueeBeanData = data;
                                    break;
                                case 3:
                                    marqueeBeanDataList.add(data);
                                    break;
                            }
                        }
                    }
                }
            }
        });
    }

    public MarqueeBean.MarqueeBeanData getMarqueeBean() {
        return marqueeBeanData;
    }

    public List<MarqueeBean.MarqueeBeanData> getMarqueeBeanDataList() {
        return marqueeBeanDataList;
    }

    /**
     * Host extras are positional: index 0 is an Observable for events, 1 the SDKInterface, 2 a
     * launch Bundle. A one-element array is ignored. A bad cast at index 1 is logged alone, while
     * a bad cast at 0 or 2 is caught by the outer handler. Because it calls getInstance(), this
     * must run after the instance exists.
     */
    private static void setOthers(Object[] others) {
        if (others == null) {
            return;
        }

        try {
            if (others.length >= 2) {
                Observable observable = (Observable) others[0];
                ObservableUtils.getInstance().setEventObservable(null, observable);
                try {
                    getInstance().sdkInterface = (SDKInterface) others[1];
                } catch (Throwable e2) {
                    LOG.i("SDKInterface 异常", e2.getMessage());
                }
            }

            if (others.length >= 3) {
                launchBundle = (Bundle) others[2];
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            LOG.i("setOthers", "获取其他参数异常");
        }

    }


    /**
     * Resource upgrade before login runs only for app id 184894, with register distance 0;
     * completion is only logged.
     */
    private void UpgradeResBeforeLogin() {
        Log.i(TAG, "UpgradeResBeforeLogin");
        List<Integer> gameList = Arrays.asList(184894);
        if (gameList.contains(mAppId)) {
            ResUpgradeManager.getInstance().init(mActivity);
            ResUpgradeManager.getInstance().setRegisterDistance(0);
            ResUpgradeManager.getInstance().setOnCheckListener(new ResUpgradeManager.OnCheckListener() {
                @Override
                public void onComplete() {
                    Log.i(TAG, "res upgrade complete");
                }
            });
            ResUpgradeManager.getInstance().checkUpdate();
        } else {
            Log.i(TAG, " not need upgrade res before login");
        }

    }

    /**
     * initializeOnce comes first so statistics, virtual SDK, MQTT and gamepad setup exist before
     * the per-launch parts. UserLogin and the portrait login dialog are rebuilt on every call, so
     * earlier references become stale.
     */
    private void initLauncher(Activity activity, int appId, String channel) {
        mActivity = activity;
        initializeOnce();

        marqueeRunning(String.valueOf(appId), channel);
        BaseApplication.setApplication(activity.getApplication());
        GameConfigManager.getInstance().init(mActivity);
        GameConfigManager.getInstance().checkGameConfig();
        UpgradeResBeforeLogin();
        detectionPermission();
        LOG.i("初始化登录帮助类", "start");
        userLogin = new UserLogin(mActivity);
        userLogin.initInfo();
        touchPortraitDialog = new LoginTouchPortraitDialog(mActivity);
        LOG.i("初始化登录帮助类", "end");
        LOG.i("初始化广告", "start");
        adControl = new AdControl();
        // The last argument passes true for non-phone devices, so ads are set up in TV mode there.
        adControl.init(mActivity, appId, channel, !DensityUtil.isPhone(mActivity));
        LOG.i("初始化广告", "end");
        LOG.i("初始化支付", "start");
        StvPay.init(mActivity);
        LOG.i("初始化支付", "end");


        // The remaining steps (IM connection, cloud presenter, notices) come after payment init,
        // and the elapsed-time log measures from startTime set in launch.
        initTalkingData();
        LOG.i("gxl", "initIMSDK  start");
        initIMSDK();
        LOG.i("gxl", "initIMSDK  end");
        UMEvent.onEvent(null, "PROC_onCreate");
        Log.i(TAG, "PluginFrameworkInfo:" + PluginFrameworkInfo.getFrameworkVersion());
        initCloud();
        initNotice();
        Log.i("userLogin", "从初始化到登录消耗时间：" + (System.currentTimeMillis() - startTime) / 1000);
    }

    /**
     * Runs once per Launcher object. Device statistics are posted 3000 ms later on mHandler, and
     * the downloader is configured with database persistence, a 30 s read timeout and a 15 s
     * connect timeout.
     */
    private void initializeOnce() {
        if (statisticsRunnable != null) {
            LOG.i(TAG, "此方法内的代码只执行一次初始化操作，云游戏厅再次启动的时候不会重新调用");
            return;
        }
        LOG.i("初始化统计", "start");
        statisticsRunnable = new StatisticsRunnable(mActivity);
        mHandler.postDelayed(statisticsRunnable, 3000);
        initVirtual();
        LOG.i("gxl", "启动mqtt  start");
        initMQTT();
        LOG.i("gxl", "启动mqtt  end");
        LOG.i(TAG, "初始化手柄监听 start");
        initGamePad();
        LOG.i(TAG, "初始化手柄监听 end");
        Utils.initLocationInfo();

        PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
                .setDatabaseEnabled(true)
                .setReadTimeout(30_000)
                .setConnectTimeout(15_000)
                .build();
        PRDownloader.initialize(mActivity, config);
    }

    /**
     * Fetches the game notice; the callback only logs the result.
     */
    private void initNotice() {
        LOG.i(TAG, "初始化Notice start");
        NoticeManager.getInstance().getGameNotice(new NoticeManager.NoticeManagerCallback() {
            @Override
            public void onFinish(GameNoticeResult noticeResult) {
                LOG.i(TAG, "notice result:" + noticeResult);
            }
        });
        LOG.i(TAG, "初始化Notice end");
    }

    /**
     * Channel "xiaoqi" never triggers a request. App 119680 on channel "changchengK" asks only for
     * storage; everything else asks for phone state and storage, with request code 1.
     */
    private void detectionPermission() {
        if ("xiaoqi".equals(mChannel)) {
            return;//xiaoqi 不主动申请权限
        }
        String[] permissions = new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
        if (mAppId == 119680 && "changchengK".equals(mChannel)) {
            permissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            };
        }
        PermissionUtils.checkAndRequestMorePermissions(mActivity, permissions, 1);
    }


    /**
     * Adds nothing beyond default Handler behaviour; it exists to host delayed posts that
     * removeAllMessage can cancel.
     */
    private static class MyHandler extends Handler {

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
        }
    }


    /**
     * Sends each device metric as a separate event. The screen size is formatted like "sw:1920
     * sh:1080", and the MAC address is MD5-hashed before sending. Any throwable stops the
     * remaining events and is logged.
     */
    public static class StatisticsRunnable implements Runnable {
        private Context mContext;

        public StatisticsRunnable(Context context) {
            mContext = context;
        }

        @Override
        public void run() {
            statisticsDeviceInfo();
        }

        public void statisticsDeviceInfo() {
            try {
                String memory = DeviceState.getTotalMemory(mContext);
                String frees = DeviceState.getFreeMemory(mContext);
                UMEvent.onEvent(mContext, "DEV_PLUGIN_brand", GetAppInformationUtils.getBrand());
                UMEvent.onEvent(mContext, "DEV_PLUGIN_model", GetAppInformationUtils.getModel());
                UMEvent.onEvent(mContext, "DEV_PLUGIN_cpu", GetAppInformationUtils.getCpuInfo());
                UMEvent.onEvent(mContext, "DEV_PLUGIN_memory", memory);
                UMEvent.onEvent(mContext, "DEV_PLUGIN_memory_available", frees);
                UMEvent.onEvent(mContext, "DEV_PLUGIN_storage", String.valueOf(GetAppInformationUtils.getSDCardInfo()));
                int[] screenPixels = GetAppInformationUtils.getScreenPixels(mContext);
                String screenSize = "sw:" + screenPixels[0] + " sh:" + screenPixels[1];
                UMEvent.onEvent(mContext, "DEV_PLUGIN_dpi", screenSize);
                UMEvent.onEvent(mContext, "DEV_PLUGIN_tvOrPhone", DensityUtil.isPhone(mContext) ? "Phone" : "TV");
                String macAddree = Encrypt.encryptToMD5(Utils.getLocalMacAddressFromWifiInfo(mContext));
                UMEvent.onEvent(mContext, "DEV_PLUGIN_mac", macAddree);
                UMEvent.onEvent(mContext, "DEV_PLUGIN_control_device", GetAppInformationUtils.getGamePad());
            } catch (Throwable e) {
                LOG.i("统计数据有异常", e.getMessage());
            }

        }
    }


    public static int resolutionIndex = 1;
    /**
     * Buffers interceptor log lines per request id until the end marker arrives; a concurrent map
     * is used because interceptor callbacks can come from several OkHttp threads.
     */
    private Map<Integer, LogBean> logMap = new ConcurrentHashMap<>();

    /**
     * Builds the global OkHttp client. The body-level logging interceptor is attached only while
     * LogWindow reports logging open, and timeouts are 15 s connect, 30 s read and 10 s write.
     */
    private void initOkHttp3() {
        try {
            CustomLoggerInterceptor loggingInterceptor = new CustomLoggerInterceptor(new CustomLoggerInterceptor.Logger() {
                @Override
                public void log(int id, String message) {
                    LOG.i("JsonCallback", message);
                    LogBean logBean;
                    // The first line seen for an id only creates an empty bean and is not
                    // appended; later lines, except the end marker, are appended with a newline.
                    if (logMap.containsKey(id)) {
                        //存在逻辑
                        logBean = logMap.get(id);
                        if (logBean == null) {
                            return;
                        }
                        if (!message.contains("HTTP-LOG-END")) {
                            logBean.appendLog(message);
                            logBean.appendLog("\n");
                        }
                    } else {
                        //不存在  直接加入到logMap中
                        logBean = new LogBean();
                        logBean.setSb(new StringBuffer());
                        logMap.put(id, logBean);
                    }

                    // The start marker sets the URL to the piece after the first '=' up to any
                    // next '='. The end marker copies the buffer into the bean's content, hands it
                    // to LogRuntime and drops the id, so a reused id starts fresh.
                    if (message.contains("HTTP-LOG-START")) {
                        logBean = logMap.get(id);
                        if (logBean == null) {
                            return;
                        }
                        logBean.setUrl(message.split("=")[1]);
                    } else if (message.contains("HTTP-LOG-END")) {
                        logBean = logMap.get(id);
                        if (logBean == null) {
                            return;
                        }
                        logBean.setContent(logBean.getSb().toString());
                        LogRuntime.getInstance().addLog(logBean);
                        logMap.remove(id);
                    }


                }
            });
            loggingInterceptor.setLevel(CustomLoggerInterceptor.Level.BODY);


            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(15_000, TimeUnit.MILLISECONDS)
                    .readTimeout(30_000, TimeUnit.MILLISECONDS)
                    .writeTimeout(10_000, TimeUnit.MILLISECONDS);
            if(LogWindow.isLogOpen(mActivity)){
                builder.addInterceptor(loggingInterceptor);
            }
            OkHttpClient okHttpClient = builder.build();
            // Installs this client as the shared one behind OkHttpUtils, so every later request
            // picks up these timeouts.
            OkHttpUtils.initClient(okHttpClient);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initTalkingData() {
        UMEvent.setTalkingDataAccount(mActivity);
    }

    /**
     * The cloud presenter is created only when the framework version is at least 206 and this is a
     * stream app. An existing presenter is re-initialised only while GameCenterManager reports a
     * game starting.
     */
    private void initCloud() {
        try {
            LOG.i("Launcher", "initCloud start");
            CloudManager.init();
            //云游戏
            if (PluginFrameworkInfo.getFrameworkVersion() >= 206 && CloudUtil.isStreamApp()) {
                if (presenter == null) {
                    LOG.i("Launcher", "MainPresenter.getInstance()");
                    presenter = MainPresenter.getInstance();
                    presenter.init();
                } else if (GameCenterManager.getInstance().isStarting()) {
                    presenter = MainPresenter.getInstance();
                    presenter.init();
                }
            }
            LOG.i("Launcher", "initCloud end");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    public UserLogin getUserLogin() {
        return userLogin;
    }

    public void setUserLogin(UserLogin userLogin) {
        this.userLogin = userLogin;
    }

    //虚拟层
    private void initVirtual() {
        try {
            LOG.i("初始化虚拟层", "start");
            XYSDK.getInstance().setSDKListener(new IXYSDKListener() {
                public void onInitResult(int code, String msg) {
                    Log.d("XYSDK", "init result.code:" + code + ";msg:" + msg);
                }

                public void onLoginResult(int code, String msg) {
                    LOG.i("onLoginResult", "code->" + code + " data->" + msg);
                    // Code 4 with a non-empty message means a third-party login. The JSON becomes
                    // a ThirdLogin and is uploaded with the init access token. The login-type
                    // cache 3 and visitor status are recorded even if parsing yields null.
                    if (code == 4 && !StringUtils.isEmpty(msg)) {
                        thirdLogin = GsonUtil.parseJsonToBean(msg, ThirdLogin.class);
                        UserLogin userLogin = getUserLogin();
                        if (userLogin != null && thirdLogin != null) {
                            String initAccessToken = userLogin.getInitAccessToken();
                            LOG.i("onLoginResult", "ThirdLogin->" + thirdLogin.toString());
                            callThirdLoginByGame(thirdLogin.getAccount(), initAccessToken, thirdLogin.getAge());
                        }

                        //登录类型内存缓存
                        LoginMainPresenter.saveLoginTypeCache(3);
                        //记录状态
                        RecordStatusUtil.getInstance().setVisitorStatus(true);

                    }
                }

                public void onPayResult(int code, String msg) {
                    Log.d("XYSDK", "pay result. code:" + code + ";msg:" + msg);
                    // Maps SDK pay codes to the plugin's payType 2 results: 10 becomes success (0)
                    // with the SDK message, 12 becomes cancel (-2), 11 and 13 become failure (-1).
                    // Other codes are ignored.
                    switch (code) {
                        case 10:
                            payCallBack(2, 0, msg);
                            break;
                        case 12:
                            payCallBack(2, -2, "取消支付");
                            break;
                        case 11:
                            payCallBack(2, -1, "支付失败");
                            break;
                        case 13:
                            payCallBack(2, -1, "未知错误");
                            break;
                    }
                }

                public void onLogout(int code, String msg) {
                    LOG.i(TAG, "onLogout->code:" + code + " message:" + msg);
                    // Code 8 logs out on the server. Code 14 shows the exit dialog on channel
                    // "haixinph" and kills the process on any other channel.
                    switch (code) {
                        case 8:
                            userLogoutFromServer();
                            break;
                        case 14:
                            if (mChannel.equalsIgnoreCase("haixinph")) {
                                showExit(0);
                            } else {
                                LOG.i(TAG, "System.exit");
                                android.os.Process.killProcess(android.os.Process.myPid());
                            }
                            break;
                    }
                }

                public void onSwitchAccount(int code, String msg) {

                }
            });
            XYSDK.getInstance().init(mActivity);
            XYSDK.getInstance().onCreate();
            LOG.i("初始化虚拟层", "end");
        } catch (Throwable e) {
            LOG.i("初始化虚拟层", "error:" + e.getMessage());
        }
    }


    public ThirdLogin getThirdLogin() {
        return thirdLogin;
    }


    public static ClassLoader getClassLoader() {
        return mClassLoader;
    }


    /**
     * The content is set before the menu bar is shown so the bar displays this entry.
     */
    @Override
    public void onShowSplashTips(MarqueeBean.MarqueeBeanData marqueeBeanData) {
        MenubarManager.setMarqueeContent(marqueeBeanData);
        MenubarManager
                .getInstance(activity)
                .showMenuBar();
    }

    //加载动画
    private LoadingView loadingView;

    /**
     * Lazily created on the static activity and reused; calling it while the view is already
     * showing does nothing.
     */
    public void showLoadingView() {
        if (loadingView == null) {
            loadingView = new LoadingView(activity);
        }
        if (!loadingView.isShowing()) {
            loadingView.show();
        }
    }

    /**
     * Safe to call repeatedly: a missing or hidden view is skipped, and dismiss errors are only
     * logged.
     */
    public void hideLoadingView() {
        try {
            Log.i("hideLoadingView", "userLogin-> 开始初始化------1");
            if (loadingView != null) {
                if (loadingView.isShowing()) {
                    Log.i("hideLoadingView", "userLogin-> 开始初始化------2");
                    loadingView.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("hideLoadingView", "userLogin-> 开始初始化------error");
        }
    }

    /**
     * The clicked view is ignored; this behaves exactly like showLoginTv.
     */
    public void showLoginWeichat(View v) {
        showLoginTv();
    }


    private BaseDialog currentDialog;

    /**
     * Third-party login asks the host and the virtual SDK to log in and shows no dialog. Otherwise
     * portrait orientation (1) reuses the portrait dialog if it is hidden, and landscape builds a
     * new TV dialog of type 2 each time. currentDialog remembers what dismissLoginTv should close.
     */
    public void showLoginTv() {
        if (LoginInfo.isThirdLogin(mActivity)) {
            UMEvent.onEvent(mActivity, "LOGIN_OPTION_third_btn_clicked");
            UMEvent.umevent(mActivity, LoginTvDialog.LoginType.Other);
            LOG.i("点击了三方登录", "------");
            Launcher.getInstance().thirdLogin();
            XYSDK.getInstance().login();
            return;
        } else {
            if (DeviceState.getOrientation(mActivity) == 1) {
                if (touchPortraitDialog != null && !touchPortraitDialog.isShowing()) {
                    dismissExistDialog();
                    touchPortraitDialog.show();
                    currentDialog = touchPortraitDialog;
                }
            } else {
                LoginTvDialog login = new LoginTvDialog(mActivity, new LoginTvDialog.TvDialogCallback() {
                    @Override
                    public void onDispatchKeyEvent(int keycode, KeyEvent event) {

                    }
                }, 2);
                login.show();
                currentDialog = login;
            }
        }
    }

    public void dismissLoginTv() {
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
    }

    /**
     * Nulling the field makes the next showExit fetch a fresh MyAlertDialog and lets the canShow
     * check pass.
     */
    private void dismissExistDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    /**
     * No-op until initLauncher has created UserLogin.
     */
    public void dismissLoadingDialog() {
        if (userLogin != null) {
            userLogin.dismissLoading();
            userLogin.dismissGift();
        }
    }


    /**
     * Ignored while a login is in flight. The completion listener is installed before starting, so
     * a fast completion still clears the flag and opens the handbook.
     */
    public void userLoginByCpp() {
        LOG.i(TAG, "userLoginByCpp()");
        if (isLogining) {
            return;
        }
        isLogining = true;
        userLogin.setOnCompleteListener(new UserLogin.UserLoginCompleteListener() {
            @Override
            public void onComplete() {
                isLogining = false;
                GameHandbookWindow.showHandbook(mActivity);
            }
        });
        userLogin.userLoginByCpp();
    }

    /**
     * adControl is created in initLauncher, so this and onSceneChange require init to have
     * finished.
     */
    public void onMessage(String msg) {
        LOG.i("onMessage", msg);
        adControl.onMessage(msg);
    }

    public void onSceneChange(String scene) {
        LOG.i("onSceneChange", scene);
        adControl.onSceneChange(scene);
    }


    /**
     * In cloud mode, the request goes over IPC as a "logout" event carrying the type and no dialog
     * appears. Locally, a dialog appears only when the activity is alive and no alert is showing.
     * Type 0 confirms exit; any other type confirms logout and stops the game.
     */
    public void showExit(int type) {

        if(CloudUtil.isCloud()){
            LOG.i("sjy", "LogoutEvent is cloud");
            ApiEventMsg apiEventMsg = new ApiEventMsg("logout");
            Map<String, Object> map = new HashMap<>();
            map.put("type", type);
            apiEventMsg.setValue(map);
            String apiEventMsgJson = GsonUtil.bean2Json(apiEventMsg);
            IPCServer.getInstance().sendMessage(apiEventMsgJson);
            LOG.i("sjy", "LogoutEvent send message end");
            return;
        }


        boolean canShow = false;
        if (mActivity != null && !mActivity.isFinishing() && !(alertDialog != null && alertDialog.isShowing())) {
            canShow = true;
        }
        LOG.i("showExit mActivity != null", String.valueOf((mActivity != null)));
        LOG.i("showExit !mActivity.isFinishing()", String.valueOf((!mActivity.isFinishing())));
        LOG.i("showExit alertDialog", String.valueOf(!(alertDialog != null && alertDialog.isShowing())));
        LOG.i("showExit canShow", String.valueOf(canShow));
        LOG.i("showExit type", String.valueOf(type));
        if (!canShow) {
            return;
        }
        alertDialog = MyAlertDialog.getInstance(mActivity);
        if (type == 0) {
            alertDialog.setAlertMes("您确认要退出游戏吗？");
            alertDialog.setPositiveButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PostStateThread.getInstance().stopLoginLimit();
                    onExit();
                    exitSystem();
                }
            });
            alertDialog.show();
        } else {
            alertDialog.setAlertMes("您确认要注销登录吗？");
            alertDialog.setPositiveButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userLogoutFromServer();
                    PlayerViewManager.getInstance().stopGame();
                }
            });
            alertDialog.show();
        }
    }


    /**
     * Same cloud and dialog gating as showExit, but third-party channels are routed through the
     * virtual SDK. Type 0 shows the exit dialog only for channels that use the plugin's own exit
     * or are not third-party login channels, and otherwise calls XYSDK exit. Type 1 logs out
     * without a dialog. Other types do nothing.
     */
    public void onShowExit(int type) {

        if(CloudUtil.isCloud()){
            LOG.i("sjy", "LogoutEvent is cloud");
            ApiEventMsg apiEventMsg = new ApiEventMsg("logout");
            Map<String, Object> map = new HashMap<>();
            map.put("type", type);
            apiEventMsg.setValue(map);
            String apiEventMsgJson = GsonUtil.bean2Json(apiEventMsg);
            IPCServer.getInstance().sendMessage(apiEventMsgJson);
            LOG.i("sjy", "LogoutEvent send message end");
            return;
        }
        boolean canShow = false;
        if (mActivity != null && !mActivity.isFinishing() && !(alertDialog != null && alertDialog.isShowing())) {
            canShow = true;
        }
        LOG.i("onShowExit mActivity != null", String.valueOf((mActivity != null)));
        LOG.i("onShowExit !mActivity.isFinishing()", String.valueOf((!mActivity.isFinishing())));
        LOG.i("onShowExit alertDialog", String.valueOf(!(alertDialog != null && alertDialog.isShowing())));
        LOG.i("onShowExit canShow", String.valueOf(canShow));
        LOG.i("onShowExit showExit type", String.valueOf(type));
        if (!canShow) {
            return;
        }

        if (type == 0) {
            if (UserLogoutBySdkEvent.isThirdChannelUsexyExit() || !UserLogoutBySdkEvent.isThirdLoginChannel()) {
                alertDialog = MyAlertDialog.getInstance(mActivity);
                alertDialog.setAlertMes("您确认要退出游戏吗？");
                alertDialog.setPositiveButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PostStateThread.getInstance().stopLoginLimit();
                        onExit();
                        exitSystem();
                    }
                });
                alertDialog.show();
            } else {
                try {
                    XYSDK.getInstance().exit();
                } catch (Throwable e) {
                    LOG.i("Launcher", "退出异常 不影响其他逻辑:" + e.getMessage());
                }
            }
        } else if (type == 1) {
            boolean thirdLoginChannel = UserLogoutBySdkEvent.isThirdLoginChannel();
            if(thirdLoginChannel){
                XYSDK.getInstance().logout();
            }else{
                userLogoutFromServer();
            }

            PlayerViewManager.getInstance().stopGame();
        }
    }


    /**
     * Always stops the game and closes MQTT. A stream app only finishes its activity; otherwise
     * the plugin pushes a close-game message, finishes and ends the VM with System.exit(0).
     */
    public void exitSystem() {
        PlayerViewManager.getInstance().stopGame();
        try {
            MQTTHelper.close();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        CloudUtil.clearSdkType();

        if (CloudUtil.isStreamApp()) {
            if (mActivity != null) {
                mActivity.finish();
            }
        } else {
            PluginMessage.pushCloseGame();
            if (mActivity != null) {
                mActivity.finish();
            }

            System.exit(0);
        }
    }

    /**
     * Notifies the host; a missing host interface or a host failure is silently ignored.
     */
    public void onExit() {
        try {
            if (getSdkInterface() != null) {
                getSdkInterface().onExit();
            }
        } catch (Throwable e) {

        }
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }


    private int loginType;
    private String accessToken;

    public int getLoginType() {
        return loginType;
    }

    public String getUserName() {
        return userName;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * Steps run in a fixed order: reset the API context, store account names, record the current
     * account and login type, update visitor status, save a non-empty token, broadcast
     * login_complete, then hand off to UserLogin. Null UserLogin or result returns early with no
     * broadcast.
     */
    public void callNativeLogin(LoginResult loginResult
                               ) {
        if (userLogin == null) {
            LOG.i(TAG, "userLogin为空");
            return;
        }

        if (loginResult == null) {
            LOG.i(TAG, "userLogin为空");
            return;
        }
        try {
            ApiContext.getInstance(mActivity).reset();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        UserLogin.setXYAccountName(loginResult.getXyAccount());
        UserLogin.setUserNickName(loginResult.getGameNickName());
        InitInfo.saveAotuLoginname(mActivity, loginResult.getXyAccount());
        LOG.i(TAG, "loginResult = " + loginResult.toString());
        YTSRuntime.getInstance().setCurrentLoginAccount(loginResult);
        loginType = loginResult.getLoginType();
        setVisitorStatus();
        userName = loginResult.getGameAccount();
        accessToken = loginResult.getUserTk();

        if (!TextUtils.isEmpty(accessToken)) {
            InitInfo.saveUserTk(mActivity, accessToken);
        }

        InitInfo.saveXyCloudUsername(mActivity, loginResult.getXyAccount());
        //发送登录成功消息
        EventLoginComplete eventLoginComplete = new EventLoginComplete("login_complete");
        RxBus.getDefault().post(eventLoginComplete);

        login(loginType, userName, accessToken);

    }

    /**
     * Login type 8 marks a non-visitor, type 6 leaves the recorded status unchanged, and any other
     * type marks a visitor.
     */
    private void setVisitorStatus() {
        if (loginType == 8) {
            RecordStatusUtil.getInstance().setVisitorStatus(false);
        } else if (loginType != 6) {
            RecordStatusUtil.getInstance().setVisitorStatus(true);
        }
    }

    /**
     * After UserLogin handles the login, ads get the login type with the VMac number and UUID from
     * InitInfo, each converted to a string.
     */
    private void login(int loginType, final String userName, final String accountToken) {
        userLogin.callNativeLogin(loginType, userName, accountToken, 0);
        if (adControl != null) {
            adControl.setInitInfo(loginType, String.valueOf(getInitInfo().getVMacNum()), String.valueOf(getInitInfo().getUuidInt()));
        }


    }

    /**
     * Forwards the InitInfo and UserLogin values to the host for its own third-party login; a
     * missing UserLogin or host failure is caught and printed.
     */
    public void thirdLogin() {
        LOG.i("wj", "thirdLogin");
        try {
            InitInfo initInfo = userLogin.getInitInfo();
            if (sdkInterface != null) {
                sdkInterface.thirdLogin(initInfo.getFastLogin(), userLogin.getInitAccessToken(), initInfo.getVMacNum(), initInfo.getUuidInt(), initInfo.getUserType(), userLogin.getInitUserName(), initInfo.getUserNickName());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The login dialog is closed only when the upload succeeds, but the host is told the result
     * either way.
     */
    public void callThirdLoginByGame(String loginName, String accessToken, int age) {
        LOG.e("callThirdLoginByGame", "account:" + loginName);
        userLogin.uploadThirdUserInfo(loginName, accessToken, age, new UserLogin.ThirdUploadCompleteListener() {
            @Override
            public void onComplete(boolean isSuccess) {
                if (isSuccess) {
                    dismissLoginTv();
                }

                try {
                    LOG.i("第三方登录上传信息到服务器回调", String.valueOf(isSuccess));
                    sdkInterface.thirdLoginComplete(isSuccess);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * Re-initialises the presenter so the stream side forgets the login and the next login goes
     * through the login screen. It then blanks the stored name and token, hides the menu bar and
     * name overlay, and notifies the remote player and host. A throwable anywhere stops the
     * remaining steps.
     */
    public void logoutSuccess() {
        LOG.i(TAG, "logoutSuccess");
        try {
            //播流端的登录信息随注销丢掉, 之后的登录重新走登录界面
            if (presenter != null) {
                presenter.init();
            }
            InitInfo initInfo = getInitInfo();
            if (initInfo != null) {
                initInfo.setUserName("");
                initInfo.setAccessToken("");
                MenubarManager
                        .getInstance(mActivity)
                        .hideMenuBar();
                //隐藏用户名称
                UserNameManager.getInstance(mActivity).hide();
            }
            //通知云游戏服务器
            PlayerViewManager.getInstance().sendLogoutSuccess();
            if (sdkInterface != null) {
                LOG.i(TAG, "回调注销成功 start");
                sdkInterface.logoutSuccess();
                LOG.i(TAG, "回调注销成功 end");
            } else {
                LOG.i(TAG, "回调注销成功为空");
            }

            dismissExistDialog();
        } catch (Throwable e) {
            e.printStackTrace();
            LOG.i(TAG, "回调注销成功报错" + e.getMessage());
        }

    }

    public void logoutFailed() {
        LOG.i("wj", "logoutFailed");
        PlayerViewManager.getInstance().sendLogoutFailure();
        try {
            if (sdkInterface != null) {
                sdkInterface.logoutFailed();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Any JSON message containing systemSdkVersion, isTVOpt or loginStatus hides the loading view;
     * non-JSON text only logs. Stream apps stop there. Otherwise a non-empty message goes to the
     * host, and GameEngine receives every message, including empty ones.
     */
    public void onPluginMessage(String message) {
        Log.i(TAG, "onPluginMessage == " + message + " sdkInterface:" + sdkInterface);
        try {
            JSONObject jsonObject = new JSONObject(message);
            if (jsonObject.has("systemSdkVersion") || jsonObject.has("isTVOpt") || jsonObject.has("loginStatus")) {
                Launcher.getInstance().hideLoadingView();
            }
        } catch (Exception e) {
            Log.i(TAG, "关闭加载框message异常：" + e.getMessage());
        }
        try {
            if (CloudUtil.isStreamApp()) {
                //云游戏不需要通知游戏消息
            } else {
                if (sdkInterface != null && !TextUtils.isEmpty(message)) {
                    sdkInterface.onPluginMessage(message);
                    LOG.i(TAG, "回调js消息完成" + message);
                }

                GameEngine.getInstance().sendMessage(message);
            }

        } catch (Throwable e) {
            LOG.i(TAG, "回调游戏的message异常：" + e.getMessage());
        }

    }


    /**
     * Pay types 0 and 2 go through order backup first. Type 1 reports success straight to
     * payCallBack without any payment flow. Other types only record the charge request.
     */
    public void stvPay(StvPayInfo payInfo) {
        LOG.i("stvPay", "start");
        if (payInfo == null) {
            LOG.i("stvPay", "支付信息为空");
            return;
        }
        UMEvent.setTDChargeRequest(payInfo.getOrderId(), payInfo.getBody(), payInfo.getTotalFee(), "CNY", 0, mChannel);
        if (payInfo.getPayType() == 0) {
            LOG.i("stvPay:", "小Y支付");
            backupOrderCode(payInfo);
        } else if (payInfo.getPayType() == 1) {
            LOG.i("stvPay:", "旧版本的三方支付");
            payCallBack(1, 0, "三方支付");
        } else if (payInfo.getPayType() == 2) {
            LOG.i("stvPay:", "新版本的三方支付");
            backupOrderCode(payInfo);
        }

    }

    /**
     * Builds the order record posted before payment. A null app-id bean (goods types outside 0 to
     * 3) returns without any pay callback, so the caller hears nothing.
     */
    private void backupOrderCode(final StvPayInfo payInfo) {
        // 把订单信息上报备份服务器，容错处理
        final Map<String, String> params = new HashMap<>();
        params.put("longOrderNo", payInfo.getOrderId());

        // Channel "tcl" gets a short id from Encrypt.getUUID16; other channels use a random UUID
        // with hyphens removed, giving 32 hex characters.
        if (mChannel.equalsIgnoreCase("tcl")) {
            String shortOrderNo = Encrypt.getUUID16().trim();
            params.put("shortOrderNo", shortOrderNo);
        } else {
            params.put("shortOrderNo", UUID.randomUUID().toString().replaceAll("-", ""));
        }

        final PayAppIdBean appIdBean = getAppIdBean(payInfo);
        if (appIdBean == null) return;
        // Goods type 3 uses the fixed app number 124840 for both fields; other types use the
        // bean's app id.
        if(payInfo.getGoodsType() == 3){
            params.put("appNo", "124840");
            params.put("appIdIndependent",  "124840");
        }else{
            params.put("appNo", appIdBean.getAppId());
        }

        try {
            params.put("cashFee", StvPay.formateMoney(StvPay.getAmount(payInfo)));
            params.put("totalFee", StvPay.formateMoney(payInfo.getTotalFee()));
            params.put("body", URLEncoder.encode(payInfo.getBody(), "UTF-8"));
            params.put("transID", UUID.randomUUID().toString());
            params.put("discountFee", StvPay.formateMoney(payInfo.getDiscountFee()));
            params.put("discountPrice", StvPay.formateMoney(payInfo.getDiscountPrice()));

            // Extension data is skipped only for payType 2 without a main order id; every other
            // case adds it through StvPay.setExtend.
            boolean shouldInvoke = false; //是否动用三方支付
            if (payInfo.getPayType() == 2) {
                if (TextUtils.isEmpty(payInfo.getMainId())) {//如果主体订单号为空  调用三方支付
                    shouldInvoke = true;
                }
            }
            if (!shouldInvoke) {
                StvPay.setExtend("", mActivity, params, payInfo);
            }

            // Yields 2 for payType 2 and 1 for everything else; for example payType 0 gives "1".
            params.put("requestType", String.valueOf(payInfo.getPayType() == 0 ? 1 : (payInfo.getPayType() == 2 ? 2 : 1)));
            if(YGameToken.isYGame){
                params.put("pAppId", "167120");
            }


        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("channel", mChannel);
        LoginResult loginResult = YTSRuntime.getInstance().getCurrentLoginAccount();
        if (loginResult != null) {
            params.put("loginUserName", loginResult.getGameAccount());
        }
        params.put("tvOrPhone", DensityUtil.isPhone(null) ? "Phone" : "TV");
        params.put("attach", payInfo.getAttach());


        String playerName;
        // With a role account, its URL-encoded name (empty when missing), role id and server id
        // are added. Without one, only payType 2 fills these fields, using the fixed value
        // "xiaoy".
        final GameAccount gameAccount = GameAccount.getAccountInfo();
        if (gameAccount != null) {
            playerName = gameAccount.getRoleName();
            if (StringUtils.isEmpty(playerName)) {
                playerName = "";
            }
            try {
                playerName = URLEncoder.encode(playerName, "utf-8");
                params.put("playerName", playerName);
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }

            params.put("playerId", gameAccount.getRoleId());
            params.put("serverId", gameAccount.getServerId());
            LOG.i(TAG, "设置角色信息");
        } else {
            if (payInfo.getPayType() == 2) {
                playerName = "xiaoy";
                try {
                    playerName = URLEncoder.encode(playerName, "utf-8");
                    params.put("playerName", playerName);
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
                params.put("playerId", "xiaoy");
                params.put("serverId", "xiaoy");
                LOG.i(TAG, "设置角色信息");
            }

        }


        LOG.i("backupOrderCode", "params->" + params);
        // When certification applies, a user without real-name status sees only the certification
        // dialog and no order is posted here. The dialog buttons hand control to
        // CertificationHelper's callback.
        if (CertificationHelper.getInstance().certificationOpen() && !ChannelUtils.isCloseAuthentication()) {
            if (!CertificationHelper.getInstance().getRealNameAuthentication()) {
                CertificationDialog certificationDialog = new CertificationDialog(activity, new CertificationDialog.CertificationDialogCallback() {
                    @Override
                    public void ok() {
                        CertificationHelper.getInstance().setRealNameState(true);
                        CertificationHelper.getInstance().executeCallback();
                    }

                    @Override
                    public void cancel() {
                        CertificationHelper.getInstance().executeCallback();
                    }
                });
                certificationDialog.show();
            } else {
                if (CertificationHelper.getInstance().payLimitOpen()) {
                    // With the pay limit on, the server check decides. Warrant 1, any unlisted
                    // value and a request error all proceed to posting; 2 or 3 show the addiction
                    // dialog with its message and stop without a pay callback.
                    Api.payCheck(String.valueOf(payInfo.getTotalFee()), new JsonCallback<PayCheckResult>() {
                        @Override
                        public void onError(Exception exception) {
                            LOG.e("sjy", "pay check has exception = " + exception.getMessage());
                            backupAction(payInfo, params, gameAccount);
                        }

                        @Override
                        public void onResponse(PayCheckResult response) {
                            if (response.getPayWarrant() == 1) {
                                backupAction(payInfo, params, gameAccount);
                            } else if (response.getPayWarrant() == 2 || response.getPayWarrant() == 3) {
                                // The dialog is reused; if it is already visible it is dismissed
                                // and shown again so the new tips take effect.
                                if (addictionDialog == null) {
                                    addictionDialog = new AddictionDialog(activity);
                                }
                                addictionDialog.isCancellable(true);
                                addictionDialog.btuAddiction.setText("取消");
                                addictionDialog.exitGame = false;
                                addictionDialog.setTips(response.getMessage());
                                if (!addictionDialog.isShowing()) {
                                    addictionDialog.show();
                                } else {
                                    addictionDialog.dismiss();
                                    addictionDialog.show();
                                }
                            } else {
                                backupAction(payInfo, params, gameAccount);
                            }
                        }
                    });
                } else {
                    backupAction(payInfo, params, gameAccount);
                }
            }
        } else {
            backupAction(payInfo, params, gameAccount);
        }

    }

    /**
     * Posts the order. A request error or a non-"success" flag reports -1 for the order's pay
     * type, and a server ResultException also toasts its message. On success, a non-empty main id
     * with zero cash fee is reported as a type 0 success without starting any payment.
     */
    private void backupAction(StvPayInfo payInfo, Map<String, String> params, GameAccount gameAccount) {
        Api.postOrderInfo(params, new JsonCallback<String>() {
            @Override
            public void onError(Exception e) {
                LOG.i("JsonCallback", "backupAction:" + e.getMessage());
                if (e instanceof ResultException) {
                    ResultException exception = (ResultException) e;
                    ToastUtil.getInstance(mActivity).makeText(exception.getMessage());
                }
                payCallBack(payInfo.getPayType(), -1, "backupAction error");
            }

            @Override
            public void onResponse(String response) {
                GameBaseResult bean = GsonUtil.parseJsonToBean(response, GameBaseResult.class);
                if (bean != null && "success".equalsIgnoreCase(bean.getFlag())) {
                    String mainId = payInfo.getMainId();
                    double cashFee = payInfo.getCashFee();

                    if (!TextUtils.isEmpty(mainId) && cashFee == 0) {
                        payCallBack(0, 0, payInfo.getOrderId());
                        return;
                    }
                    // For payType 2, the XYSDK order uses the short order number. The price keeps
                    // decimals only when double pricing is supported; otherwise it is truncated,
                    // so 6.5 becomes "6". Descriptions are cut to 32 characters and product ids to
                    // 20.
                    if (payInfo.getPayType() == 2) {
                        PayParams mp = new PayParams();
                        mp.setOrderId(params.get("shortOrderNo"));//小Y订单
                        if(CloudUtil.isSupprotDoublePrice()){
                            mp.setPrice(String.valueOf(StvPay.getAmount(payInfo)));
                        }else{
                            mp.setPrice(String.valueOf((int)StvPay.getAmount(payInfo)));
                        }

                        mp.setProductDesc(Utils.getlimitString(payInfo.getDetail(), 32));//描述不能大于32
                        mp.setProductName(Utils.getlimitString(payInfo.getDetail(), 32));//描述不能大于32
                        mp.setProductId(Utils.getlimitString(payInfo.getGoodsId(), 20));
                        mp.setExtension(payInfo.getAttach());//额外参数
                        // For app name "TSSG", the extension set just above is replaced with the
                        // attach text cut to 32 characters.
                        if(mAppName.equalsIgnoreCase("TSSG")){
                            mp.setExtension(Utils.getlimitString(payInfo.getAttach(), 32));
                        }



                        if (gameAccount != null) {
                            mp.setRoleId(gameAccount.getRoleId());
                            mp.setRoleName(gameAccount.getRoleName());
                            mp.setServerId(gameAccount.getServerId());
                            mp.setServerName(String.valueOf(gameAccount.getServerId()));
                        } else {
                            LOG.i("JsonCallback", "支付的角色信息为空，使用xiaoy");
                            mp.setRoleId("xiaoy");
                            mp.setRoleName("xiaoy");
                            mp.setServerId("xiaoy");
                            mp.setServerName("xiaoy");
                        }

                        LOG.i("backupOrderCode params", GsonUtil.bean2Json(mp));
                        // The exit status is cleared right before the SDK pay call; the
                        // third-party result is then tracked under the long order number.
                        ActivityLifeCallback.setExitStatus(false);
                        XYSDK.getInstance().pay(mp);
                        ThirdPayManager.getInstance().thirdPayResult(params.get("longOrderNo"));
                    } else if (payInfo.getPayType() == 0) {
                        LOG.i("JsonCallback", "backup完成后的支付");
                        payByXiaoY(payInfo);
                    }
                    LOG.zz("backupOrderCode", "postOrderId onSuccess = " + response);
                } else {
                    payCallBack(payInfo.getPayType(), -1, "backupAction error");
                }

            }
        });
    }

    /**
     * Goods types 0 and 3 use the configured pay app id, while 1 and 2 use fixed ids. Any other
     * type yields null, which makes both payment paths return early. The callback URL is always
     * empty here.
     */
    private PayAppIdBean getAppIdBean(StvPayInfo payInfo) {
        PayAppIdBean appIdBean = null;
        if (payInfo.getGoodsType() == 0) {
            appIdBean = new PayAppIdBean(DatConfigManager.getInstance().getXYPayAppid(), "");
        } else if (payInfo.getGoodsType() == 1) {
            appIdBean = new PayAppIdBean("APP00001039", "");
        } else if (payInfo.getGoodsType() == 2) {
            appIdBean = new PayAppIdBean("APP00001042", "");
        }
        else if (payInfo.getGoodsType() == 3) {
            appIdBean = new PayAppIdBean(DatConfigManager.getInstance().getXYPayAppid(), "");
        }
        return appIdBean;
    }

    //小Y自身支付
    private void payByXiaoY(StvPayInfo payInfo) {
        PayAppIdBean appIdBean = getAppIdBean(payInfo);
        if (appIdBean == null) {
            LOG.i("appIdBean:", "为空");
            return;
        }
        LOG.i("appIdBean:", appIdBean.toString());
        payInfo.setCorpId("CM00001002");
        payInfo.setAppId(appIdBean.getAppId());
        payInfo.setAppChannel(mChannel);
        if (!StringUtils.isEmpty(payInfo.getNotifyUrl())) {
            payInfo.setNotifyUrl(payInfo.getNotifyUrl());
        } else {
            payInfo.setNotifyUrl(appIdBean.getCallbackUrl());
        }
        payInfo.setOutTradeNo(payInfo.getOrderId());

        payInfo.setTotalFee(payInfo.getTotalFee());
        payInfo.setCashFee(payInfo.getCashFee());
        payInfo.setDiscountFee(payInfo.getDiscountFee());
        payInfo.setAttach(payInfo.getAttach());
        payInfo.setDetail(payInfo.getDetail());
        payInfo.setCpName(payInfo.getCpName());
        payInfo.setBody(payInfo.getBody());
        payInfo.setPrePayInfo(payInfo.getPrePayInfo());
        String tvOrPhone = payInfo.getTvOrPhone();
        if (LOG.DEBUG) {
            LOG.e("stvPay:", GsonUtil.bean2Json(payInfo));
        }
        StvPay.pay(activity, payInfo, tvOrPhone, new MyPayResultListener(payInfo));
    }

    /**
     * Maps StvPay results to payType 0 callbacks. Code 0 posts a VIP-recharge event, reports
     * success, tells ads and requests the consume award. Codes -1 and -2 report failure or cancel
     * and tell ads the payment failed. Other codes are ignored.
     */
    public static class MyPayResultListener implements OnStvPayResultListener {
        private StvPayInfo mStvPayInfo;

        public MyPayResultListener(StvPayInfo stvPayInfo) {
            mStvPayInfo = stvPayInfo;
        }

        @Override
        public void onStvpayProcessor(int code, String msg) {
            switch (code) {
                case 0:
                    RxBus.getDefault().post(new EventCloudVipRecharge("stv_payment_success"));
                    Launcher.getInstance().payCallBack(0, 0, mStvPayInfo.getOrderId());

                    Log.i("Launcher", "StvPaymsg: " + msg + "StvPayCode" + code);
                    Launcher.getInstance().thirdPayComplete(mStvPayInfo.getOrderId(), String.valueOf(mStvPayInfo.getTotalFee()), true);
                    ConsumeAwardHelper.getInstance().getConsumeAward(mStvPayInfo.getOrderId());
                    break;
                case -1:
                    Launcher.getInstance().payCallBack(0, -1, msg);
                    Log.i("Launcher", "StvPaymsg: " + msg + "StvPayCode" + code);
                    Launcher.getInstance().thirdPayComplete(mStvPayInfo.getOrderId(), String.valueOf(mStvPayInfo.getTotalFee()), false);
                    break;
                case -2:
                    Launcher.getInstance().payCallBack(0, -2, msg);
                    Log.i("Launcher", "StvPaymsg: " + msg + "StvPayCode" + code);
                    Launcher.getInstance().thirdPayComplete(mStvPayInfo.getOrderId(), String.valueOf(mStvPayInfo.getTotalFee()), false);
                    break;
            }
        }
    }

    /**
     * Every result goes to the host and to the remote player process. Successful types 0 and 2 are
     * recorded as charges. A type 0 success refreshes the first matching screen: wallet dialog if
     * showing, else coupon mall if showing, else the user center if it exists. A failed type 2
     * cancels third-party tracking.
     */
    public void payCallBack(int payType, int status, String message) {

        payCallBackToHost(payType, status, message);

        //向远程进程发送支付的结果
        PlayerViewManager.getInstance().sendPayResult(payType, status, message);

        if ((payType == 0 || payType == 2) && (status == 0)) {
            UMEvent.setTDChargeSuccess(message);
        }
        //成功充值  更新用户数据
        if (payType == 0 && status == 0) {
            LOG.i("payCallBack", "payType=" + payType + " status:" + status + " message: 开始更新用户数据");
            if (UserWalletDialog.INSTANCE != null && UserWalletDialog.INSTANCE.isShowing()) {
                LOG.i("payCallBack", "payType=" + payType + " status:" + status + " message: 更新y币111");
                RxBus.getDefault().post(new EventRecharge(message));
            } else if (UserCouponMall.INSTANCE != null && UserCouponMall.INSTANCE.isShowing()) {
                LOG.i("payCallBack", "payType=" + payType + " status:" + status + " message: 更新代金券");
                CouponProxy.getInstance().checkOrderStatus(message);
            } else if (UserCenterDialog.userCenterDialog != null) {
                LOG.i("payCallBack", "payType=" + payType + " status:" + status + " message: 更新y币222");
                UserCenterDialog.userCenterDialog.getServerInfo();
            }
        }
        if (payType != 0) {
            if (payType == 2 && status != 0) {
                ThirdPayManager.getInstance().cancle();
            }
        }
    }

    /**
     * Host callback failures are printed and swallowed so they cannot break payCallBack's
     * remaining steps.
     */
    public void payCallBackToHost(int payType, int status, String message) {
        LOG.i("payCallBackToHost", "payType=" + payType + " status:" + status + " message:" + message);
        try {
            if (sdkInterface != null) {
                sdkInterface.payCallBack(payType, status, message);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The menu bar is shown only when the marquee is open on a non-phone device. On a phone with
     * the marquee open it is neither shown nor hidden, and with the marquee closed it is hidden.
     */
    public void checkSyncAccountPage() {
        LOG.i("checkSyncAccountPage", "");
        MenubarManager
                .getInstance(getContext());
        if (MenubarManager.isMarqueeOpen()) {
            LOG.i("MenuBarWindow", "显示menu提示界面");
            if (!DensityUtil.isPhone(getContext())) {
                MenubarManager
                        .getInstance(getContext())
                        .showMenuBar();
            } else {
                LOG.i("MenuBarWindow", "不符合条件 隐藏menu提示界面");
            }

        } else {
            LOG.i("MenuBarWindow", "隐藏menu提示界面");
            MenubarManager
                    .getInstance(getContext())
                    .hideMenuBar();
        }
    }

    //检查配置项中是否开启同步用户名字
    public boolean isSyncAccountTime() {
        LOG.i("isSyncAccountTime", "start");
        // Returns true only when the "sync" config is open and UserLogin reports login complete;
        // before initLauncher creates UserLogin the answer is false.
        boolean isOpen = MainConfigManager.getIns().isConfigOpen(getInstance().getContext(), "sync");

        if (userLogin != null) {
            LOG.i("isSyncAccountTime", "LoginComplete:" + userLogin.isLoginComplete() + "isOpen :" + isOpen);
            return userLogin.isLoginComplete() && isOpen;
        }
        return false;
    }

    /**
     * Reads from the UserLogin built in initLauncher, so callers must run after init.
     */
    public InitInfo getInitInfo() {
        return userLogin.getInitInfo();
    }

    /**
     * Cancels the pending statistics task too if its 3000 ms delay has not passed.
     */
    public void removeAllMessage() {
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * A login request parked while UserLogin did not exist yet; changeRunType runs it after
     * initLauncher.
     */
    private static Launcher.LoginRunable loginRunable;

    /**
     * Runs the actual login: it schedules the loading view to hide one second later, then starts
     * the login flow, or only logs if the launcher instance is gone. A parked request is cleared
     * when it runs, so a later relaunch does not log in again unasked.
     */
    private static class LoginRunable implements Runnable {

        @Override
        public void run() {
            loginRunable = null;
            try {
                // The loading view is hidden one second later on the static handler; an exception
                // while posting only skips the hide.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Launcher.getInstance().hideLoadingView();
                    }
                }, 1000);

            } catch (Exception e) {

            }
            LOG.i("userLogin", "userLogin()");
            if (getInstance() != null) {
                getInstance().userLoginByCpp();
            } else {
                LOG.i("userLogin", "还未初始化完成");
            }


        }
    }


    /**
     * Runs the login at once when init has created UserLogin; otherwise parks it. This needs a
     * live instance, since getInstance() is dereferenced directly.
     */
    public static void userLogin() {
        if (getInstance().getUserLogin() != null) {
            Launcher.LoginRunable loginRunable = new Launcher.LoginRunable();
            loginRunable.run();
        } else {
            loginRunable = new Launcher.LoginRunable();
        }
    }


    public AdControl getAdControl() {
        return adControl;
    }


    /**
     * True when UserLogin reports completion or when callNativeLogin has recorded an account;
     * either source alone is enough.
     */
    public boolean isLogin() {
        return (getUserLogin() != null && getUserLogin().isLoginComplete()) || YTSRuntime.getInstance().getCurrentLoginAccount() != null;
    }

    /**
     * Forwards a statistics event to the host when both instance and interface exist; failures are
     * logged, never thrown.
     */
    public static void onEventValue(String key, String newValue, Map<String, String> extAttributes, int count) {
        try {
            LOG.i("onEventValue", "统计开始");
            Launcher instance = getInstance();
            if (instance != null && instance.getSdkInterface() != null) {
                instance.getSdkInterface().onEventValue(key, newValue, extAttributes, count);
            }
            LOG.i("onEventValue", "统计结束");
        } catch (Throwable e) {
            LOG.i("onEventValue:", "调用统计异常：" + e.getMessage());
        }
    }


    public SDKInterface getSdkInterface() {
        return sdkInterface;
    }

    private AddictionDialog addictionDialog;
    private SDKInterface sdkInterface;


    /**
     * Null-safe at each level: with no instance or no UserLogin, nothing happens.
     */
    public static void userLogoutFromServer() {
        LOG.i(TAG, "userLogoutFromServer");
        Launcher launcher = Launcher.getInstance();
        if (launcher != null) {
            UserLogin userLogin = launcher.getUserLogin();
            if (userLogin != null) {
                LOG.i(TAG, "userLogoutFromServer called");
                userLogin.userLogoutFromServer();
            }
        }
    }


    /**
     * Persists the flag under "downloadBtnShow" through the preferences of the current activity,
     * so it needs a live instance.
     */
    public static void showDownloadBtn(boolean show) {
        PreferenceUitl preferenceUitl = PreferenceUitl
                .getInstance(Launcher.getInstance().getContext());
        preferenceUitl.saveBoolean("downloadBtnShow", show);
    }

    /**
     * 获取版本信息
     *
     * @return string type version name
     */
    public static String getVersion() {
        return PluginConstants.SDK_VERSION_NAME;
    }

    public static int getVersionInt() {
        return PluginConstants.SDK_VERSION_CODE;
    }

    /**
     * Writes the label text followed by the SDK version name.
     */
    public static void setVersion(TextView versionTv) {
        String text = "插件版本：";
        versionTv.setText(text + getVersion());
    }


    /**
     * Tear-down order: stop handler work, close dialogs and loading, reset reporting, hide
     * overlays and the float button, stop marquee polling, log out of the Tencent SDK when
     * present, clear statics and logout observers, then end the process with exit status 0.
     */
    public static void releaseSDK() {
        LOG.i("gxl", "releaseSDK");
        getInstance().removeAllMessage();  //handle停止消息发送
        getInstance().dismissLoginTv();
        getInstance().dismissExistDialog();
        getInstance().dismissLoadingDialog();
        ReportUtils.getInstance().init();
        //menubar hide
        MenubarManager
                .getInstance(getInstance().getContext())
                .hideMenuBar();
        //隐藏用户名称
        UserNameManager.getInstance(getInstance().getContext()).hide();

        //隐藏悬浮球
        FloatMenuBtnWindow.dismissFloatMenuBtn();
        UserCenterDialog.dismissUserCenter();
        EnterIntoGame.dissmissEnterBtn();
        FloatMenuTaskManager.getInstance().stopPolling();

        if (RecordStatusUtil.getInstance().isExistQQSdk()) {
            QQLoginHelper.getInstance().logout();
        }

        activity = null;
        instance = null;
        handler.removeCallbacksAndMessages(null);  //移除所有handle消息发送
        UserLogoutObservable.getInstance().unregisterAll();//移除所有注销登录监听
        //杀死插件进程
        Runtime.getRuntime().exit(0);
        if (presenter != null) {
            presenter.cancelHeartBeat();
        }
        LOG.i("wj", "releaseSDK");
    }

    /**
     * True only when the host assets contain "plugin_config"; false with no activity or on an I/O
     * error.
     */
    public static boolean isThirdApp() {
        if (activity == null) {
            return false;
        }
        boolean exists = false;
        try {
            exists = AssetUtil.exists(activity.getAssets(), "plugin_config");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return exists;
    }

    public void test(String test) {
        LOG.i("plugin 收到信息", test);
    }

    /**
     * Only logs the flag; nothing else reads it.
     */
    public void setIsTvOpt(boolean control) {
        LOG.i("setIsTvOpt:", String.valueOf(control));
    }

    public void requsetWxLoginInfo(Context context, BaseResp resp) {
        WxLoginHelper.getInstance().requsetWxLoginInfo(context, resp);
    }


    /**
     * 扫码枪
     */
    public void startScanner(String... params) {
        ScannerUtil.intentScanner(mActivity);
    }


    /**
     * 注意 第三方支付完成回调
     *
     * @param orderid
     * @param price
     * @param isPayOk
     */
    public void thirdPayComplete(String orderid, String price, boolean isPayOk) {
        LOG.i("thirdPayComplete", "orderCode:" + orderid + " price:" + price + " success:" + isPayOk);
        if (adControl != null) {
            adControl.payComplete(isPayOk);
        }
    }


    /**
     * These lifecycle hooks forward straight to XYSDK; onKillProcess only logs.
     */
    public void onResume(Context context) {
        LOG.i(TAG, "onResume");
        XYSDK.getInstance().onResume();
    }

    public void onPause(Context context) {
        LOG.i(TAG, "onPause");
        XYSDK.getInstance().onPause();
    }

    public void onStart(Context context) {
        LOG.i(TAG, "onStart");
        XYSDK.getInstance().onStart();
    }

    public void onStop(Context context) {
        LOG.i(TAG, "onStop");
        XYSDK.getInstance().onStop();
    }

    public void onDestroy(Context context) {
        LOG.i(TAG, "onDestroy");
        XYSDK.getInstance().onDestroy();
    }

    public void onKillProcess(Context context) {
        LOG.i(TAG, "onKillProcess");
    }

    /**
     * The virtual SDK sees the result first, then the Tencent SDK handler when that SDK is
     * present.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LOG.i(TAG, "onActivityResult->requestCode:" + requestCode + " resultCode:" + resultCode);
        XYSDK.getInstance().onActivityResult(requestCode, resultCode, data);

        //qq登录
        if (RecordStatusUtil.getInstance().isExistQQSdk()) {
            Tencent.onActivityResultData(requestCode, resultCode, data, QQLoginHelper
                    .getInstance()
                    .getIUiListener());
        }

    }


}
