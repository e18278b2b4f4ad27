/*
 * Process-wide SDK entry point that holds the current session's cloud ID, stream type and
 * resolution list. init checks the access key from the Bundle and sends an init call through
 * CloudServer, whose answer is returned before the method goes on. The answer is then parsed and
 * the listener called on the main thread. On success the key and channel are stored in
 * CountlyUtil, where HmcpRequest reads them for every request body, so init must succeed before
 * later requests carry them. setReleaseCid follows the same pattern, and HmcpRequest fills the
 * session fields when an address answer arrives.
 */
package com.privilin.hmcp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.privilin.hmcp.beans.ResolutionInfo;
import com.privilin.hmcp.beans.UserInfo2;
import com.privilin.hmcp.enums.StreamType;
import com.privilin.hmcp.listeners.OnInitCallBackListener;
import com.privilin.hmcp.listeners.OnSaveGameCallBackListener;
import com.privilin.hmcp.utils.CountlyUtil;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.websocket.CloudServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK 入口：初始化、当前云端会话的 cid、流类型和清晰度列表
 */
public class HmcpManager {
    private static final String TAG = "HmcpManager";
    public static final String ACCESS_KEY_ID = "accessKeyId";
    public static final String CHANNEL_ID = "channelId";
    public static final String GAME_BID = "bid";

    /**
     * Created lazily by getInstance; release nulls it, so the next call starts with an empty cloud
     * ID, WEBRTC and an empty resolution list.
     */
    private static HmcpManager sInstance;

    /** 这些机型始终关闭流 */
    public List<String> surfaceTypeList = new ArrayList<>();
    private String mCloudId = "";
    private StreamType mStreamType = StreamType.WEBRTC;
    private List<ResolutionInfo> mResolutionDatas = new ArrayList<>();
    /**
     * Bound to the main looper, so every listener callback from init and setReleaseCid runs on the
     * UI thread even when the caller is on a worker thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized HmcpManager getInstance() {
        if (sInstance == null) {
            sInstance = new HmcpManager();
        }
        return sInstance;
    }

    public static synchronized void release() {
        sInstance = null;
    }

    public void init(Bundle bundle, Context context, final OnInitCallBackListener listener) {
        // A null Bundle makes the key null and the channel empty, so it fails the check below.
        final String accessKeyId = bundle == null ? null : bundle.getString(ACCESS_KEY_ID);
        final String channelId = bundle == null ? "" : bundle.getString(CHANNEL_ID, "");
        if (TextUtils.isEmpty(accessKeyId)) {
            // The failure is posted, not called directly, so it reaches the listener on the main
            // thread like the success path.
            mHandler.post(() -> listener.fail("accessKeyId is empty"));
            return;
        }
        // Only parsing and callbacks are deferred; the answer string is already in hand here.
        final String answer = CloudServer.getInstance().handle("init", body(accessKeyId).toString());
        mHandler.post(() -> {
            JSONObject json = parse(answer);
            // A missing code, or an unparsable answer that parse turns into an empty object, reads
            // as -1 and fails; the message is then an empty string.
            if (json.optInt("code", -1) != 0) {
                listener.fail(json.optString("msg"));
                return;
            }
            // Stored only after success; HmcpRequest.body sends mAccessKey and mChannelId as bid
            // and channelId on every later request.
            CountlyUtil.mRegisterAccessKey = accessKeyId;
            CountlyUtil.mAccessKey = accessKeyId;
            CountlyUtil.mChannelId = channelId;
            listener.success();
        });
    }

    /**
     * 释放缓存的 cid（上次未退出的云端实例）
     */
    public void setReleaseCid(String appName, String cid, String cToken, String appChannel, UserInfo2 userInfo,
                              final OnSaveGameCallBackListener listener) {
        // Uses the key saved by a successful init as bid.
        JSONObject body = body(CountlyUtil.mAccessKey);
        try {
            body.put("appName", appName).put("cloudId", cid).put("cToken", cToken).put("appChannel", appChannel)
                    .put("userId", userInfo == null ? "" : userInfo.userId);
        } catch (JSONException e) {
            // A failed put is only logged; the request still goes out with the fields put so far.
            LogUtils.e(TAG, "setReleaseCid", e);
        }
        final String answer = CloudServer.getInstance().handle("releaseCid", body.toString());
        mHandler.post(() -> {
            JSONObject json = parse(answer);
            if (json.optInt("code", -1) != 0) {
                // The reason is the numeric code as text, for example "-1" when the answer has no
                // code or cannot be parsed.
                listener.fail(String.valueOf(json.optInt("code", -1)));
            } else {
                // released reads as false when the answer lacks it.
                listener.success(json.optBoolean("released"));
            }
        });
    }

    /**
     * Every body starts with the bid key; a put failure yields an empty object instead of
     * throwing.
     */
    private static JSONObject body(String bid) {
        try {
            return new JSONObject().put("bid", bid);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /**
     * Turns a malformed answer into an empty object, so callers see code -1 through optInt's
     * default.
     */
    private static JSONObject parse(String answer) {
        try {
            return new JSONObject(answer);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public String getCloudId() {
        return mCloudId;
    }

    public void setCloudId(String cloudId) {
        mCloudId = cloudId;
    }

    public StreamType getStreamType() {
        return mStreamType;
    }

    public void setStreamType(StreamType streamType) {
        mStreamType = streamType;
    }

    /**
     * Returns the stored list itself, so a caller's changes affect what others read.
     */
    public List<ResolutionInfo> getResolutionDatas() {
        return mResolutionDatas;
    }

    public void setResolutionDatas(List<ResolutionInfo> resolutionDatas) {
        mResolutionDatas = resolutionDatas;
    }
}
