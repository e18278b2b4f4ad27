// Stand-in for the streaming vendor's video renderer: shows a plain surface and, once a second while
// rendering, counts the frames it "receives" and "decodes" (all of them unless decoding is stalled) and
// hands the decoded frames' SEI data to the vendor WebRTC report hook.
package com.privilin.hmcp.rtc.widgets;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import org.hmwebrtc.HmDataReportToSaasSdk;
import org.hmwebrtc.SeiData;

public class RtcRenderView extends View implements IRenderView {
    private static final int FPS = 30;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FrameListener listener;
    private boolean rendering;
    private boolean firstFrame;
    private boolean decodeStalled;
    private long receiveFrames;
    private long decodeFrames;
    private long frameId;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!rendering) {
                return;
            }
            receiveFrames = FPS;
            decodeFrames = decodeStalled ? 0 : receiveFrames;
            long now = System.currentTimeMillis();
            for (int i = 0; i < decodeFrames; i++) {
                SeiData sei = new SeiData();
                sei.frameId = ++frameId;
                sei.preEncoderTimestamp = now - 40;
                sei.encodedTimestamp = now - 35;
                sei.preDecoderTimestamp = now - 10;
                sei.decodedTimestamp = now;
                HmDataReportToSaasSdk.getInstance().onFrameDecoded(sei, now);
            }
            if (decodeFrames > 0 && !firstFrame) {
                firstFrame = true;
                listener.onFirstFrame();
            }
            handler.postDelayed(this, 1000);
        }
    };

    public RtcRenderView(Context context) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
    }

    @Override
    public void startRender(String streamUrl, FrameListener listener) {
        this.listener = listener;
        rendering = true;
        firstFrame = false;
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, 1000);
    }

    @Override
    public void stopRender() {
        rendering = false;
        receiveFrames = 0;
        decodeFrames = 0;
        handler.removeCallbacks(tick);
    }

    @Override
    public long getReceiveFrames() {
        return receiveFrames;
    }

    @Override
    public long getDecodeFrames() {
        return decodeFrames;
    }

    /** Whether the decoder has stopped producing frames. */
    public void setDecodeStalled(boolean stalled) {
        this.decodeStalled = stalled;
    }
}
