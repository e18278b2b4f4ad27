/*
 * Sends SaaS calls for the current cloud session and delivers their results on the main thread.
 * Each call builds a body from the saved access key and channel, the current cloud ID and the
 * client network fields, then hands it to CloudServer. Handling of the answer is posted to the
 * main looper. There a nonzero code goes to the error listener and a success to the call's own
 * handler. Address answers pass through onAddress, which saves the new cloud ID here and in
 * HmcpManager, replaces the config map the getters read, and only then calls the address listener.
 * stopCloudService bumps a counter so answers still in flight are discarded.
 */
package com.privilin.hmcp.business;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.beans.IntroImageInfo;
import com.privilin.hmcp.beans.PlayStreamPayloadData;
import com.privilin.hmcp.beans.ResolutionInfo;
import com.privilin.hmcp.beans.TipsInfo;
import com.privilin.hmcp.enums.StreamType;
import com.privilin.hmcp.enums.SwitchStreamTypeError;
import com.privilin.hmcp.listeners.HmcpPlayerListener;
import com.privilin.hmcp.listeners.OnContronListener;
import com.privilin.hmcp.listeners.OnGetSwitchStreamTypeResultListener;
import com.privilin.hmcp.listeners.OnSwitchStreamTypeListener;
import com.privilin.hmcp.beans.GetSwitchStreamTypeResult;
import com.privilin.hmcp.utils.CountlyUtil;
import com.privilin.hmcp.utils.ErrorInfo;
import com.privilin.hmcp.utils.JsonUtil;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.utils.Utils;
import com.privilin.hmcp.websocket.CloudServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * SaaS 请求：请求 JSON 交给服务，应答在主线程解析并回调
 */
public class HmcpRequest extends HmcpRequestManager {
    private static final String TAG = "HmcpRequest";
    /**
     * Single shared instance; once it exists, getInstance only swaps its SaaS listener.
     */
    private static HmcpRequest sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnHmcpSaasRequestListener mSaasListener;
    /**
     * Set only by onAddress and sent as cloudId in every body; empty until the first address
     * answer.
     */
    private String mCloudId = "";
    /**
     * Last config from an address answer; an answer without config leaves it as is, so the
     * previous values stay in effect.
     */
    private HashMap<String, String> mConfig = new HashMap<>();
    /**
     * Set by stopCloudService and cleared by play, so stop is sent at most once per played
     * session.
     */
    private boolean mStopped;
    /** 每次 stopCloudService 加一：之前发出的请求，其应答不再交给已释放的视图 */
    private int mStopCount;

    /**
     * Success handler; a JSONException it throws is caught and logged by request, the same as a
     * malformed answer.
     */
    private interface Response {
        void onResponse(JSONObject response) throws JSONException;
    }

    private HmcpRequest(Context context, OnHmcpSaasRequestListener listener, BaseWebSocketManager webSocketManager) {
        mSaasListener = listener;
    }

    /**
     * After the first call, only listener has any effect: the existing instance just takes it.
     */
    public static synchronized HmcpRequestManager getInstance(Context context, OnHmcpSaasRequestListener listener, BaseWebSocketManager webSocketManager) {
        if (sInstance == null) {
            sInstance = new HmcpRequest(context, listener, webSocketManager);
        } else {
            sInstance.mSaasListener = listener;
        }
        return sInstance;
    }

    /**
     * Drops the instance; the next getInstance starts with an empty cloud ID and config and a zero
     * stop count.
     */
    public static synchronized void release() {
        sInstance = null;
    }

