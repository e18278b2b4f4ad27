package com.alibaba.cloudgame.service.JSRuntime;

/**
 * JS 运行环境类型
 */
public enum CGJSRuntimeType {
    /**
     * getDesc gives the lowercase form. For example, QUICKJS gives "quickjs".
     */
    QUICKJS("quickjs"),
    WEBVIEW("webview"),
    ;

    private String mDesc;

    CGJSRuntimeType(String desc) {
        this.mDesc = desc;
    }

    public String getDesc() {
        return mDesc;
    }

    /**
     * The key under which init's extendParams name the runtime.
     */
    public static String getJSRuntimeKey() {
        return "jsRuntimeType";
    }
}
