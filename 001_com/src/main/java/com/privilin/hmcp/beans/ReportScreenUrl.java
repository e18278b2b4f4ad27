/*
 * Report payload carrying one screen URL, plus the inherited data version.
 */
package com.privilin.hmcp.beans;

public class ReportScreenUrl extends ReportEventDataVer {
    public String screenUrl;

    public ReportScreenUrl(String screenUrl) {
        this.screenUrl = screenUrl;
    }
}
