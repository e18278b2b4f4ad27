/*
 * Carries a single public int, slotstate, with no logic around it.
 */
package com.alibaba.cloudgame.service.model;

/**
 * 排队信息
 */
public class CGSlotObj {
    public int slotstate;
}
