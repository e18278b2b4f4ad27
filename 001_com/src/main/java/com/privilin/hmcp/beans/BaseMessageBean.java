package com.privilin.hmcp.beans;

/**
 * 消息 payload 的外层：type 为业务类型，data 为业务数据（JSON 字符串）
 */
public class BaseMessageBean {
    public String type;
    public String data;

    /**
     * Returns the raw text; callers parse it according to type.
     */
    public String getData() {
        return data;
    }
}
