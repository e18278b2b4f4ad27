/*
 * Asks the server for the consumption reward of a paid order and shows the returned text as a
 * toast when it is non-empty; errors are only logged.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;

/**
 * 消费奖励: 支付成功后按订单向服务端领取, 有奖励时提示
 */
public class ConsumeAwardHelper {
    private static final String TAG = "ConsumeAwardHelper";
    private static final ConsumeAwardHelper INSTANCE = new ConsumeAwardHelper();

    public static ConsumeAwardHelper getInstance() {
        return INSTANCE;
    }

    public void getConsumeAward(final String orderId) {
        Api.getConsumeAward(orderId, new JsonCallback<String>() {
            @Override
            public void onError(Exception e) {
                LOG.i(TAG, "consume award " + orderId + ": " + e.getMessage());
            }

            @Override
            public void onResponse(String award) {
                LOG.i(TAG, "consume award " + orderId + ": " + award);
                // A null or empty reward string means no reward, so nothing is shown. Both
                // branches log the order id for tracing.
                if (!StringUtils.isEmpty(award)) ToastUtil.show(Launcher.activity, award);
            }
        });
    }
}
