/*
 * Pass-through envelope with a type, IDs and an untyped data payload.
 */
package com.privilin.hmcp.beans;

/**
 * ws-server 通道上的透传消息
 */
public class BaseWsMessage {
    public String type;
    public String mid;
    public String cid;
    public String bid;
    public Object data;
}
