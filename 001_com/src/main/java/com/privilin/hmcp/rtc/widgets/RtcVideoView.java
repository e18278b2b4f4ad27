/*
 * RTC video view that reports foreground and background changes and carries lastCloudId across
 * stream type switches. onStart and onStop set isBackground and pass it to setTransferBack before
 * the base class runs. getExtParam writes lastCloudId as JSON. setExtParam and
 * internalPlayPreparation read it back only while it is still empty, and then game info is sent. A
 * response with serviceType 1 sends game info again before the base handling.
 */
package com.privilin.hmcp.rtc.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.alibaba.fastjson.JSONObject;
import com.privilin.hmcp.beans.PlayStreamPayloadData;
import com.privilin.hmcp.utils.JsonUtil;
import com.privilin.hmcp.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class RtcVideoView extends BaseTelevisionRtcVideoView {

    private static final String TAG = "RtcVideoView";

    public RtcVideoView(Context context) {
        super(context);
    }

    public RtcVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RtcVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onStart() {
        // The flag is updated and forwarded before super.onStart, so the base start logic runs
        // with the foreground state already set.
        isBackground = false;
        setTransferBack(isBackground);
        super.onStart();
    }

    @Override
    public void onStop() {
        isBackground = true;
        setTransferBack(isBackground);
        super.onStop();
    }

    /**
     * 拼接额外数据参数
     */
    @Override
    protected String getExtParam() {
        // The map holds one key, lastCloudId, which is the same key setExtParam reads back.
        Map<String, Object> map = new HashMap<>();
        LogUtils.d(TAG, "----sendProtoDataGameInfo lastCloudId:" + lastCloudId);
        map.put("lastCloudId", lastCloudId);
        return JsonUtil.getJsonObj(map).toString();
    }

    /**
     * 设置切换流类型服务器返回的数据，需要确保有数据
     */
    @Override
    protected void setExtParam(String extParam) {
        // TextUtils.isEmpty treats both null and "" as empty, so an existing id is never
        // overwritten. For example, with lastCloudId null, {"lastCloudId":"abc"} sets "abc", and a
        // later call carrying another id is ignored.
        if (TextUtils.isEmpty(lastCloudId) && extParam != null) {
            JSONObject object = JSONObject.parseObject(extParam);
            // A null parse result leaves lastCloudId unchanged.
            if (object == null) {
                return;
            }
            lastCloudId = object.getString("lastCloudId");
            LogUtils.d(TAG, "----sendProtoDataGameInfo lastCloudId:" + lastCloudId);
        }
    }


    /**
     * 内部开始游戏准备工作
     */
    @Override
    protected void internalPlayPreparation(int frameRate, PlayStreamPayloadData playStreamPayloadData) {
        // Marks the stream as added before game info is sent.
        isStreamAddOk = true;
        // Same rule as setExtParam, but the source is the extParam held in switchStreamTypeData.
        if (TextUtils.isEmpty(lastCloudId) && switchStreamTypeData != null && switchStreamTypeData.extParam != null) {
            JSONObject object = JSONObject.parseObject(switchStreamTypeData.extParam);
            if (object != null) {
                lastCloudId = object.getString("lastCloudId");
                LogUtils.d(TAG, "----sendProtoDataGameInfo lastCloudId:" + lastCloudId);
            }
        }
        sendProtoDataGameInfo();
    }

    @Override
    public void onResponse(int serviceType, String data) {
        // Only service type 1 triggers a resend. Every type still reaches the base onResponse
        // afterwards.
        if (serviceType == 1) {
            LogUtils.d(TAG, "----sendProtoDataGameInfo type:" + serviceType + ",lastCloudId:" + lastCloudId);
            sendProtoDataGameInfo();
        }
        super.onResponse(serviceType, data);
    }
}
