/*
 * Polls the server for a coupon order's payment status. checkOrderStatus starts at try 1. Each
 * error or unpaid answer schedules another query 3 seconds later, up to try 10, after which it
 * stops without notice. A paid order shows a toast when an activity exists and asks
 * FloatMenuTaskManager to refresh the coupons.
 */
package com.lordalia.stvgamesdk.plugin.module.couponmodule;

import android.os.Handler;
import android.os.Looper;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.VipOrderResult;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.FloatMenuTaskManager;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;

/**
 * 代金券商城的订单: 支付回调后向服务端确认订单已支付, 再刷新代金券状态 (FloatMenuTaskManager)
 */
public class CouponProxy {
    private static final String TAG = "CouponProxy";
    private static final int MAX_TRIES = 10;
    /**
     * With MAX_TRIES at 10, ten queries are separated by nine 3-second gaps, about 27 seconds of
     * waiting in total.
     */
    private static final long RETRY_DELAY = 3_000;
    private static final CouponProxy INSTANCE = new CouponProxy();
    /**
     * Bound to the main looper, so every retry query starts on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static CouponProxy getInstance() {
        return INSTANCE;
    }

    public void checkOrderStatus(String orderId) {
        check(orderId, 1);
    }

    /** 服务端到账可能晚于支付回调, 未支付时隔几秒再查 */
    private void check(final String orderId, final int tries) {
        Api.getOrderInfo(orderId, new JsonCallback<VipOrderResult>() {
            @Override
            public void onError(Exception e) {
                LOG.i(TAG, "order " + orderId + ": " + e.getMessage());
                retry(orderId, tries);
            }

            @Override
            public void onResponse(VipOrderResult result) {
                // Only status 1 counts as paid. Any other status, or a null result, goes to retry.
                if (result != null && result.getStatu() == 1) {
                    LOG.i(TAG, "order " + orderId + " paid");
                    if (Launcher.activity != null) {
                        ToastUtil.show(Launcher.activity, Launcher.activity.getString(R.string.util_coupon_paid));
                    }
                    FloatMenuTaskManager.getInstance().refreshCoupon();
                } else {
                    retry(orderId, tries);
                }
            }
        });
    }

    private void retry(final String orderId, final int tries) {
        // tries counts the queries already made. After the tenth query, nothing more is scheduled.
        if (tries >= MAX_TRIES) return;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                check(orderId, tries + 1);
            }
        }, RETRY_DELAY);
    }
}
