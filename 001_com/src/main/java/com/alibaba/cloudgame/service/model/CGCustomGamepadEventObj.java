/*
 * Serializable custom gamepad event recording its source and when it happened.
 */
package com.alibaba.cloudgame.service.model;

import java.io.Serializable;

public class CGCustomGamepadEventObj implements Serializable {
    public String source; // custom 为业务方自定义，其余为设备类型
    public long eventTimestamp;
}
