/*
 * Read-only holder for one integer certification state. It has no setter and starts at 0.
 */
package com.lordalia.stvgamesdk.plugin.module.addication.bean;

/**
 * 实名状态: 0 未认证, 1/2 已认证
 */
public class CertificationState {
    private int certification;

    public int getCertification() {
        return certification;
    }

    @Override
    public String toString() {
        return "CertificationState{" + "certification=" + certification + "}";
    }
}
