/*
 * Immutable snapshot of one frame's SEI timing: the frame ID and four timestamps around encoding
 * and decoding, tagged with cloud and user IDs.
 */
package com.privilin.hmcp.beans;

import org.hmwebrtc.SeiData;

/**
 * 应用收到的 SEI 时间戳数据
 */
public class RtcSeiData {
    private final long frameId;
    /**
     * Timestamps are stored as received; no unit conversion happens here.
     */
    private final long preEncoderTimestamp;
    private final long encodedTimestamp;
    private final long preDecoderTimestamp;
    private final long decodedTimestamp;
    private final String cid;
    private final String uid;

    /**
     * seiData must be non-null; its five values are copied as primitives, so later changes to that
     * object don't reach this snapshot.
     */
    public RtcSeiData(SeiData seiData, String cid, String uid) {
        this.frameId = seiData.frameId;
        this.preEncoderTimestamp = seiData.preEncoderTimestamp;
        this.encodedTimestamp = seiData.encodedTimestamp;
        this.preDecoderTimestamp = seiData.preDecoderTimestamp;
        this.decodedTimestamp = seiData.decodedTimestamp;
        this.cid = cid;
        this.uid = uid;
    }

    public long getFrameId() {
        return frameId;
    }

    public long getPreEncoderTimestamp() {
        return preEncoderTimestamp;
    }

    public long getEncodedTimestamp() {
        return encodedTimestamp;
    }

    public long getPreDecoderTimestamp() {
        return preDecoderTimestamp;
    }

    public long getDecodedTimestamp() {
        return decodedTimestamp;
    }

    public String getCid() {
        return cid;
    }

    public String getUid() {
        return uid;
    }
}
