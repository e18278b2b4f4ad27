/*
 * Event ids kept as string constants, for virtual game pad messages and payment outcomes and for
 * stream type switch calls and their results. Interface fields are implicitly public, static and
 * final.
 */
package com.privilin.hmcp.beans;

public interface CountlyEventId {
    /** 发送虚拟消息  虚拟手柄 **/
    String EVENT_ID_VIRTUAL_GAME_PAD_SEND_MESSAGE = "14200";

    /** 接收虚拟手柄消息 **/
    String EVENT_ID_VIRTUAL_GAME_PAD_ON_MESSAGE = "14201";

    /** 虚拟手柄  PAY_SUCCESS **/
    String EVENT_ID_VIRTUAL_GAME_PAD_PAY_WX_SUC = "14202";

    /** 虚拟手柄  调用支付接口失败 **/
    String EVENT_ID_VIRTUAL_GAME_PAD_PULL_UP_PAY_FAILED = "14203";

    /** 虚拟手柄  手机不支持微信支付 **/
    String EVENT_ID_VIRTUAL_GAME_PAD_UNSUPPORTED = "14204";

    /** 切换流类型调用接口上报 **/
    String SWITCH_STREAM_TYPE_CALLED = "12811";

    /** 切换流类型回调结果上报 **/
    String SWITCH_STREAM_TYPE_RESULT = "12812";

}
