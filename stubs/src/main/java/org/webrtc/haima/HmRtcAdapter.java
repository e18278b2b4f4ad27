// Stand-in for the streaming vendor's WebRTC adapter (org.webrtc.haima): only the event-recorder hook the SDK clears.
package org.webrtc.haima;

public class HmRtcAdapter {
    public interface CountlyEventRecorderCallback {
        void recordEvent(String eventId, String data);
    }

    private static CountlyEventRecorderCallback sCallback;

    public static void setCountlyEventRecorderCallback(CountlyEventRecorderCallback callback) {
        sCallback = callback;
    }
}
