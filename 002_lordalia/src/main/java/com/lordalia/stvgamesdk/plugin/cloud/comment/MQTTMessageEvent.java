/*
 * A single shared listener that moves each incoming push onto the main thread and passes only the
 * payload to the running Launcher; the topic is used just for logging.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment;

import android.os.Handler;
import android.os.Looper;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.cloud.mqtt.OnMqttMsgListener;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * 服务端推送 (MQTT 与长连接) 的消息: 在主线程上交给 Launcher.onPluginMessage, 由它转给游戏
 */
public class MQTTMessageEvent implements OnMqttMsgListener {
    private static final String TAG = "MQTTMessageEvent";
    private static final MQTTMessageEvent INSTANCE = new MQTTMessageEvent();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static MQTTMessageEvent getInstance() {
        return INSTANCE;
    }

    @Override
    public void onMessageArrived(final String topic, final String message) {
        LOG.i(TAG, "topic:" + topic + " message:" + message);
        // Posting lets onMessageArrived return at once on the caller's thread and keeps every
        // Launcher call on the main looper.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Launcher launcher = Launcher.getInstance();
                // Checked when the runnable runs, not when the message arrived, so a launcher gone
                // in between causes a drop.
                if (launcher == null) {
                    LOG.i(TAG, "插件未启动, 丢弃消息 topic:" + topic);
                    return;
                }
                launcher.onPluginMessage(message);
            }
        });
    }
}
