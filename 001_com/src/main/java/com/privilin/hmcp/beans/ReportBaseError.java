/*
 * Error report carrying a code and a message beside the inherited data version.
 */
package com.privilin.hmcp.beans;

public class ReportBaseError extends ReportEventDataVer {
    public String code;
    public String msg;

    public ReportBaseError(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