    private void request(final String api, JSONObject body, final Response response, final OnPlayAddressListener errorListener) {
        // handle returns its answer before the counter is read, so only a stop between here and
        // the posted run marks the answer as stale.
        final String answer = CloudServer.getInstance().handle(api, body.toString());
        final int stopCount = mStopCount;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(answer);
                    if (stopCount != mStopCount) {
                        // 视图在应答途中已释放：应答不再回调，迟到的开流应答建的云端实例也停掉
                        if (json.has("cloudId")) {
                            // put overwrites body's cloudId with the late answer's. This stop
                            // reads a fresh counter, so it isn't discarded itself unless another
                            // stop follows.
                            request("stop", body().put("cloudId", json.optString("cloudId")), r -> LogUtils.i(TAG, "late cloud service stopped"), null);
                        }
                        return;
                    }
                    // A missing code reads as -1, so an answer without one counts as a failure.
                    int code = json.optInt("code", -1);
                    if (code != 0) {
                        LogUtils.e(TAG, api + " failed: " + answer);
                        CountlyUtil.recordErrorEvent(api + " failed: " + answer);
                        if (errorListener != null) {
                            // The error code text is the code alone, or code-cloudId once a
                            // session exists: code 5 with cloud ID c1 gives "5-c1".
                            errorListener.onError(new ErrorInfo(TextUtils.isEmpty(mCloudId) ? String.valueOf(code) : code + "-" + mCloudId, json.optString("msg")));
                        }
                        return;
                    }
                    response.onResponse(json);
                } catch (JSONException e) {
                    // A malformed answer is only logged: neither the success handler nor the error
                    // listener runs.
                    LogUtils.e(TAG, api + " bad response: " + answer, e);
                }
            }
        });
    }

    /**
     * Built fresh on each call, so a request always carries the current cloud ID and client
     * network fields.
     */
    private JSONObject body() throws JSONException {
        return new JSONObject().put("bid", CountlyUtil.mAccessKey).put("channelId", CountlyUtil.mChannelId)
                .put("cloudId", mCloudId).put("clientISP", clientISP).put("clientProvince", clientProvince).put("clientCity", clientCity);
    }

    @Override
    public void play(Bundle request, final OnPlayAddressListener listener) {
        try {
            JSONObject body = body();
            for (String key : request.keySet()) {
                Object value = request.get(key);
                // Serializable values other than String, Number or Boolean are sent as JSON text,
                // for example a SerializableMap, while an Integer stays a number. Bundle keys
                // override base keys like cloudId, since put replaces them.
                body.put(key, value instanceof java.io.Serializable && !(value instanceof String || value instanceof Number || value instanceof Boolean)
                        ? JsonUtil.toJsonString(value) : value);
            }
            // Cleared before the request so the new session can be stopped.
            mStopped = false;
            request("play", body, new Response() {
                @Override
                public void onResponse(JSONObject response) throws JSONException {
                    // A queue answer reports only the rank; no address or cloud ID is saved until
                    // a later address answer.
                    if (response.has("queue")) {
                        listener.onQueue(response.optInt("queue"));
                    } else {
                        onAddress(response, listener);
                    }
                }
            }, listener);
        } catch (JSONException e) {
            LogUtils.e(TAG, "play request", e);
        }
    }

    @Override
    public void refreshStoken(final OnPlayAddressListener listener) {
        // No extra fields; the current cloudId in the body names the session.
        address("refreshStoken", null, listener);
    }

    @Override
    public void switchResolution(int resolutionId, OnPlayAddressListener listener) {
        // Adds resolutionId to the base body, so 3 is sent as "resolutionId": 3.
        address("switchResolution", new Object[]{"resolutionId", resolutionId}, listener);
    }

    @Override
    public void contronPlay(String cid, String pinCode, final OnContronListener contronListener, final OnPlayAddressListener listener) {
        try {
            request("contronPlay", body().put("cid", cid).put("pinCode", pinCode), new Response() {
                @Override
                public void onResponse(JSONObject response) throws JSONException {
                    // Runs first so mCloudId already holds the new session's ID when pinCodeResult
                    // reports it.
                    onAddress(response, listener);
                    if (contronListener != null) {
                        contronListener.pinCodeResult(true, mCloudId, "");
                    }
                }
            }, new OnPlayAddressListener() {
                @Override
                public void onAddress(PlayStreamPayloadData data) {
                }

                @Override
                public void onQueue(int rank) {
                }

                @Override
                public void onError(ErrorInfo errorInfo) {
                    // Errors come to this wrapper instead of listener, which therefore hears only
                    // addresses; contronListener gets the requested cid and the error message.
                    if (contronListener != null) {
                        contronListener.pinCodeResult(false, cid, String.valueOf(errorInfo.getErrorMap().get("errorMsg")));
                    }
                }
            });
        } catch (JSONException e) {
            LogUtils.e(TAG, "contronPlay request", e);
        }
    }

    private void address(String api, Object[] extra, final OnPlayAddressListener listener) {
        try {
            JSONObject body = body();
            if (extra != null) {
                // extra is a key followed by its value; only the first pair is read.
                body.put((String) extra[0], extra[1]);
            }
            request(api, body, new Response() {
                @Override
                public void onResponse(JSONObject response) throws JSONException {
                    onAddress(response, listener);
                }
            }, listener);
        } catch (JSONException e) {
            LogUtils.e(TAG, api + " request", e);
        }
    }

    private void onAddress(JSONObject response, OnPlayAddressListener listener) throws JSONException {
        PlayStreamPayloadData data = parseAddress(response);
        // Saved before the listener runs, so later bodies and HmcpManager already use the new
        // cloud ID.
        mCloudId = data.cloudId;
        HmcpManager.getInstance().setCloudId(mCloudId);
        // A missing resolutions array yields an empty list, which replaces the old one.
        HmcpManager.getInstance().setResolutionDatas(parseResolutions(response.optJSONArray("resolutions")));
        JSONObject config = response.optJSONObject("config");
        if (config != null) {
            HashMap<String, String> map = new HashMap<>();
            for (Iterator<String> it = config.keys(); it.hasNext(); ) {
                String key = it.next();
                // Each value is stored as text: a JSON number 1 becomes "1", the form
                // getTransferOpen compares against.
                map.put(key, config.optString(key));
            }
            mConfig = map;
            // ConfigureManager gets the same map before the SaaS listener is told.
            ConfigureManager.getInstance().parseConfig(map);
            if (mSaasListener != null) {
                Map<String, List<ResolutionInfo>> resolutionMap = new HashMap<>();
                resolutionMap.put(mCloudId, HmcpManager.getInstance().getResolutionDatas());
                // Reports the config with a map from the current cloud ID to its resolutions; the
                // tips and intro image lists are always empty here.
                mSaasListener.onReceiveMetaInfos(0, map, new ArrayList<TipsInfo>(), resolutionMap, new ArrayList<IntroImageInfo>());
            }
        }
        // Called last, once the cloud ID, resolutions and config are in place.
        listener.onAddress(data);
    }

    private static PlayStreamPayloadData parseAddress(JSONObject json) {
        PlayStreamPayloadData data = new PlayStreamPayloadData();
        // optString and optInt give "" and 0 for absent keys, so a sparse answer still yields a
        // filled object.
        data.cloudId = json.optString("cloudId");
        data.accessUrl = json.optString("accessUrl");
        data.inputUrl = json.optString("inputUrl");
        data.screenUrl = json.optString("screenUrl");
        data.streamUrl = json.optString("streamUrl");
        data.resolution = json.optInt("resolution");
        data.frameRate = json.optInt("frameRate");
        return data;
    }

    private static List<ResolutionInfo> parseResolutions(JSONArray array) {
        List<ResolutionInfo> list = new ArrayList<>();
        // A null array skips the loop and returns an empty list.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            ResolutionInfo info = new ResolutionInfo();
            info.id = item.optString("id");
            info.name = item.optString("name");
            info.peakBitRate = item.optString("peakBitRate");
            list.add(info);
        }
        return list;
    }

    @Override
    public void getSwitchStreamTypeRequest(final StreamType streamType, final int switchCode, final OnSwitchStreamTypeListener listener,
                                           final OnGetSwitchStreamTypeResultListener resultListener) {
        try {
            // This answer bypasses onAddress, so mCloudId and the config stay as they were.
            request("switchStreamType", body().put("streamType", streamType.getValue()).put("switchCode", switchCode), new Response() {
                @Override
                public void onResponse(JSONObject response) {
                    GetSwitchStreamTypeResult result = new GetSwitchStreamTypeResult();
                    result.apkType = response.optString("apkType");
                    result.addressInfo = parseAddress(response.optJSONObject("addressInfo"));
                    resultListener.getSwitchStreamTypeResult(result);
                }
            }, new OnPlayAddressListener() {
                @Override
                public void onAddress(PlayStreamPayloadData data) {
                }

                @Override
                public void onQueue(int rank) {
                }

                @Override
                public void onError(ErrorInfo errorInfo) {
                    // Any error answer becomes a failed switch result with RESPONSE_ERROR for the
                    // requested type and code.
                    Utils.switchStreamTypeResultCallback(streamType, switchCode, false, listener, SwitchStreamTypeError.RESPONSE_ERROR);
                }
            });
        } catch (JSONException e) {
            LogUtils.e(TAG, "switch stream type request", e);
        }
    }

    @Override
    public String getCloudId() {
        return mCloudId;
    }

    @Override
    public String getAccessKeyId() {
        return CountlyUtil.mAccessKey;
    }

    @Override
    public void setHmcpPlayerListener(HmcpPlayerListener listener) {
    }

    @Override
    public void setHmcpSaasRequestListener(OnHmcpSaasRequestListener listener) {
        mSaasListener = listener;
    }

    @Override
    public boolean getTransferOpen() {
        // Only the exact string "1" turns transfer on; an absent key or any other value means off.
        return "1".equals(mConfig.get("transferOpen"));
    }

    @Override
    public void stopCloudService() {
        // Raised even when nothing is sent, so every stop call drops answers already in flight.
        mStopCount++;
        // There is nothing to stop before an address answer, or once stop was sent for this
        // session.
        if (mStopped || TextUtils.isEmpty(mCloudId)) {
            return;
        }
        mStopped = true;
        try {
            request("stop", body(), new Response() {
                @Override
                public void onResponse(JSONObject response) {
                    LogUtils.i(TAG, "cloud service stopped");
                }
            }, null);
        } catch (JSONException e) {
            LogUtils.e(TAG, "stop request", e);
        }
    }

    @Override
    public void clearNetText() {
        // Empties the inherited client network fields that body sends with every request.
        clientISP = "";
        clientProvince = "";
        clientCity = "";
    }

    @Override
    public void resetListeners() {
        // With no SaaS listener, onAddress still saves the config but reports no meta infos.
        mSaasListener = null;
    }

    @Override
    public int getReportFrameDelayInterval() {
        try {
            // A missing key makes parseInt(null) throw, as does non-numeric text; both fall back
            // to 1000.
            return Integer.parseInt(mConfig.get("reportFrameDelayInterval"));
        } catch (Exception e) {
            return 1000;
        }
    }

    @Override
    public boolean isInTvRtcBlackList() {
        String list = mConfig.get("tvRtcBlackList");
        // Comma-separated model names are matched exactly against Build.MODEL without trimming:
        // "A, B" matches model "A" but not "B".
        return !TextUtils.isEmpty(list) && Arrays.asList(list.split(",")).contains(Build.MODEL);
    }
}
