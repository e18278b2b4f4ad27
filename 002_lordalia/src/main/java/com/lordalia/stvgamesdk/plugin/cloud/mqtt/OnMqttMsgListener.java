/*
 * Push callback that takes a topic and a payload; MQTTMessageEvent implements it.
 */
package com.lordalia.stvgamesdk.plugin.cloud.mqtt;

public interface OnMqttMsgListener {
    void onMessageArrived(String topic, String message);
}
