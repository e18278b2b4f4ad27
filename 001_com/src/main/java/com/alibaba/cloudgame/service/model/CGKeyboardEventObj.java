/*
 * Serializable key event: key code, action and timestamp as plain public fields.
 */
package com.alibaba.cloudgame.service.model;

import java.io.Serializable;

public class CGKeyboardEventObj implements Serializable {
    public int keyCode;
    public int action;
    public long eventTimestamp;
}
