/*
 * Input device kinds, each with the lowercase string from getDesc; for example, HID_MOUSE gives
 * "mouse".
 */
package com.alibaba.cloudgame.service.model;

/**
 * 输入设备类型（HID 配置项）
 */
public enum CGHid {
    HID_VIRTUAL("virtual"),
    HID_TOUCH("touch"),
    HID_PHYSICAL("physical"),
    HID_MOUSE("mouse"),
    HID_KEYBOARD("keyboard"),
    ;

    private String mDesc;

    CGHid(String desc) {
        this.mDesc = desc;
    }

    public String getDesc() {
        return mDesc;
    }
}
