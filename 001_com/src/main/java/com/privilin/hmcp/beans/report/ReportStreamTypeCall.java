/*
 * Report bean for a stream type switch. It carries the stream type and an integer switch result
 * code on top of the event data version inherited from ReportEventDataVer, and it is Serializable.
 */
package com.privilin.hmcp.beans.report;

import com.privilin.hmcp.beans.ReportEventDataVer;

import java.io.Serializable;

public class ReportStreamTypeCall extends ReportEventDataVer implements Serializable {

    /**
     * Fixed at 1, so Java serialization does not derive the id from the class shape.
     */
    private static final long serialVersionUID = 1L;

    /** RTC RTMP 流类型上报 **/
    public String streamType;

    /** 切换流类型结果 **/
    public int switchCode;

    public String getStreamType() {
        return streamType;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }

    public int getSwitchCode() {
        return switchCode;
    }

    public void setSwitchCode(int switchCode) {
        this.switchCode = switchCode;
    }

    @Override
    public String toString() {
        // The text also includes eventDataVer from the parent class.
        return "ReportStreamTypeResult{" +
                "eventDataVer='" + eventDataVer + '\'' +
                ", streamType='" + streamType + '\'' +
                ", code=" + switchCode +
                '}';
    }
}
