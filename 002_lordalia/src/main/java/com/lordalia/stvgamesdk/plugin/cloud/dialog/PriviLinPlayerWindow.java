/*
 * Hosts a cloud-game video stream inside a dialog. playGame fetches a PrivilinConfig over the
 * network, then builds the video view, picking the old or new SDK class by reflection, runs
 * HmcpManager init once and starts the stream with options taken from the config. The dialog
 * registers itself as both the UI and player listener, so SDK status callbacks come back here and
 * doCallBack forwards them to MainPresenter as bundles and message codes. The view field is null
 * before the config arrives and after release, and most methods check it before acting. The last
 * cloud id and cToken are kept in preferences so that, for listed games, the previous session is
 * released before a new stream starts.
 */
package com.lordalia.stvgamesdk.plugin.cloud.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privilin.hmcp.Constants;
import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.beans.Message;
import com.privilin.hmcp.beans.ResolutionInfo;
import com.privilin.hmcp.beans.UserInfo;
import com.privilin.hmcp.beans.UserInfo2;
import com.privilin.hmcp.beans.VideoDelayInfo;
import com.privilin.hmcp.enums.ErrorType;
import com.privilin.hmcp.enums.KeyType;
import com.privilin.hmcp.enums.MessageType;
import com.privilin.hmcp.enums.NetWorkState;
import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.enums.StreamType;
import com.privilin.hmcp.listeners.HmcpPlayerListener;
import com.privilin.hmcp.listeners.HmcpUIListener;
import com.privilin.hmcp.listeners.OnInitCallBackListener;
import com.privilin.hmcp.listeners.OnSaveGameCallBackListener;
import com.privilin.hmcp.listeners.OnSendMessageListener;
import com.privilin.hmcp.listeners.OnSwitchStreamTypeListener;
import com.privilin.hmcp.utils.StatusCallbackUtil;
import com.privilin.hmcp.widgets.HmcpVideoView;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.cloud.BasePlayerWindow;
import com.lordalia.stvgamesdk.plugin.cloud.PrivilinConstant;
import com.lordalia.stvgamesdk.plugin.cloud.PlayerViewManager;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.PrivilinConfig;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;
import com.lordalia.stvgamesdk.plugin.interceptor.WrapWindowCallback;
import com.lordalia.stvgamesdk.plugin.module.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.module.login.CheckTokenManager;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.net.exception.ResultException;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.windows.LogWindow;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PriviLinPlayerWindow extends BasePlayerWindow implements HmcpUIListener, HmcpPlayerListener {

    private static final String TAG = "privilinPlayer";

    /**
     * Preference key for the cloud id saved in onSuccess and read back by getCloudId; the value is
     * stored as a long.
     */
    private static final String CLOUD_ID_KEY = "cloudIdKey";

    /**
     * Preference key for the cToken of each started stream, read back as the previous token when
     * the old cid is released.
     */
    private static final String CTOKEN_KEY = "cTokenKey";

    /**
     * Container for the video view and the red text view; removeAllViews on release drops both.
     */
    private FrameLayout play_root_view;

    /**
     * Visible only while onStreamStopBackground reports a stopped stream.
     */
    private ImageView iv_bg_stream_stop;

    /**
     * play resets this to false each time, so streams are requested in landscape.
     */
    private boolean isPortrait = false;

    /**
     * Set from the config response in getConfig; play shows a toast and returns while it is null.
     */
    private PrivilinConfig privilinConfig;
    // 海马sdk版本标识
    private boolean isOldPriviLinSdk;

    /**
     * Set by the HmcpManager init callback and cleared on release, so the first play after a
     * release runs init again.
     */
    private boolean initSuccess = false;

    /**
     * App channel from the config, with null turned into an empty string before it is used.
     */
    private String curAppChannel;

    // 需要释放上一次cid的游戏id
    private String[] releaseGame = {"178266", "105650"};

    HmcpManager hmcpManager;

    /**
     * Created in initPlayerView and set back to null in releasePlayerView; null means there is no
     * stream to control.
     */
    private HmcpVideoView television_video_view;

    /**
     * Debug readouts inside ll_video_debug; dealStatistics writes the latency, frame rate and
     * bitrate views on each play-status callback.
     */
    private TextView mRttView;
    private TextView mFpsView;
    private TextView mBitrateView;
    private TextView mPacketLossRateView;

    /**
     * Row of debug readouts; initView shows it only for domain type 1 or when LogWindow reports a
     * cloud frame.
     */
    private LinearLayout ll_video_debug;

    public PriviLinPlayerWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.privilin_player_window;
    }

    /**
     * The show and dismiss listeners tie the loading view to the dialog's life. Showing the dialog
     * starts the loading view. Dismissing it releases the player and hides the loading view, so
     * any path that dismisses the dialog also tears down the stream.
     */
    @Override
    public void initView(View parent) {
        play_root_view = parent.findViewById(R.id.play_root_view);
        iv_bg_stream_stop = parent.findViewById(R.id.iv_bg_stream_stop);

        mRttView = parent.findViewById(R.id.id_rtt);
        mBitrateView = parent.findViewById(R.id.id_bitrate);//码率
        mFpsView = parent.findViewById(R.id.id_fps);
        mPacketLossRateView = parent.findViewById(R.id.id_packet_loss_rate);
        ll_video_debug = parent.findViewById(R.id.ll_video_debug);

        if (DatConfigManager.getInstance().getDomainType() != 1 && !LogWindow.isCloudFrame(mContext)) {
            ll_video_debug.setVisibility(View.GONE);
        } else {
            ll_video_debug.setVisibility(View.VISIBLE);
        }
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                showLoadingView();
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                releasePlayerView();
                hideLoadingView();
            }
        });

        // getWindow is checked for null first, and the window's existing callback is kept inside
        // the WrapWindowCallback that replaces it.
        Window window = getWindow();
        if (window != null) {
            window.setCallback(new WrapWindowCallback(getWindow().getCallback()));
        }
    }

    /**
     * Must run before play, which does nothing while the view is null. invoke tries the old view
     * class first and, when that succeeds, has already stored the view, so a new HmcpVideoView is
     * built only when invoke fails. The dialog then becomes the view's UI and player listener,
     * which routes every SDK callback into this class.
     */
    private void initPlayerView() {
        isOldPriviLinSdk = invoke();
        Log.i(TAG, "television_video_view:" + isOldPriviLinSdk);
        if (!isOldPriviLinSdk) {
            television_video_view = new HmcpVideoView(getContext());
        }
        play_root_view.addView(television_video_view);

        television_video_view.setUIListener(this);
        television_video_view.setHmcpPlayerListener(this);

        TextView floatTextView = new TextView(getContext());
        floatTextView.setTextColor(Color.RED);
        // Added after the video view, so this red text view is drawn on top of the stream.
        play_root_view.addView(floatTextView);
    }

    /**
     * Acts only while a view exists, so a second call, such as stopGame followed by dismiss, does
     * nothing. release runs before onDestroy. Clearing initSuccess makes the next play run
     * HmcpManager init again.
     */
    private void releasePlayerView() {
        if (television_video_view != null) {
            LOG.i(TAG, "releasePlayerView start");
            television_video_view.release();
            television_video_view.onDestroy();
            play_root_view.removeAllViews();
            television_video_view = null;
            initSuccess = false;
            LOG.i(TAG, "releasePlayerView end");
        }
    }

    /**
     * The params string goes unchanged through getConfig and play into playHmStream, where it
     * becomes the appName option.
     */
    @Override
    public void playGame(String params) {
        LOG.i(TAG, "play game:" + params);
        getConfig(params);
    }

    /**
     * Fetches the config first. Only on a response are the view created and play started. Any
     * error fails the stream (4130); a ResultException also shows its message.
     */
    private void getConfig(final String params) {
        // The SDK type comes from MainPresenter for the key "hmy" and is sent with the config
        // request.
        String sdkType = MainPresenter.getInstance().getCloudSdkType("hmy");
        Api.getPrivilinConfig(sdkType, new JsonCallback<PrivilinConfig>() {
            @Override
            public void onError(Exception e) {
                if (e instanceof ResultException) {
                    ResultException ex = (ResultException) e;
                    ToastUtil.getInstance(mContext).makeText(ex.getMessage());
                }
                MainPresenter.getInstance().onMessageReceive(4130);
            }

            @Override
            public void onResponse(PrivilinConfig response) {
                privilinConfig = response;
                initPlayerView();
                play(params);
            }
        });
    }

    /**
     * Releases the view but leaves the dialog open. Because the view is rebuilt only in
     * getConfig's response, a new stream needs another playGame.
     */
    @Override
    public void stopGame() {
        releasePlayerView();
    }

    /**
     * Maps the caller's type to a resolution id: 1 gives "2", 2 gives "1", and any other type
     * gives "3". The type is first checked against the size of HmcpManager's list. For example,
     * with three entries a type of 3 returns at once, while a type of 1 looks for the entry with
     * id "2" and hands it to onSwitchResolution. If no entry has that id, nothing changes.
     */
    @Override
    public void switchResolution(int type) {
        if (television_video_view != null) {
            List<ResolutionInfo> resolutionInfo = HmcpManager.getInstance().getResolutionDatas();
            if (type > resolutionInfo.size() - 1) {
                return;
            }
            int id;
            switch (type) {
                case 1:
                    id = 2;
                    break;
                case 2:
                    id = 1;
                    break;
                default:
                    id = 3;
                    break;
            }
            for (ResolutionInfo rs : resolutionInfo) {
                if (rs.id.equals(String.valueOf(id))) {
                    Log.e(TAG, "switchResolution = " + rs.toString());
                    television_video_view.onSwitchResolution(1, rs, 0);
                    return;
                }
            }
        }
    }

    @Override
    public void switchStreamType(StreamType streamType, OnSwitchStreamTypeListener listener) {
        // Before initPlayerView or after release there is no view, and nothing is switched.
        if (television_video_view != null) {
            television_video_view.switchStreamType(streamType, listener);
        }
    }

    /**
     * Reads VERSION_CODE from the SDK's BuildConfig by reflection and treats 527 or higher as new,
     * so 526 gives false and 527 gives true. If the class or field cannot be read, the exception
     * is printed and the result is false. The check does not depend on isOldPriviLinSdk, which
     * invoke sets.
     */
    @Override
    public boolean isNotOldSdk() {
        int versionCode = 0;
        try {
            ClassLoader classLoader = this.getClass().getClassLoader();
            Class clazz = classLoader.loadClass("com.privilin.hmcp.BuildConfig");
            Field field = clazz.getDeclaredField("VERSION_CODE");
            versionCode = (int) field.get(null);
            if (versionCode >= 527) {
                Log.d("isNotOldSdk", versionCode + "true");
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("isNotOldSdk", versionCode + "false");
        return false;
    }

    @Override
    public void onShowLoading() {
        setLoadingViewAlpha(1);
    }

    @Override
    public void onStreamStopBackground(boolean isStreamStop) {
        if (iv_bg_stream_stop != null) {
            iv_bg_stream_stop.setVisibility(isStreamStop ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Lifecycle calls from here to onStop reach the view only while one exists.
     */
    @Override
    public void onStarted() {
        LOG.i(TAG, "onStarted");
        if (television_video_view != null) {
            television_video_view.onStart();
        }
    }

    @Override
    public void onRestart() {
        LOG.i(TAG, "onRestart");
        // A restart also needs the config, because it passes the configured play time.
        if (television_video_view != null && privilinConfig != null) {
            television_video_view.onRestart(privilinConfig.getPlayTime());
        }
    }

    @Override
    public void onResume() {
        LOG.i(TAG, "onResume");
        if (television_video_view != null) {
            television_video_view.onResume();
        }
    }

    @Override
    public void onPause() {
        if (television_video_view != null) {
            television_video_view.onPause();
        }
    }

    @Override
    public void onStop() {
        LOG.i(TAG, "onStop");
        if (television_video_view != null) {
            television_video_view.onStop();
        }
    }

    @Override
    public void sendCloudMessage(String data) {
        if (television_video_view == null) {
            return;
        }
        LOG.i("sjy", "sendMessage:" + data);
        // The same PAY_TYPE message goes either straight to sendMessage or through
        // invokeSendMessage's reflective call, depending on the BuildConfig version check. Both
        // listeners only log the result.
        if (isNotOldSdk()) {
            television_video_view.sendMessage(data, MessageType.PAY_TYPE, new OnSendMessageListener() {
                @Override
                public void result(boolean isSuccess, String messageId) {
                    Log.i("sjy", "send message result:" + isSuccess);
                }
            });
        } else {
            invokeSendMessage(data, MessageType.PAY_TYPE, new OnSendMessageListener() {
                @Override
                public void result(boolean isSuccess, String messageId) {
                    Log.i("sjy", "send message result:" + isSuccess);
                }
            });
        }
    }

    public void play(String params) {
        // A play before the config has arrived stops here with a toast.
        if (privilinConfig == null) {
            ToastUtil.show(mContext, "游戏参数不存在");
            return;
        }
        // Only the presence of the cToken is logged, never its value.
        LOG.i(TAG, "当前ctoken：" + (TextUtils.isEmpty(privilinConfig.getCtoken()) ? "" : "***"));

        curAppChannel = privilinConfig.getAppChannel() == null ? "" : privilinConfig.getAppChannel();
        isPortrait = false;

        // A "test" channel, in any letter case, sets the SDK's static debug flag; nothing here
        // sets it back to false.
        if ("test".equalsIgnoreCase(Launcher.mChannel)) {
            //测试环境
            Constants.IS_DEBUG = true;
        }

        // When the view is null this whole branch is skipped, and play returns without any
        // callback or message.
        if (television_video_view != null) {
            // After the first successful init, later plays skip init. A failed init leaves
            // initSuccess false and fails the stream (4130).
            if (initSuccess) {
                playHmStream(params, curAppChannel, isPortrait);
            } else {
                HmcpManager instance = HmcpManager.getInstance();
                // Init takes the access key id from the config's bid and the channel id from the
                // config.
                Bundle options = new Bundle();
                options.putString(HmcpManager.ACCESS_KEY_ID, privilinConfig.getBid());
                options.putString(HmcpManager.CHANNEL_ID, privilinConfig.getChannelId());
                instance.init(options, getContext(), new OnInitCallBackListener() {
                    @Override
                    public void success() {
                        initSuccess = true;
                        Log.e("sjy", "init success--------");
                        playHmStream(params, curAppChannel, isPortrait);
                    }

                    @Override
                    public void fail(String s) {
                        Log.e("sjy", "init fail--------" + s);
                        initSuccess = false;
                        MainPresenter.getInstance().onMessageReceive(4130);
                    }
                });
            }
        }
    }

    /**
     * Builds the stream options from the config; the bandwidth peak, fps period and bandwidth
     * period are fixed at 5. tvOptions is captured by the release callbacks, so in the release
     * branch play only starts once the SDK reports success or failure. Every path saves this
     * session's cToken after play, and the next release then sends it as the previous token.
     */
    private void playHmStream(String appName, String appChannel, boolean isPortrait) {
        final UserInfo userInfo = new UserInfo();
        userInfo.userId = privilinConfig.getUserId();
        userInfo.userToken = privilinConfig.getUserToken();
        television_video_view.setUserInfo(userInfo);

        television_video_view.setConfigInfo(PrivilinConstant.config);
        Bundle tvOptions = new Bundle();
        tvOptions.putSerializable("orientation",
                isPortrait ? ScreenOrientation.PORTRAIT : ScreenOrientation.LANDSCAPE);
        tvOptions.putInt("priority", privilinConfig.getPriority());
        tvOptions.putInt("playTime", privilinConfig.getPlayTime());
        tvOptions.putInt("bandWidthPeak", 5);
        tvOptions.putInt("fpsPeriod", 5);
        tvOptions.putInt("bandWidthPeriod", 5);
        tvOptions.putInt("noInputLimitTime", privilinConfig.getNoInputLimitTime());
        tvOptions.putString("appName", appName);
        tvOptions.putString("appChannel", appChannel);
        tvOptions.putString("cToken", privilinConfig.getCtoken());
        tvOptions.putString("extraId", privilinConfig.getExtraId());
        tvOptions.putString("protoData", privilinConfig.getProtoData());
        // The options always carry cid "0"; the saved previous cid is used only in the release
        // call.
        tvOptions.putString("cid", "0");
        if (!isOldPriviLinSdk) {
            tvOptions.putInt("streamType", 1);
        }
        if (Launcher.mAppId == 150724) {
            // 该游戏开启存档
            tvOptions.putBoolean("archived", true);
        }
        // 需要释放上一次的cid时，先释放再播流
        if (needRelease() && getCloudId() != 0) {
            final UserInfo2 userInfo2 = new UserInfo2();
            userInfo2.userId = privilinConfig.getUserId();
            userInfo2.userToken = privilinConfig.getUserToken();
            if (!isOldPriviLinSdk) {
                // The new SDK's setReleaseCid takes the previous cid as a String; the reflective
                // call for the old SDK passes it as a long.
                HmcpManager.getInstance().setReleaseCid(appName, String.valueOf(getCloudId()), getLastCToken(),
                        appChannel, userInfo2, new OnSaveGameCallBackListener() {
                            @Override
                            public void success(boolean isSuccess) {
                                LOG.i(TAG, "new sdk play success");
                                television_video_view.play(tvOptions);
                                saveLastCToken(privilinConfig.getCtoken());
                            }

                            @Override
                            public void fail(String errorCode) {
                                // The previous cid could not be released: the stream starts anyway.
                                LOG.i(TAG, "new sdk play fail");
                                television_video_view.play(tvOptions);
                                saveLastCToken(privilinConfig.getCtoken());
                            }
                        });
            } else {
                // invokeHmcpManager returns false when the reflective call throws. The result is
                // only logged, and on this path the stream starts only if the listener is called.
                final boolean invokeResult = invokeHmcpManager(appName, getCloudId(), getLastCToken(),
                        appChannel, userInfo2, new OnSaveGameCallBackListener() {
                            @Override
                            public void success(boolean isSuccess) {
                                LOG.i(TAG, "old sdk play success");
                                television_video_view.play(tvOptions);
                                saveLastCToken(privilinConfig.getCtoken());
                            }

                            @Override
                            public void fail(String errorCode) {
                                LOG.i(TAG, "old sdk play fail");
                                television_video_view.play(tvOptions);
                                saveLastCToken(privilinConfig.getCtoken());
                            }
                        });
                LOG.i(TAG, "old sdk play invokeResult:" + invokeResult);
            }
        } else {
            LOG.i(TAG, "play normal");
            television_video_view.play(tvOptions);
            saveLastCToken(privilinConfig.getCtoken());
        }
    }

    /**
     * The app id is compared as a string, so mAppId 105650 becomes "105650" and matches a listed
     * game, while any other id returns false.
     */
    private boolean needRelease() {
        return Arrays.asList(releaseGame).contains(String.valueOf(Launcher.mAppId));
    }

    @Override
    public void onBackPressed() {
        // dismiss after super triggers the dismiss listener, which releases the player view.
        super.onBackPressed();
        dismiss();
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        Boolean aBoolean = disKeyXieLv(event);
        if (aBoolean != null) {
            return aBoolean;
        }
        if (!isOldPriviLinSdk && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (television_video_view != null) {
                television_video_view.sendKeyEvent(KeyType.KEY_BACK);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    // xielv渠道把ESC键转换为返回键
    private Boolean disKeyXieLv(KeyEvent event) {
        if (Launcher.mChannel.equals("xielv")) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE) {
                // The event is rebuilt with the key code KeyEvent.KEYCODE_BACK, keeping
                // every other field of the original. It is passed to super, so it skips the
                // KEY_BACK forwarding in dispatchKeyEvent.
                return super.dispatchKeyEvent(new KeyEvent(event.getDownTime(), event.getEventTime(), event.getAction(),
                        KeyEvent.KEYCODE_BACK, event.getRepeatCount(), event.getMetaState(), event.getDeviceId(), event.getScanCode(), event.getFlags(),
                        event.getSource()));
            }
        }
        return null;
    }

    /**
     * Only the volume keys get default handling. Every other key, back included, is reported as
     * consumed here and never reaches the Dialog defaults.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Mirrors onKeyDown, so key up and key down events are filtered the same way.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                return super.onKeyUp(keyCode, event);
        }
        return true;
    }

    @Override
    public void onError(ErrorType errorType, String s1) {

    }

    /**
     * Each payload from the stream goes to PlayerViewManager.analysisEvent for parsing.
     */
    @Override
    public void onMessage(Message message) {
        LOG.i(TAG, "message:" + message.payload + " object:" + this);
        PlayerViewManager.getInstance().analysisEvent(message.payload);
    }

    @Override
    public void HmcpPlayerStatusCallback(String s) {
        LOG.i(TAG, "HmcpPlayerStatusCallback:" + s);
    }

    /**
     * The status JSON must hold an int status and a string data under StatusCallbackUtil's keys.
     * If either is missing or the text is not JSON, the JSONException is printed and doCallBack is
     * not called. Status that arrives after release is logged but ignored.
     */
    @Override
    public void HmcpPlayerStatus(String s) {
        try {
            JSONObject json = new JSONObject(s);
            int status = json.getInt(StatusCallbackUtil.STATUS);
            String data = json.getString(StatusCallbackUtil.DATA);
            LOG.i(TAG, "status:" + status + " data:" + data);
            if (television_video_view == null) {
                return;
            }
            doCallBack(status, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every status is first forwarded as a bundle of type 12288, so MainPresenter sees each code,
     * including those the switch ignores. The switch then adds per-code work. For 6 and 27 it only
     * records an analytics event. For 22 and 23 it records the event and fails the stream with
     * 4130. For 102 it hides the loading view and sends 4131.
     */
    private void doCallBack(int state, String message) {
        Log.i(TAG, "Status:" + state + "  Data:" + message);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 12288);
        bundle.putInt("status", state);
        bundle.putString("data", message);
        MainPresenter.getInstance().onMessageReceive(bundle);

        switch (state) {
            case 1:
                //准备好联机接口,执行播流操作
                Log.e(TAG, "HmcpPlayerStatusCallback: STATUS_PLAY_INTERNAL");
                // This call passes no options; the full option bundle was given earlier in
                // playHmStream.
                television_video_view.play();
                break;
            case 6:
                UMEvent.onEvent(mContext, "play_stream_error", String.valueOf(6));
                break;
            case 7:
                // Entering the queue sends two bundles, 4128 and then 4129 carrying queueInfo "1",
                // and reports the queue to the server. The report callbacks ignore both outcomes.
                television_video_view.entryQueue();
                Bundle bundle1 = new Bundle();
                bundle1.putInt("type", 4128);
                bundle1.putInt("status", state);
                MainPresenter.getInstance().onMessageReceive(bundle1);

                Bundle bundle2 = new Bundle();
                bundle2.putInt("type", 4129);
                bundle2.putInt("status", state);
                bundle2.putString("queueInfo", "1");
                MainPresenter.getInstance().onMessageReceive(bundle2);

                Api.thirdQueueReport(new JsonCallback<String>() {
                    @Override
                    public void onError(Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {

                    }
                });

                LOG.i(TAG, "STATUS_WAIT_CHOOSE cloudId = " + HmcpManager.getInstance().getCloudId());
                //等待客户端进行选择是否继续等待游戏
                break;
            case 15:
                MainPresenter.getInstance().onMessageReceive(4102);
                break;
            case 22:
                UMEvent.onEvent(mContext, "play_stream_error", String.valueOf(22));
                MainPresenter.getInstance().onMessageReceive(4130);
                break;
            case 23:
                UMEvent.onEvent(mContext, "play_stream_error", String.valueOf(23));
                MainPresenter.getInstance().onMessageReceive(4130);
                break;
            case 27:
                UMEvent.onEvent(mContext, "play_stream_error", String.valueOf(27));
                break;
            case 29:
            case 42:
                // The message must be JSON with an errorCode key, or a JSONException is printed
                // and nothing else happens. An empty errorCode returns before the analytics event.
                // For example, {"errorCode":"500"} sends 4130 and records event "500".
                if (!TextUtils.isEmpty(message)) {
                    try {
                        JSONObject jsonObject = new JSONObject(message);
                        String errorCode = jsonObject.getString("errorCode");
                        if (TextUtils.isEmpty(errorCode)) {
                            return;
                        }
                        // An errorCode holding "200211016", or the code "42" itself, takes the
                        // token-check path.
                        if (errorCode.contains("200211016")
                                || errorCode.equals("42")) {
                            //token验证失败
                            CheckTokenManager.getInstance().startCheck(0);
                        } else {
                            //其他原因 返回到游戏详情
                            MainPresenter.getInstance().onMessageReceive(4130);
                        }

                        UMEvent.onEvent(mContext, "play_stream_error", errorCode);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;

            case 102:
                //流已加载 (SDK 首帧到达)
                hideLoadingView();
                MainPresenter.getInstance().onMessageReceive(4131);
                break;

            default:
                break;

        }
    }

    @Override
    public void onSuccess() {
        // Saving the cloud id once the stream starts lets the next launch of a listed game release
        // this session.
        LOG.i(TAG, "SDK 启动成功并且开始播流的回调");
        String cloudId = HmcpManager.getInstance().getCloudId();
        LOG.i(TAG, "cloudId = " + cloudId);
        saveCloudId(cloudId);
        UMEvent.onEvent(mContext, "start_play_stream");
    }

    /**
     * An empty id is not saved, so the previous stored value stays. For example, "12345" is stored
     * as 12345L.
     */
    private void saveCloudId(String cloudId) {
        if (!TextUtils.isEmpty(cloudId)) {
            try {
                PreferenceUitl.getInstance(getContext()).saveLong(CLOUD_ID_KEY, Long.valueOf(cloudId));
            } catch (NumberFormatException e) {
                // 非数字的cid不保存
            }
        }
    }

    private long getCloudId() {
        // Returns 0 when no id has been stored, which playHmStream reads as nothing to release.
        long id = PreferenceUitl.getInstance(getContext()).getLong(CLOUD_ID_KEY, 0);
        LOG.i(TAG, "上一次的cid：" + id);
        return id;
    }

    /**
     * An empty token does not overwrite the previously saved one.
     */
    private void saveLastCToken(String cToken) {
        if (!TextUtils.isEmpty(cToken)) {
            PreferenceUitl.getInstance(getContext()).saveString(CTOKEN_KEY, cToken);
        }
    }

    private String getLastCToken() {
        // Returns "" when nothing was saved; the log shows only whether a token exists.
        String token = PreferenceUitl.getInstance(getContext()).getString(CTOKEN_KEY, "");
        LOG.i(TAG, "上一次的ctoken：" + (TextUtils.isEmpty(token) ? "" : "***"));
        return token;
    }

    @Override
    public void onInputDevice(int i, int i1) {

    }

    @Override
    public void onInputMessage(String s) {

    }

    @Override
    public void onPermissionNotGranted(String s) {

    }

    @Override
    public void onExitQueue() {
        // Leaving the queue exits the whole application through Launcher, not just this dialog.
        Launcher.getInstance().exitSystem();
    }

    @Override
    public void onSceneChanged(String payload) {
        LOG.i(TAG, "变化时通知 = " + payload);
        try {
            JSONObject jsonObject = new JSONObject(payload);
            String sceneId = jsonObject.getString("sceneId");
            if ("firstFrameArrival".equals(sceneId)) {
                television_video_view.post(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            } else if ("cred".equals(sceneId)) {
                String extraInfo = jsonObject.getString("extraInfo");
                int type = new JSONObject(extraInfo).getInt("result");
            } else if (sceneId.contains("gameRestart")) {
                UMEvent.onEvent(mContext, "game_restart");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNetworkChanged(NetWorkState networkState) {
        if (television_video_view != null) {
            television_video_view.reconnection();
        }
    }

    @Override
    public void onPlayStatus(int i, long l, String s) {
        LOG.i(TAG, "onPlayStatus: status:" + i + " value:" + l + ",data:" + s);
        dealStatistics();
    }

    @Override
    public void onPlayerError(String s, String s1) {
        LOG.i(TAG, "onPlayerError:" + s + " s1" + s1);
    }

    /**
     * Bitrate is shown divided by 1024 with integer division, so 2048000 displays as 2000. Any
     * exception while reading the latency info is printed, and the readouts keep their earlier
     * text.
     */
    private void dealStatistics() {
        if (television_video_view == null) {
            return;
        }

        try {
            VideoDelayInfo clockDiffVideoLatencyInfo = television_video_view.getClockDiffVideoLatencyInfo();
            long bitRate = clockDiffVideoLatencyInfo.getBitRate();
            mBitrateView.setText("码率kb：" + bitRate / 1024);

            long videoFps = clockDiffVideoLatencyInfo.getVideoFps();
            mFpsView.setText("帧率：" + videoFps);

            int netDelay = clockDiffVideoLatencyInfo.getNetDelay();
            mRttView.setText("延迟：" + netDelay);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 旧版海马SDK存在TelevisionVideoView，能创建成功即为旧版
    public boolean invoke() {
        Class clazz;
        try {
            clazz = Class.forName("com.privilin.hmcp.widgets.TelevisionVideoView");
            if (clazz != null) {
                Constructor c = clazz.getConstructor(Context.class);
                television_video_view = (HmcpVideoView) c.newInstance(getContext());
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Looks up sendMessage on HmcpVideoView by reflection and calls it on the current view. If the
     * lookup or call throws, the exception is printed, the message is not sent and the listener is
     * never called.
     */
    public void invokeSendMessage(String params, MessageType type, OnSendMessageListener listener) {
        Class clazz;
        try {
            clazz = Class.forName("com.privilin.hmcp.widgets.HmcpVideoView");
            if (clazz != null) {
                Method method = clazz.getMethod("sendMessage", String.class, MessageType.class, OnSendMessageListener.class);
                method.invoke(television_video_view, params, type, listener);
                LOG.i(TAG, "反射使用sendMessage：" + "com.privilin.hmcp.widgets.HmcpVideoView");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getInstance is static, so the object passed to its invoke is ignored. setReleaseCid is then
     * looked up with a long cid parameter. Returns true only when both reflective calls complete
     * without throwing.
     */
    public boolean invokeHmcpManager(String appName, long lastCid, String ctoken, String appChannel,
                                     UserInfo2 userInfo, OnSaveGameCallBackListener listener) {
        Class clazz;
        try {
            clazz = Class.forName("com.privilin.hmcp.HmcpManager");
            if (clazz != null) {
                Method instanceMethod = clazz.getMethod("getInstance");
                Object obj = instanceMethod.invoke(new Object());
                Method method = clazz.getMethod("setReleaseCid", String.class, long.class, String.class, String.class,
                        UserInfo2.class, OnSaveGameCallBackListener.class);
                method.invoke(obj, appName, lastCid, ctoken, appChannel, userInfo, listener);

                LOG.i(TAG, "反射使用HmcpManager：" + obj);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void CloudServiceState(int state) {
    }

}
