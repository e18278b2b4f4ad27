// Stand-in for the streaming vendor's RTMP player view: the same plain surface and frame counting as the
// WebRTC renderer stand-in.
package com.privilin.hmcp.rtmp.widgets;

import android.content.Context;

import com.privilin.hmcp.rtc.widgets.RtcRenderView;

public class RtmpRenderView extends RtcRenderView implements IRenderView {
    public RtmpRenderView(Context context) {
        super(context);
    }
}
