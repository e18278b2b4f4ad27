/*
 * Report payload for a SaaS socket message: its type, code and text, plus the inherited data
 * version.
 */
package com.privilin.hmcp.beans;

public class ReportSaasWSMessage extends ReportEventDataVer {
    public String type;
    public String code;
    public String message;

    public ReportSaasWSMessage(String type, String code, String message) {
        this.type = type;
        this.code = code;
        this.message = message;
    }
}
