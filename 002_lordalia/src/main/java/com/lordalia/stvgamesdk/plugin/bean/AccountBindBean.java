/*
 * Holds a binding status code, which is 0 until set; toString prints the code.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 账号绑定状态: code 200 已绑定手机, 201 未绑定
 */
public class AccountBindBean {
    private int code;

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "AccountBindBean{" + "code=" + code + "}";
    }
}
