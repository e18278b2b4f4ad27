package com.privilin.hmcp.beans;

/**
 * clipboard 消息
 */
public class ClipBoardWsMessage extends BaseWsMessage {
}
