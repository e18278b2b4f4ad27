/*
 * Shared single implementation of CGSwitchConfigProtocol, reached through getInstance, with no
 * members of its own.
 */
package com.alibaba.cloudgame.base.global;

import com.alibaba.cloudgame.service.protocol.CGSwitchConfigProtocol;

/**
 * 全局开关
 */
public class GlobalSwitch implements CGSwitchConfigProtocol {

    private static final GlobalSwitch INSTANCE = new GlobalSwitch();

    public static GlobalSwitch getInstance() {
        return INSTANCE;
    }
}
