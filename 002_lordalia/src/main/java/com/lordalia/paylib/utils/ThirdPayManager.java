/*
 * Polls the platform server after an order has been handed to a channel SDK. thirdPayResult
 * records the order and starts a chain of delayed queries on the main-looper handler. Each
 * response is checked with isPaid. A paid order is reported once to Launcher.thirdPayComplete;
 * otherwise, and on errors, next schedules the following query. orderNo is the shared marker of
 * the active order: cancle, a newer order, a success or a timeout changes it, and callbacks still
 * in flight for an older order then stop at the equality checks.
 */
package com.lordalia.paylib.utils;

import android.os.Handler;
import android.os.Looper;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 渠道 SDK 支付 (payType 2) 的订单在平台服务器上的结果: 交给渠道支付后按小Y长订单号轮询,
 * 服务器记为已支付时报 Launcher.thirdPayComplete. 轮询间隔同 StvPay: 5 秒后开始, 90 秒内 3 秒, 180 秒内 10 秒, 之后 30 秒, 到 300 秒为止.
 */
public class ThirdPayManager {
    private static final String TAG = "ThirdPayManager";
    /**
     * 300000 ms is five minutes, measured from thirdPayResult and including the first five-second
     * wait.
     */
    private static final long MAX_QUERY_TIME = 300000;

    private static ThirdPayManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String orderNo;
    private long startQueryTime;

    /**
     * The runnable reads orderNo when it runs, not when it is posted, so it always queries the
     * current order.
     */
    private final Runnable queryRunnable = new Runnable() {
        @Override
        public void run() {
            query(orderNo);
        }
    };

    private ThirdPayManager() {
    }

    public static synchronized ThirdPayManager getInstance() {
        if (instance == null) {
            instance = new ThirdPayManager();
        }
        return instance;
    }

    public void thirdPayResult(String longOrderNo) {
        LOG.i(TAG, "thirdPayResult:" + longOrderNo);
        // Any pending query is removed first so that only one polling chain runs, even when a
        // second order starts before the first one finishes.
        handler.removeCallbacks(queryRunnable);
        orderNo = longOrderNo;
        startQueryTime = System.currentTimeMillis();
        // The first query runs 5 s after the hand-off, and that wait counts toward the five-minute
        // limit.
        handler.postDelayed(queryRunnable, 5000);
    }

    public void cancle() {
        LOG.i(TAG, "cancle:" + orderNo);
        handler.removeCallbacks(queryRunnable);
        // Clearing orderNo stops the chain: a queued run returns at the null check, and an
        // in-flight response fails the checks in onResponse and next.
        orderNo = null;
    }

    private void query(final String longOrderNo) {
        if (longOrderNo == null) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("outType", "1");
        params.put("xiaoyTradeNo", longOrderNo);
        Api.queryOrderResult(params, new JsonCallback<String>() {
            @Override
            public void onError(Exception e) {
                LOG.i(TAG, "query error:" + e.getMessage());
                next(longOrderNo);
            }

            @Override
            public void onResponse(String t) {
                LOG.i(TAG, "query:" + t);
                try {
                    JSONObject json = new JSONObject(t);
                    if (isPaid(json)) {
                        // Only the order that is still current is reported, and orderNo is cleared
                        // first, so a duplicate response cannot report it twice.
                        if (longOrderNo.equals(orderNo)) {
                            orderNo = null;
                            Launcher.getInstance().thirdPayComplete(longOrderNo, json.optString("totalFee"), true);
                        }
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                next(longOrderNo);
            }
        });
    }

    /** 订单查询 (queryOrder) 的答复为已支付: status 0, payStatus 2 或 10 */
    public static boolean isPaid(JSONObject answer) {
        String payStatus = answer.optString("payStatus");
        return "0".equals(answer.optString("status")) && ("2".equals(payStatus) || "10".equals(payStatus));
    }

    private void next(String longOrderNo) {
        // A response for an order that is no longer current ends its chain here.
        if (!longOrderNo.equals(orderNo)) {
            return;
        }
        long spent = System.currentTimeMillis() - startQueryTime;
        if (spent > MAX_QUERY_TIME) {
            LOG.i(TAG, "query timeout:" + longOrderNo);
            orderNo = null;
        } else {
            // The interval grows with elapsed time. At spent=60000 the next query waits 3000 ms,
            // at 120000 it waits 10000 ms, and at 200000 it waits 30000 ms; once past 300000,
            // polling stops.
            handler.postDelayed(queryRunnable, spent < 90000 ? 3000 : spent < 180000 ? 10000 : 30000);
        }
    }
}
