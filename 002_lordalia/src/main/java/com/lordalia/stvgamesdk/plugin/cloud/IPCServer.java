/*
 * Keeps one shared instance that registers a broadcast receiver once and sends outgoing JSON as
 * broadcasts. start must run before replies can arrive. Sending works without it by falling back
 * to the application context from BaseApplication, and the message is dropped with a log line when
 * neither context exists. Incoming text that mentions stream_dat_init is skipped; anything else is
 * parsed into an ApiEventMsg and dispatched by event name to the launcher's SDKInterface.
 */
package com.lordalia.stvgamesdk.plugin.cloud;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.ysdk.bridge.SDKInterface;

import java.util.Map;

/**
 * 云端 (插件跑在云端游戏里) 与云端代理进程之间的通道: 发往播流端的消息以广播发给代理
 * (ACTION_TO_STREAM, aliyun_cloud 渠道用 ACTION_TO_STREAM_ALI; 内容在 EXTRA_DATA),
 * 代理把播流端的回复以 ACTION_FROM_STREAM 广播回来. 回复里的登录与注销结果交给宿主的 SDKInterface.
 */
public class IPCServer {
    private static final String TAG = "IPCServer";
    public static final String ACTION_TO_STREAM = "com.lordalia.stvgamesdk.cloud.TO_STREAM";
    public static final String ACTION_TO_STREAM_ALI = "com.lordalia.stvgamesdk.cloud.TO_STREAM_ALI";
    public static final String ACTION_FROM_STREAM = "com.lordalia.stvgamesdk.cloud.FROM_STREAM";
    public static final String EXTRA_DATA = "data";

    private static final IPCServer INSTANCE = new IPCServer();
    /**
     * Application context, set once by start; a non-null value also marks the receiver as
     * registered.
     */
    private Context context;

    public static IPCServer getInstance() {
        return INSTANCE;
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onStreamMessage(intent.getStringExtra(EXTRA_DATA));
        }
    };

    /** 开始接收播流端的回复 (只注册一次) */
    public synchronized void start(Context context) {
        // A second start call returns early, so a later context argument is ignored and the
        // receiver is never registered twice.
        if (this.context != null) {
            return;
        }
        this.context = context.getApplicationContext();
        IntentFilter filter = new IntentFilter(ACTION_FROM_STREAM);
        // RECEIVER_EXPORTED exists from API 33, so older devices use the two-argument overload.
        if (Build.VERSION.SDK_INT >= 33) {
            this.context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            this.context.registerReceiver(receiver, filter);
        }
        LOG.i(TAG, "start");
    }

    public void sendMessage(String json) {
        send(ACTION_TO_STREAM, json);
    }

    public void sendLoginMessageByAli(String json) {
        send(ACTION_TO_STREAM_ALI, json);
    }

    private void send(String action, String json) {
        Context ctx = context != null ? context : BaseApplication.getApplicationByReflection();
        if (ctx == null) {
            LOG.e(TAG, "no context, message dropped: " + json);
            return;
        }
        LOG.i(TAG, action + " " + json);
        ctx.sendBroadcast(new Intent(action).putExtra(EXTRA_DATA, json));
    }

    private void onStreamMessage(String json) {
        LOG.i(TAG, "from stream: " + json);
        if (json == null) {
            return;
        }
        // This is a substring check, so any message containing stream_dat_init anywhere is treated
        // as the handshake reply and not dispatched.
        if (json.contains("stream_dat_init")) {
            LOG.i(TAG, "播流端已连通");
            return;
        }
        ApiEventMsg msg = GsonUtil.parseJsonToBean(json, ApiEventMsg.class);
        Launcher launcher = Launcher.getInstance();
        SDKInterface host = launcher == null ? null : launcher.getSdkInterface();
        // Messages are dropped silently when they are unparsable or nameless, or when no launcher
        // or SDKInterface exists to take them.
        if (msg == null || msg.getEvent() == null || host == null) {
            return;
        }
        Map<String, Object> value = msg.getValue();
        switch (msg.getEvent()) {
            case "login":
                if (value != null) {
                    // Numbers go through intOf and strings through String.valueOf, so a missing
                    // userName arrives as the text null, not as a null reference.
                    host.loginCompleted(intOf(value.get("loginType")), String.valueOf(value.get("userName")),
                            String.valueOf(value.get("accessToken")), intOf(value.get("vMacNum")), intOf(value.get("uuidInt")));
                }
                break;
            case "logoutSuccess":
                host.logoutSuccess();
                break;
            case "logoutFailure":
                host.logoutFailed();
                break;
            default:
                LOG.i(TAG, "unhandled event " + msg.getEvent());
                break;
        }
    }

    /** gson 把 JSON 数字读成 Double */
    private static int intOf(Object o) {
        // Non-numbers, including null, become 0; a Double such as 2.0 becomes 2, and 2.7 truncates
        // to 2.
        return o instanceof Number ? ((Number) o).intValue() : 0;
    }
}
