// Stand-in for the streaming vendor's WebRTC adapter (org.webrtc.haima): only the event-recorder hook the SDK clears; nothing in this build records through it.
package org.webrtc.haima;

public class HmRtcAdapter {
    public interface CountlyEventRecorderCallback {
    }

    public static void setCountlyEventRecorderCallback(CountlyEventRecorderCallback callback) {
    }
}
