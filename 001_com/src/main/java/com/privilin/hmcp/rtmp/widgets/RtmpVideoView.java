/*
 * RTMP variant of the television view: it keeps the whole session flow of its base and changes
 * only the stream type sent in play requests (RTMP, value 0), the render view it creates and the
 * latency record it returns.
 */
package com.privilin.hmcp.rtmp.widgets;

import android.content.Context;

import com.privilin.hmcp.beans.VideoDelayInfo;
import com.privilin.hmcp.enums.StreamType;
import com.privilin.hmcp.rtc.widgets.BaseTelevisionRtcVideoView;
import com.privilin.hmcp.rtmp.widgets.beans.RtmpVideoDelayInfo;

/**
 * RTMP 拉流的云游戏视图
 */
public class RtmpVideoView extends BaseTelevisionRtcVideoView {

    public RtmpVideoView(Context context) {
        super(context);
    }

    @Override
    protected StreamType getStreamType() {
        return StreamType.RTMP;
    }

    @Override
    protected com.privilin.hmcp.rtc.widgets.IRenderView createRenderView() {
        return new RtmpRenderView(getContext());
    }

    @Override
    protected VideoDelayInfo createDelayInfo(long receiveFrames, long decodeFrames) {
        return new RtmpVideoDelayInfo(receiveFrames, decodeFrames);
    }
}
