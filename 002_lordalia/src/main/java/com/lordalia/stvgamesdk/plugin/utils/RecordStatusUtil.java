/*
 * Process-wide holder of the current account's status flags, set and read by other code; both
 * flags start false and keep their last set values.
 */
package com.lordalia.stvgamesdk.plugin.utils;

/**
 * 当前账号状态: 是否游客(未绑定手机), 是否普通账号
 */
public class RecordStatusUtil {
    private static final RecordStatusUtil INSTANCE = new RecordStatusUtil();
    private boolean visitor;
    private boolean normal;

    public static RecordStatusUtil getInstance() {
        return INSTANCE;
    }

    public void setVisitorStatus(boolean visitor) {
        this.visitor = visitor;
    }

    public boolean getVisitorStatus() {
        return visitor;
    }

    public void setNormal(boolean normal) {
        this.normal = normal;
    }

    /** 宿主是否带了 QQ 互联 SDK */
    public boolean isExistQQSdk() {
        // Answers by asking DatConfigManager about that class name.
        return DatConfigManager.getInstance().hasTargetClass("com.tencent.tauth.Tencent");
    }
}
