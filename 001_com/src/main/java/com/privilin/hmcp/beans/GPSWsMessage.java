package com.privilin.hmcp.beans;

/**
 * gps 消息
 */
public class GPSWsMessage extends BaseWsMessage {
}
