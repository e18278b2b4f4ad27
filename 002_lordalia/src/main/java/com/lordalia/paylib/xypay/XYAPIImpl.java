/*
 * Confirms a Y-coin payment with a single server query. The request's trade numbers are sent to
 * the order query endpoint, and the answer is judged with ThirdPayManager.isPaid. The request's
 * callback then receives 1 for paid, or -1 for unpaid, a parse failure or a network error. Unlike
 * ThirdPayManager, there is no retry.
 */
package com.lordalia.paylib.xypay;

import com.lordalia.paylib.utils.ThirdPayManager;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 优币从平台服务器上的钱包扣款; 这里把订单交给服务器确认, 服务器记为已支付才算成功.
 */
class XYAPIImpl implements IXYAPI {
    private static final String TAG = "XYAPI";

    @Override
    public void sendReq(final XYReq req) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("outType", "1");
        params.put("xiaoyTradeNo", req.getExterOrderNo());
        params.put("thirdTradeNo", req.getOrderNo());
        Api.queryOrderResult(params, new JsonCallback<String>() {
            @Override
            public void onError(Exception e) {
                LOG.i(TAG, "ypay query error:" + e.getMessage());
                // A network error is reported as a failure. The callback must be set on the
                // request, or this call throws.
                req.getCallback().payCallback(-1, req.getOrderNo());
            }

            @Override
            public void onResponse(String t) {
                LOG.i(TAG, "ypay query:" + t);
                boolean paid = false;
                try {
                    paid = ThirdPayManager.isPaid(new JSONObject(t));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A response that cannot be parsed leaves paid false, so it is reported as -1.
                req.getCallback().payCallback(paid ? 1 : -1, req.getOrderNo());
            }
        });
    }
}
