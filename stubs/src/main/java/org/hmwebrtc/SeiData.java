// Stand-in for the streaming vendor's WebRTC build (org.hmwebrtc): the SEI timestamps of one decoded frame.
package org.hmwebrtc;

public class SeiData {
    public long frameId;
    public long preEncoderTimestamp;
    public long encodedTimestamp;
    public long preDecoderTimestamp;
    public long decodedTimestamp;
}
