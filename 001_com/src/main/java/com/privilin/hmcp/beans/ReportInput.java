/*
 * Report payload carrying one input URL, plus the inherited data version.
 */
package com.privilin.hmcp.beans;

public class ReportInput extends ReportEventDataVer {
    public String inputUrl;

    public ReportInput(String inputUrl) {
        this.inputUrl = inputUrl;
    }
}
