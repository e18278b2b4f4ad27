// Stand-in for the streaming vendor's WebRTC build (org.hmwebrtc): collects the SEI data of the frames the
// renderer decodes and hands them to the receiver once per interval while enabled.
package org.hmwebrtc;

import java.util.ArrayList;
import java.util.List;

public class HmDataReportToSaasSdk {
    private static final HmDataReportToSaasSdk INSTANCE = new HmDataReportToSaasSdk();
    private boolean enable;
    private long intervalMs;
    private long lastReport;
    private SeiDataReportEvent receiver;
    private final List<SeiData> pending = new ArrayList<>();

    public static HmDataReportToSaasSdk getInstance() {
        return INSTANCE;
    }

    public synchronized void initInstance(boolean enable, int intervalSec, SeiDataReportEvent receiver) {
        this.enable = enable;
        this.intervalMs = intervalSec * 1000L;
        this.receiver = receiver;
        pending.clear();
        lastReport = 0;
    }

    /** Called by the renderer for each decoded frame carrying SEI data. */
    public void onFrameDecoded(SeiData data, long now) {
        SeiDataReportEvent target;
        List<SeiData> report;
        synchronized (this) {
            if (!enable || receiver == null) {
                return;
            }
            pending.add(data);
            if (now - lastReport < intervalMs) {
                return;
            }
            lastReport = now;
            report = new ArrayList<>(pending);
            pending.clear();
            target = receiver;
        }
        target.onFrameSeiDataReportCallback(report);
    }
}
