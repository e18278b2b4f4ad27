package com.privilin.hmcp.rtmp.widgets;

/**
 * RTMP 流的渲染视图
 */
public interface IRenderView extends com.privilin.hmcp.rtc.widgets.IRenderView {
}
