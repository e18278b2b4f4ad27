/*
 * Runs the floating menu's timed jobs on one main-thread Handler: two marquee loops, a free-time
 * tip and a coupon status poll. Each start method removes its pending runnable before posting, so
 * only one copy of each loop is queued. Data comes in through the setters and is read when a
 * runnable fires. The coupon status is copied into KeyEventInvocationHandler.couponStatus, and the
 * floating button is redrawn when it changes.
 */
package com.lordalia.stvgamesdk.plugin.manager.float_manager;

import android.os.Handler;
import android.os.Looper;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.AvailableCouponBean;
import com.lordalia.stvgamesdk.plugin.bean.AvailableTime;
import com.lordalia.stvgamesdk.plugin.bean.MarqueeBean;
import com.lordalia.stvgamesdk.plugin.bean.VipInfo;
import com.lordalia.stvgamesdk.plugin.interceptor.KeyEventInvocationHandler;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.task.MarqueeLoginTask;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.task.MarqueeSplashTask;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.utils.CloudVipManager;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.MenubarManager;
import com.lordalia.stvgamesdk.plugin.windows.FloatMenuBtnWindow;

/**
 * 悬浮菜单与提示条的定时任务: 跑马灯轮播 (游戏中 / 登录后), 免费时长提示, 代金券状态轮询
 */
public class FloatMenuTaskManager {
    private static final String TAG = "FloatMenuTaskManager";
    /**
     * One minute in milliseconds; the tip repeats every 600000 ms and the coupon poll every 300000
     * ms.
     */
    private static final long MINUTE = 60_000;
    private static final long TIMER_INTERVAL = 10 * MINUTE;
    private static final long COUPON_INTERVAL = 5 * MINUTE;
    private static final FloatMenuTaskManager INSTANCE = new FloatMenuTaskManager();
    /**
     * Every runnable runs on the main thread, so the fields they share are read and written on
     * that one thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AvailableTime availableTime;
    private AvailableCouponBean.AvailableCouponData couponData;

    private final Runnable marqueePoll = new Runnable() {
        @Override
        public void run() {
            MarqueeSplashTask task = MarqueeSplashTask.getInstance();
            task.run();
            // Schedules itself again from the task's own data; see repeat.
            repeat(this, task.getData());
        }
    };

    private final Runnable marqueeLoginPoll = new Runnable() {
        @Override
        public void run() {
            MarqueeLoginTask task = MarqueeLoginTask.getInstance();
            task.run();
            repeat(this, task.getData());
        }
    };

    private final Runnable timerPoll = new Runnable() {
        @Override
        public void run() {
            VipInfo vip = CloudVipManager.getInstance().getCachedVipInfo();
            // A member (userType 1) ends the loop at the next tick.
            if (vip != null && vip.getUserType() == 1) {
                LOG.i(TAG, "已是会员, 停止免费时长提示");
                return;
            }
            // The tip repeats only while both the remaining-duration flag and the prompt flag are
            // 1 and an activity exists; otherwise the loop ends until startPollingTimer is called
            // again.
            if (availableTime != null && availableTime.getHaveRemainDuration() == 1 && availableTime.getIsPrompt() == 1
                    && Launcher.activity != null) {
                MenubarManager.getInstance(Launcher.activity)
                        .showMenuBar(Launcher.activity.getString(R.string.util_free_time_tip));
                handler.postDelayed(this, TIMER_INTERVAL);
            }
        }
    };

    private final Runnable couponPoll = new Runnable() {
        @Override
        public void run() {
            // Network call; on error it tries again after 5 minutes, whatever the cached state.
            Api.getAvailableCoupon(Launcher.activity, String.valueOf(Launcher.mAppId), Launcher.mChannel, new Api.ApiCallback<String>() {
                @Override
                public void onError(Exception e) {
                    LOG.i(TAG, "coupon state failed: " + e.getMessage());
                    handler.postDelayed(couponPoll, COUPON_INTERVAL);
                }

                @Override
                public void onResponse(String response) {
                    AvailableCouponBean bean = GsonUtil.parseJsonToBean(response, AvailableCouponBean.class);
                    // A failed parse or a non-200 code keeps the previous couponData, so
                    // applyCoupon reuses the last known status.
                    if (bean != null && bean.getCode() == 200 && bean.getData() != null) {
                        couponData = bean.getData();
                    }
                    applyCoupon();
                }
            });
        }
    };

    public static FloatMenuTaskManager getInstance() {
        return INSTANCE;
    }

    /** 间隔 cusTime 分钟再跑一次; 间隔为 0 只跑一次 */
    private void repeat(Runnable poll, MarqueeBean.MarqueeBeanData data) {
        // Example: cusTime 3 posts again after 180000 ms; null data also ends the loop.
        if (data != null && data.getCusTime() > 0) handler.postDelayed(poll, data.getCusTime() * MINUTE);
    }

    public void setMarqueeData(MarqueeBean.MarqueeBeanData data) {
        MarqueeSplashTask.getInstance().setData(data);
    }

    public void startPollingMarquee() {
        handler.removeCallbacks(marqueePoll);
        handler.post(marqueePoll);
    }

    public void setMarqueeLoginData(MarqueeBean.MarqueeBeanData data) {
        MarqueeLoginTask.getInstance().setData(data);
    }

    public void startPollingMarqueeLogin() {
        handler.removeCallbacks(marqueeLoginPoll);
        handler.post(marqueeLoginPoll);
    }

    public void setAvailableTimeData(AvailableTime time) {
        availableTime = time;
    }

    public void startPollingTimer() {
        handler.removeCallbacks(timerPoll);
        handler.post(timerPoll);
    }

    public void setAvailableCouponData(AvailableCouponBean.AvailableCouponData data) {
        couponData = data;
    }

    public void startPollingCoupon() {
        handler.removeCallbacks(couponPoll);
        // Applies the cached data now without a query; the server is asked only 5 minutes later,
        // and only if the status is 1 or 2.
        applyCoupon();
    }

    /** 现在向服务端查一次代金券状态 */
    public void refreshCoupon() {
        // Removing the pending poll first keeps a delayed poll from running as well as this one.
        handler.removeCallbacks(couponPoll);
        handler.post(couponPoll);
    }

    /** 悬浮球图标随代金券状态变化; 仍有可用代金券 (1, 2) 时过一段时间再查 */
    private void applyCoupon() {
        // Null data counts as status 0.
        int available = couponData == null ? 0 : couponData.getAvailable();
        // The button is redrawn only when the status changes, not on every poll.
        if (KeyEventInvocationHandler.couponStatus != available) {
            KeyEventInvocationHandler.couponStatus = available;
            FloatMenuBtnWindow.refreshFloatMenuBtn();
        }
        // Any other value ends the coupon loop until startPollingCoupon or refreshCoupon is
        // called.
        if (available == 1 || available == 2) handler.postDelayed(couponPoll, COUPON_INTERVAL);
    }

    public void onGamePadConnected() {
        if (Launcher.activity == null) return;
        MenubarManager.getInstance(Launcher.activity)
                .showMenuBar(Launcher.activity.getString(R.string.util_gamepad_connected));
    }

    public void stopPolling() {
        // A null token removes every callback and message on this handler, which ends all four
        // loops; the data set through the setters is kept.
        handler.removeCallbacksAndMessages(null);
    }
}
