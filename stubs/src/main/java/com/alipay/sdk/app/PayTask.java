/*
 * STAND-IN for the Alipay SDK's com.alipay.sdk.app.PayTask (not on the registry). Called members only.
 * There is no Alipay here, so no payment is made: payV2 answers with Alipay's "payment failed" status (4000).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** Alipay resultStatus: 订单支付失败 */
    private static final String STATUS_FAILED = "4000";

    public PayTask(Activity activity) {
    }

    /** Alipay's result map: resultStatus, result, memo. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", STATUS_FAILED);
        result.put("result", "");
        result.put("memo", "支付宝SDK不可用, 订单未支付");
        return result;
    }
}
