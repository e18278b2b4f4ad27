/*
 * Message on the access channel, keyed by mid; toString prints all five fields, payload included,
 * for log lines.
 */
package com.privilin.hmcp.beans;

/**
 * access 通道上的消息
 */
public class Message {
    public String mid;
    public int type;
    /** 0: 对端发来的消息，1: 服务端对本端消息的确认 */
    public int ack;
    public String code;
    public String payload;

    @Override
    public String toString() {
        return "Message{mid='" + mid + "', type=" + type + ", ack=" + ack + ", code='" + code + "', payload='" + payload + "'}";
    }
}
