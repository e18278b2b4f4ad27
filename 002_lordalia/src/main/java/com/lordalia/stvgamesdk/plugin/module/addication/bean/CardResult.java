/*
 * Read-only holder for the certification switches and their two notes. With no setters or
 * constructor, every field keeps its default of false or null unless it is filled by reflection.
 */
package com.lordalia.stvgamesdk.plugin.module.addication.bean;

/**
 * 实名认证开关的结果 (Api.certificationSwitch): 各项开关和认证提示语
 */
public class CardResult {
    private boolean certification;
    private boolean mustCertification;
    private boolean loginLimit;
    private boolean payLimit;
    private String mustCertificationNote;
    private String notMustCertificationNote;

    public boolean isCertification() {
        return certification;
    }

    public boolean isMustCertification() {
        return mustCertification;
    }

    public boolean isLoginLimit() {
        return loginLimit;
    }

    public boolean isPayLimit() {
        return payLimit;
    }

    public String getMustCertificationNote() {
        return mustCertificationNote;
    }

    public String getNotMustCertificationNote() {
        return notMustCertificationNote;
    }

    @Override
    public String toString() {
        // The two note strings are left out of this text, so log output shows only the four
        // switches.
        return "CardResult{certification=" + certification + ", mustCertification=" + mustCertification
                + ", loginLimit=" + loginLimit + ", payLimit=" + payLimit + "}";
    }
}
