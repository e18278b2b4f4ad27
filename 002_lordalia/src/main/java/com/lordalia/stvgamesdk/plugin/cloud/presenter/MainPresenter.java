/*
 * Coordinates one streaming session as a lazily created singleton. init clears login and playback
 * state; onLoginComplete stores the login, and after the remaining-time check startStream sends
 * play commands to PlayerViewManager as Bundles keyed by "type". Window reports come back through
 * onMessageReceive, which updates streamPlaying and the listener, then forwards each report to the
 * host as JSON. startHeartBeat checks remaining time every minute and, once time runs out, stops
 * the stream and offers an exit dialog. The fields carry no locks; handler posts and the timer
 * both run on the main looper.
 */
package com.lordalia.stvgamesdk.plugin.cloud.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.AvailableTime;
import com.lordalia.stvgamesdk.plugin.cloud.PlayerViewManager;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.comment.ThreadUtils;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.CloudGameConfig;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.LoginInfo4Cloud;
import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.OnlineConfigHelper;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;
import com.lordalia.stvgamesdk.plugin.windows.DurationHintSingleDialog;
import com.lordalia.ysdk.bridge.SDKInterface;

import org.json.JSONObject;

/**
 * 播流端的总控: 登录完成后查过剩余时长 (UserLogin.availableTime) 再选定 SDK 并开始播流 (PlayerViewManager 的 4116), 切清晰度 (4113)、停流 (4114)、
 * 退出 (4115) 都经它发给 PlayerViewManager; 播放窗口报上来的状态 (onMessageReceive) 记下播放状态,
 * 并以 JSON 经 SDKInterface.onPluginMessage 交给宿主; 窗口出错自行停流时盖上停流图. 还负责播流期间的时长心跳.
 */
public class MainPresenter {
    private static final String TAG = "MainPresenter";
    /** 心跳周期: 每分钟向服务端查一次剩余时长 */
    private static final long HEART_BEAT_PERIOD = 60 * 1000L;
    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile MainPresenter instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by the first init and never cleared, so initPresenter resets state at most once.
     */
    private boolean inited;
    private LoginInfo4Cloud loginInfo;
    /**
     * Becomes true only on report 4131 and false only in onStreamStopped, so onPlay and onStop
     * alternate and neither repeats.
     */
    private boolean streamPlaying;
    private PlayStatusListener playStatusListener;

    public interface PlayStatusListener {
        void onPlay();

        void onStop();
    }

    public static MainPresenter getInstance() {
        if (instance == null) {
            synchronized (MainPresenter.class) {
                if (instance == null) {
                    instance = new MainPresenter();
                }
            }
        }
        return instance;
    }

    /** 本机 ANDROID_ID: MQTT 的客户端 id, 也是查询云游戏时长的设备号 */
    public static String getMqttAndroidId() {
        Context context = BaseApplication.getApplicationByReflection();
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null from the settings provider becomes an empty string.
        return id == null ? "" : id;
    }

    /** 一局云游戏开始 (Launcher.initCloud) 或注销成功 (Launcher.logoutSuccess): 丢掉登录与播放状态, 下一次登录完成时重新开始播流 */
    public void init() {
        LOG.i(TAG, "init");
        inited = true;
        loginInfo = null;
        streamPlaying = false;
        // Stops any heartbeat left over from an earlier session before a new login starts one.
        cancelHeartBeat();
    }

    public void initPresenter() {
        if (!inited) {
            init();
        }
    }

    public LoginInfo4Cloud getLoginInfo() {
        return loginInfo;
    }

    /** 本地登录完成: 记下登录信息 (loginStatus 0, 等云端游戏来要), 还有时长时开始播流与心跳, 时长用完时提示后退出 */
    public void onLoginComplete(LoginInfo4Cloud info) {
        LOG.i(TAG, "onLoginComplete " + info);
        loginInfo = info;
        Launcher.getInstance().getUserLogin().availableTime("1", new Runnable() {
            @Override
            public void run() {
                startStream();
            }
        });
    }

