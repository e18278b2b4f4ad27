package com.lordalia.stvgamesdk.plugin.module.addication.bean;

public class CardResult {
    private String mustCertificationNote;
    private String notMustCertificationNote;

    public String getMustCertificationNote() {
        return mustCertificationNote;
    }

    public String getNotMustCertificationNote() {
        return notMustCertificationNote;
    }
}
