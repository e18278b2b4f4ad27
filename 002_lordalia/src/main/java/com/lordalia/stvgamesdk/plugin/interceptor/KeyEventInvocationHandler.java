package com.lordalia.stvgamesdk.plugin.interceptor;

/**
 * 悬浮球角标状态: 0 无, 1/2 优惠券, 3 礼品, 4 消息 (SubjectManager.getFloatIcon 按它选图标)
 */
public class KeyEventInvocationHandler {
    /**
     * Written by FloatMenuTaskManager.applyCoupon. volatile keeps reads current across threads.
     */
    public static volatile int couponStatus;
}
