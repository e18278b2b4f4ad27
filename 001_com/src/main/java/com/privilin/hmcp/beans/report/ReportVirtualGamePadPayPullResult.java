/*
 * Report payload naming a message ID and the reason for a pay-pull result.
 */
package com.privilin.hmcp.beans.report;

import com.privilin.hmcp.beans.ReportEventDataVer;

public class ReportVirtualGamePadPayPullResult extends ReportEventDataVer {
    public String mid;
    public String reason;

    public ReportVirtualGamePadPayPullResult(String mid, String reason) {
        this.mid = mid;
        this.reason = reason;
    }
}
