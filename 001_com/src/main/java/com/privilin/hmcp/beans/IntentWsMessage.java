package com.privilin.hmcp.beans;

/**
 * intent 消息
 */
public class IntentWsMessage extends BaseWsMessage {
}
