// Stand-in for the streaming vendor's WebRTC build (org.hmwebrtc): receiver of SEI data reports.
package org.hmwebrtc;

import java.util.List;

public interface SeiDataReportEvent {
    void onFrameSeiDataReportCallback(List<SeiData> list);
}
