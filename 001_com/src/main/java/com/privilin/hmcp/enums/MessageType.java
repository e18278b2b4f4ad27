/*
 * Channel type numbers per message kind; the access socket handler routes by
 * TYPE_VIRTUAL_GAME_PAD's number.
 */
package com.privilin.hmcp.enums;

/**
 * 消息类型，type 为消息通道上的类型值
 */
public enum MessageType {
    PAY_TYPE(1),
    TYPE_VIRTUAL_GAME_PAD(5);

    private final int type;

    MessageType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
