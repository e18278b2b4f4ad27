package com.privilin.hmcp.beans;

/**
 * response 消息
 */
public class ResponseWsMessage extends BaseWsMessage {
}
