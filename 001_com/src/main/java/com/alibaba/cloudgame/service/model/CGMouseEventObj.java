/*
 * Serializable mouse event with action, source, integer x and y values, and a timestamp.
 */
package com.alibaba.cloudgame.service.model;

import java.io.Serializable;

public class CGMouseEventObj implements Serializable {
    public int action;
    public int event; // 事件来源，如 InputDevice.SOURCE_MOUSE
    public int xValue;
    public int yValue;
    public long eventTimestamp;
}
