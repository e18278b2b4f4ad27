/*
 * Owns at most one static asynchronous MQTT client. initMQTT creates and connects it, and close
 * releases it; both are synchronized on the class, so they can't interleave. A missing broker
 * setting or a construction error leaves client null, so a later initMQTT tries again. After each
 * connect or automatic reconnect the client subscribes to its own id. Each arriving payload is
 * decoded as UTF-8 and passed to MQTTMessageEvent.
 */
package com.lordalia.stvgamesdk.plugin.cloud;

import com.lordalia.stvgamesdk.plugin.cloud.comment.MQTTMessageEvent;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;

/**
 * 服务端推送的 MQTT 连接. 服务器地址是插件设置 mqtt_broker (DatConfigManager), 没设置就不连接.
 * 客户端 id 与订阅的主题都是本机的 ANDROID_ID (MainPresenter.getMqttAndroidId); 消息交给 MQTTMessageEvent.
 * 连接、重连与收消息都在 Paho 自己的线程上, 不占主线程.
 */
public class MQTTHelper {
    private static final String TAG = "MQTTHelper";
    private static MqttAsyncClient client;

    public static synchronized void initMQTT() {
        // The client is set before the connect outcome is known, so calling initMQTT again does
        // not retry a failed first connect.
        if (client != null) {
            return;
        }
        String broker = DatConfigManager.getInstance().getMqttBroker();
        if (StringUtils.isEmpty(broker)) {
            LOG.i(TAG, "mqtt_broker 未设置, 不连接 MQTT");
            return;
        }
        String androidId = MainPresenter.getMqttAndroidId();
        // Client id and topic are the same value; without an ANDROID_ID a random client id is
        // generated, and the subscription uses that random topic.
        final String topic = StringUtils.isEmpty(androidId) ? MqttAsyncClient.generateClientId() : androidId;
        try {
            final MqttAsyncClient c = new MqttAsyncClient(broker, topic, new MemoryPersistence());
            c.setCallback(new MqttCallbackExtended() {
                @Override
                public void connectComplete(boolean reconnect, String serverURI) {
                    LOG.i(TAG, "connected " + serverURI + " reconnect:" + reconnect);
                    try {
                        // Subscribing in connectComplete renews the subscription after every
                        // reconnect, which the clean session requires because the server drops
                        // subscriptions with the session; QoS 1 means at-least-once delivery.
                        c.subscribe(topic, 1);
                    } catch (MqttException e) {
                        LOG.e(TAG, "subscribe " + topic + " failed: " + e.getMessage());
                    }
                }

                @Override
                public void connectionLost(Throwable cause) {
                    LOG.i(TAG, "connection lost: " + (cause == null ? "" : cause.getMessage()));
                }

                @Override
                public void messageArrived(String t, MqttMessage message) {
                    // Runs on Paho's callback thread, so MQTTMessageEvent must not assume the main
                    // thread.
                    MQTTMessageEvent.getInstance().onMessageArrived(t, new String(message.getPayload(), StandardCharsets.UTF_8));
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {
                }
            });
            MqttConnectOptions options = new MqttConnectOptions();
            // Automatic reconnect lets Paho retry after a lost connection; with a clean session,
            // messages published while the client is offline are not kept for it.
            options.setAutomaticReconnect(true);
            options.setCleanSession(true);
            c.connect(options, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    LOG.e(TAG, "connect " + broker + " failed: " + (exception == null ? "" : exception.getMessage()));
                }
            });
            // Assigned only after connect was issued without throwing, so a failed constructor or
            // connect call leaves client null.
            client = c;
        } catch (MqttException | IllegalArgumentException e) {
            LOG.e(TAG, "mqtt init failed: " + e.getMessage());
        }
    }

    public static synchronized void close() {
        if (client == null) {
            return;
        }
        final MqttAsyncClient c = client;
        // Cleared first, so a new initMQTT can build a fresh client while this one is still
        // disconnecting.
        client = null;
        try {
            if (!c.isConnected()) {
                // A client that is not connected is force-closed at once, without a disconnect
                // step.
                c.close(true);
                return;
            }
            // 断开完成 (或失败) 后再释放客户端, 不在调用线程上等待
            c.disconnect(0, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    closeQuietly(c);
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    closeQuietly(c);
                }
            });
        } catch (MqttException e) {
            LOG.e(TAG, "close failed: " + e.getMessage());
            // If disconnect throws, the client is still closed.
            closeQuietly(c);
        }
    }

    private static void closeQuietly(MqttAsyncClient c) {
        try {
            c.close(true);
        } catch (MqttException e) {
            LOG.e(TAG, "close failed: " + e.getMessage());
        }
    }
}
