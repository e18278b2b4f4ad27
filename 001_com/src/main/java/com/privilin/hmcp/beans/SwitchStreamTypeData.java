/*
 * Hands a stream switch to the new view: cloud ID, target stream type, address, resolution, switch
 * code, listener and the old session state.
 */
package com.privilin.hmcp.beans;

import com.privilin.hmcp.enums.StreamType;
import com.privilin.hmcp.listeners.OnSwitchStreamTypeListener;

/**
 * 切流时交给新视图的数据
 */
public class SwitchStreamTypeData {
    public String mCloudId;
    public StreamType streamType;
    public int apkType;
    public PlayStreamPayloadData playData;
    public int resolutionId;
    public int switchCode;
    public String extParam;
    public OnSwitchStreamTypeListener mOnSwitchStreamTypeListener;
    public CloudPlayInfo cloudPlayInfo;

    public StreamType getStreamType() {
        return streamType;
    }
}
