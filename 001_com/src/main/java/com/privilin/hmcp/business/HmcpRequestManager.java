/*
 * Abstract contract for the SaaS request layer. Implementations supply the cloud and access-key
 * identifiers and take player and SaaS listeners. They run the stream requests: play, stoken
 * refresh, resolution switch, stream-type switch and contron play. Each stream request reports
 * back through one OnPlayAddressListener: an address, a queue position or an error. The client
 * ISP, province and city are static fields, so every instance and caller shares them; they start
 * as empty strings.
 */
package com.privilin.hmcp.business;

import android.os.Bundle;

import com.privilin.hmcp.beans.IntroImageInfo;
import com.privilin.hmcp.beans.PlayStreamPayloadData;
import com.privilin.hmcp.beans.ResolutionInfo;
import com.privilin.hmcp.beans.TipsInfo;
import com.privilin.hmcp.enums.StreamType;
import com.privilin.hmcp.listeners.HmcpPlayerListener;
import com.privilin.hmcp.listeners.OnContronListener;
import com.privilin.hmcp.listeners.OnGetSwitchStreamTypeResultListener;
import com.privilin.hmcp.listeners.OnSwitchStreamTypeListener;
import com.privilin.hmcp.utils.ErrorInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SaaS 接口
 */
public abstract class HmcpRequestManager {
    /**
     * Global and mutable; a value written here is visible to all code in the process until it is
     * overwritten.
     */
    public static String clientISP = "";
    public static String clientProvince = "";
    public static String clientCity = "";

    /**
     * Receives one batch of metadata together with its status: extra key/value info, tips,
     * resolutions grouped by a string key, and intro images.
     */
    public interface OnHmcpSaasRequestListener {
        void onReceiveMetaInfos(int status, HashMap<String, String> retExtInfo, List<TipsInfo> tipsInfoList,
                                Map<String, List<ResolutionInfo>> resolutionInfoMap, List<IntroImageInfo> introImageInfoList);
    }

    /** 开流、刷新 stoken 等请求的结果 */
    public interface OnPlayAddressListener {
        /**
         * Called with the payload needed to open or continue the stream once a request succeeds.
         */
        void onAddress(PlayStreamPayloadData data);

        /** 排队中，rank 为排队位置 */
        void onQueue(int rank);

        /**
         * Called instead of onAddress or onQueue when the request fails.
         */
        void onError(ErrorInfo errorInfo);
    }

    public abstract String getCloudId();

    public abstract String getAccessKeyId();

    public abstract void setHmcpPlayerListener(HmcpPlayerListener listener);

    public abstract void setHmcpSaasRequestListener(OnHmcpSaasRequestListener listener);

    public abstract boolean getTransferOpen();

    public abstract void stopCloudService();

    public abstract void clearNetText();

    public abstract void resetListeners();

    public abstract int getReportFrameDelayInterval();

    public abstract boolean isInTvRtcBlackList();

    public abstract void getSwitchStreamTypeRequest(StreamType streamType, int switchCode, OnSwitchStreamTypeListener listener,
                                                    OnGetSwitchStreamTypeResultListener resultListener);

    /**
     * The request Bundle carries the play parameters; results arrive on the listener rather than
     * as a return value.
     */
    public abstract void play(Bundle request, OnPlayAddressListener listener);

    public abstract void refreshStoken(OnPlayAddressListener listener);

    public abstract void switchResolution(int resolutionId, OnPlayAddressListener listener);

    /**
     * Plays the stream identified by cid with a pin code; contronListener and the address listener
     * get separate callbacks.
     */
    public abstract void contronPlay(String cid, String pinCode, OnContronListener contronListener, OnPlayAddressListener listener);
}