    private void startStream() {
        // With no server value the default hmy gives 0, so only an unrecognized name fails. For
        // example, "tx" gives -1, which reports 4130; that posts stopStream and forwards the
        // report to the host.
        if (getCloudSdkTypeSeq("hmy") < 0) {
            LOG.e(TAG, "未知的播流 SDK: " + CloudUtil.getSdkType());
            onMessageReceive(4130);
            return;
        }
        PlayerViewManager.getInstance().showRealPlayerView();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 4116);
        // The package name is empty when no activity is attached.
        bundle.putString("packageName", Launcher.activity == null ? "" : Launcher.activity.getPackageName());
        bundle.putBoolean("yts_function_open", true);
        PlayerViewManager.getInstance().onBusinessMessage(bundle);
    }

    public void stopStream() {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 4114);
        PlayerViewManager.getInstance().onBusinessMessage(bundle);
        // Local state is reset right after the stop command, without waiting for the window to
        // confirm.
        onStreamStopped();
    }

    public void switchResolution(int index) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 4113);
        // The index is passed on unchanged; no range check happens here.
        bundle.putInt("index", index);
        PlayerViewManager.getInstance().onBusinessMessage(bundle);
    }

    public boolean isStreamPlaying() {
        return streamPlaying;
    }

    public void setPlayStatusListener(PlayStatusListener listener) {
        playStatusListener = listener;
    }

    /** 服务端选定的播流 SDK 名 (hmy 海马云, bd 百度, aly 阿里); 没有下发时用调用方给的 def */
    public String getCloudSdkType(String def) {
        String type = CloudUtil.getSdkType();
        // An empty server value, including none being sent, falls back to def.
        return StringUtils.isEmpty(type) ? def : type;
    }

    /** 0 海马云, 1 百度, 2 阿里; 不认识的 SDK 为 -1 */
    public int getCloudSdkTypeSeq(String def) {
        // def must be non-null when the server sends nothing, because switching on a null String
        // throws NullPointerException.
        switch (getCloudSdkType(def)) {
            case "hmy":
                return 0;
            case "bd":
                return 1;
            case "aly":
                return 2;
            default:
                return -1;
        }
    }

    /** 阿里云游戏的启动参数: thirdAppId、userLevel 来自在线参数, gameSession 是上一次保存的会话; 没有 thirdAppId 时为 null */
    public CloudGameConfig getCloudGameConfig() {
        String thirdAppId = OnlineConfigHelper.getInstance().getOnlineConfigParams("thirdAppId");
        if (StringUtils.isEmpty(thirdAppId)) {
            return null;
        }
        CloudGameConfig config = new CloudGameConfig();
        config.thirdAppId = thirdAppId;
        try {
            // A missing or non-numeric userLevel falls back to 0: "3" gives 3, while null or "vip"
            // throws NumberFormatException and gives 0.
            config.userLevel = Integer.parseInt(OnlineConfigHelper.getInstance().getOnlineConfigParams("userLevel"));
        } catch (NumberFormatException e) {
            config.userLevel = 0;
        }
        if (Launcher.activity != null) {
            // Without an activity gameSession stays null; with one, a missing preference gives an
            // empty string.
            config.gameSession = PreferenceUitl.getInstance(Launcher.activity).getString("ali_cloud_phone_deviceId", "");
        }
        return config;
    }

    public void onMessageReceive(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        onMessageReceive(bundle);
    }

    /** 播放窗口与启动流程报上来的状态 */
    public void onMessageReceive(Bundle bundle) {
        // A bundle without a type reads 0 and falls to the default branch.
        int type = bundle.getInt("type");
        LOG.i(TAG, "onMessageReceive type:" + type);
        switch (type) {
            case 4131:
                // 加载完成, 开始播放
                if (!streamPlaying) {
                    streamPlaying = true;
                    if (playStatusListener != null) {
                        playStatusListener.onPlay();
                    }
                }
                break;
            case 4130:
                // 播流失败, 停流后由宿主回到游戏详情; 停流放到窗口的回调之外做
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        stopStream();
                    }
                });
                break;
            case 12324:
                // 播放出错, 窗口已自行停流: 盖上停流图
                PlayerViewManager.getInstance().onStreamStopBackground(true);
                onStreamStopped();
                break;
            default:
                break;
        }
        // Every type, known or not, reaches the host after local handling; for 4130 this happens
        // before the posted stop runs.
        sendToHost(toJson(bundle));
    }

    /** 云端游戏发来的文件传输消息, 交给宿主 */
    public void onHmCloudMessage(String message) {
        sendToHost(message);
    }

    /** 时长用完: kind 0 普通用户, 1 云游戏账号. 停流并提示, 用户确认后退出 */
    public void onNonVipDepletion(AvailableTime availableTime, int kind) {
        LOG.i(TAG, "onNonVipDepletion kind:" + kind);
        // The stream stops even when no activity can show the dialog; in that case no 4115 exit is
        // sent and the player stays stopped.
        stopStream();
        if (Launcher.activity == null || Launcher.activity.isFinishing()) {
            return;
        }
        final DurationHintSingleDialog dialog = new DurationHintSingleDialog(Launcher.activity);
        // kind 1 selects the account text; any other value selects the user text.
        dialog.getHintTime(Launcher.activity.getString(kind == 1 ? R.string.cloud_time_depleted_account : R.string.cloud_time_depleted_user));
        dialog.setContentCenter(true);
        dialog.setLeftVisible(false);
        dialog.setBtn_right_text(Launcher.activity.getString(R.string.cloud_exit_game));
        dialog.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 4115 is sent only from this button, and the left button is hidden.
                dialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putInt("type", 4115);
                PlayerViewManager.getInstance().onBusinessMessage(bundle);
            }
        });
        dialog.show();
    }

    /** 播流期间每分钟查一次剩余时长, 用完时提示 */
    public void startHeartBeat() {
        // The first query runs one minute after this call, not at once; calling again restarts
        // that minute.
        ThreadUtils.getInstance().startTimer(HEART_BEAT_PERIOD, new Runnable() {
            @Override
            public void run() {
                heartBeat();
            }
        });
    }

    public void cancelHeartBeat() {
        ThreadUtils.getInstance().stopTimer();
    }

    private void heartBeat() {
        // Reads loginInfo once so both fields come from the same object; with no login, empty
        // strings are sent.
        LoginInfo4Cloud info = loginInfo;
        String userName = info == null ? "" : info.getUserName();
        String xyAccount = info == null ? "" : info.getXyAccount();
        Api.getAvailableTime(getMqttAndroidId(), String.valueOf(Launcher.mAppId), "2", Launcher.mChannel, userName, xyAccount,
                new JsonCallback<AvailableTime>() {
                    @Override
                    public void onError(Exception e) {
                        LOG.i(TAG, "heartBeat:" + e.getMessage());
                    }

                    @Override
                    public void onResponse(AvailableTime availableTime) {
                        if (availableTime == null) {
                            return;
                        }
                        // 2 maps to kind 0 and 3 to kind 1; any other value does nothing.
                        // Depletion stops the stream, which cancels this timer, so the timer ends
                        // after the first depletion.
                        if (availableTime.getHaveRemainDuration() == 2) {
                            onNonVipDepletion(availableTime, 0);
                        } else if (availableTime.getHaveRemainDuration() == 3) {
                            onNonVipDepletion(availableTime, 1);
                        }
                    }
                });
    }

    private void onStreamStopped() {
        // Cancels even when not playing, so a stop before 4131 still ends the heartbeat.
        cancelHeartBeat();
        if (streamPlaying) {
            streamPlaying = false;
            if (playStatusListener != null) {
                playStatusListener.onStop();
            }
        }
    }

    private static String toJson(Bundle bundle) {
        JSONObject json = new JSONObject();
        for (String key : bundle.keySet()) {
            try {
                Object value = bundle.get(key);
                // Numbers and booleans keep their JSON types; everything else becomes text, with
                // null as "null". For example, a bundle holding only type 4131 gives
                // {"type":4131}. A key that fails is logged and left out.
                json.put(key, value instanceof Number || value instanceof Boolean ? value : String.valueOf(value));
            } catch (Exception e) {
                LOG.e(TAG, "bundle key " + key + ": " + e.getMessage());
            }
        }
        return json.toString();
    }

    private static void sendToHost(String message) {
        Launcher launcher = Launcher.getInstance();
        SDKInterface host = launcher == null ? null : launcher.getSdkInterface();
        // With no launcher or host interface the message is logged and dropped, never queued.
        if (host == null) {
            LOG.i(TAG, "没有宿主接口, 消息未送出: " + message);
            return;
        }
        host.onPluginMessage(message);
    }
}
