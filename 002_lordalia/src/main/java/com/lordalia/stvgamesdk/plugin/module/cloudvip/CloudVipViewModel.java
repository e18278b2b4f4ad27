/*
 * Backs the cloud VIP purchase screen as a process-wide singleton. It fills lazily created
 * MutableLiveData holders from the network: the goods list (cached copy first), activity details,
 * banners, the rebuy activity and VIP info. It also counts down the remaining play time on a
 * Timer. order places a VIP order, starts polling its status and hands the payment details to
 * StvPayEvent. The polling runs on a main-thread Handler, backs off over time and stops once the
 * order is paid. The load methods post straight into the holder fields, so each matching getter
 * must have been called first to create its holder.
 */
package com.lordalia.stvgamesdk.plugin.module.cloudvip;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.lordalia.paylib.StvPayInfo;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.YTSRuntime;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.bean.VipInfo;
import com.lordalia.stvgamesdk.plugin.business.StvPayEvent;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.CloudGameBannerItem;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.GoodsVip;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.VipActivityBean;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.VipOrderInfo;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.VipOrderParams;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.VipOrderResult;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;
import com.lordalia.stvgamesdk.plugin.core.BaseViewModel;
import com.lordalia.stvgamesdk.plugin.framework.livedata.MutableLiveData;
import com.lordalia.stvgamesdk.plugin.framework.utils.StringUtil;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.net.exception.ResultException;
import com.lordalia.stvgamesdk.plugin.utils.ChannelUtils;
import com.lordalia.stvgamesdk.plugin.utils.CloudVipManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.windows.LoadingView;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class CloudVipViewModel extends BaseViewModel {
    /**
     * Preference key holding the JSON of the last goods list received.
     */
    private static final String GOODS_LIST_CACHE="goodsCache";
    private static final String TAG = "CloudVipViewModel";
    private static volatile CloudVipViewModel instance;
    /**
     * Fresh random token sent with each order; it is replaced after every reply so that the next
     * order carries a new one.
     */
    private String token;
    MutableLiveData<VipInfo> vipInfoLiveData;
    MutableLiveData<VipActivityBean> vipActivityBeanMutableLiveData;
    MutableLiveData<LoginResult> loginResultMutableLiveData;
    MutableLiveData<List<GoodsVip>> goodsVipList;
    MutableLiveData<List<CloudGameBannerItem>> gameBannerLiveData;

    MutableLiveData<VipActivityBean> vipActivityDetail;
    private Timer activeTimer;

    /**
     * 当前剩余播放时长
     */
    private int currentRemainTime;
    MutableLiveData<Integer> currentTimeLiveData;
    private int daySeconds = 24 * 60 * 60;
    private int hourSeconds = 1 * 60 * 60;
    private LoadingView loadingView;
    private VipOrderInfo vipOrderInfo;
    /**
     * True while a placeOrder request is in flight; it blocks a second order until the callback
     * resets it.
     */
    private boolean orderStatus;
    /**
     * Start of the current polling run; getDuration measures elapsed time from here.
     */
    private long startCheckOrderTime;
    /**
     * One reused runnable, so removeCallbacks can cancel whatever poll is still pending.
     */
    private final OrderCheckRunable orderCheckRunable = new OrderCheckRunable();
    /**
     * Bound to the main looper, so status polls and the delayed success report run on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());


    public static CloudVipViewModel getInstance() {
        if (instance == null) {
            synchronized (CloudVipViewModel.class) {
                if (instance == null) {
                    instance = new CloudVipViewModel();
                }
            }
        }
        return instance;
    }

    public void showLoadingView() {
        if (loadingView == null) {
            loadingView = new LoadingView(mContext);
        }
        if (!loadingView.isShowing()) {
            loadingView.show();
        }
    }

    public void hideLoadingView() {
        if (loadingView != null && loadingView.isShowing()) {
            loadingView.dismiss();
        }
    }

    public MutableLiveData<List<CloudGameBannerItem>> getGameBanner() {
        if (gameBannerLiveData == null) {
            gameBannerLiveData = new MutableLiveData<>();
        }
        return gameBannerLiveData;
    }

    public MutableLiveData<VipInfo> getVipInto() {
        if (vipInfoLiveData == null) {
            vipInfoLiveData = new MutableLiveData<>();
        }
        return vipInfoLiveData;
    }

    public MutableLiveData<VipActivityBean> getVipActivityBean() {
        if (vipActivityBeanMutableLiveData == null) {
            vipActivityBeanMutableLiveData = new MutableLiveData<>();
        }
        return vipActivityBeanMutableLiveData;
    }

    public MutableLiveData<LoginResult> getLoginResultMutableLiveData() {
        if (loginResultMutableLiveData == null) {
            loginResultMutableLiveData = new MutableLiveData<>();
        }
        return loginResultMutableLiveData;
    }

    public MutableLiveData<List<GoodsVip>> getGoodsVipList() {
        if (goodsVipList == null) {
            goodsVipList = new MutableLiveData<>();
        }
        return goodsVipList;
    }

    public MutableLiveData<VipActivityBean> getVipActivityDetail() {
        if (vipActivityDetail == null) {
            vipActivityDetail = new MutableLiveData<>();
        }
        return vipActivityDetail;
    }

    public MutableLiveData<Integer> getCurrentTimeLiveData() {
        if (currentTimeLiveData == null) {
            currentTimeLiveData = new MutableLiveData<>();
        }
        return currentTimeLiveData;
    }


    /**
     * Only one Timer runs at a time. A second call just resets the remaining seconds and publishes
     * them at once, so the running task keeps counting down from the new value. It ticks every
     * second on the Timer thread, which is why postValue is used. When the count reaches 0 it
     * publishes 0 and stops itself. A tick and the start and stop calls hold this view model's
     * lock, so a start during the last tick either keeps the countdown going or makes a new Timer.
     */
    public synchronized void startTimer(int currentRemainTime) {
        if (activeTimer == null) {
            this.currentRemainTime = currentRemainTime;
            activeTimer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    synchronized (CloudVipViewModel.this) {
                        if (CloudVipViewModel.this.currentRemainTime > 0) {
                            CloudVipViewModel.this.currentRemainTime--;
                            currentTimeLiveData.postValue(CloudVipViewModel.this.currentRemainTime);
                        } else {
                            currentTimeLiveData.postValue(0);
                            stopTimer();
                        }
                    }
                }
            };
            // With no initial delay, the first tick decrements at once. For example, startTimer(3)
            // publishes 2, 1 and 0 a second apart; the next tick finds 0, publishes 0 and stops.
            activeTimer.schedule(timerTask, 0, 1000);
        } else {
            this.currentRemainTime = currentRemainTime;
            currentTimeLiveData.postValue(this.currentRemainTime);
        }
    }

    /**
     * Stopping also publishes 0, so observers read any stop as time used up; the final tick
     * therefore publishes 0 twice. Calling this from the tick is fine because the lock is
     * reentrant.
     */
    public synchronized void stopTimer() {
        if (activeTimer != null) {
            activeTimer.cancel();
            currentTimeLiveData.postValue(0);
            activeTimer = null;
        }
    }

    public String getUUID() {
        // Yields 32 hex characters, since the dashes of the standard form are removed.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    /**
     * The cached list is published first so the screen fills before the network answers. A
     * non-null response then overwrites the cache and is published again. The account comes from
     * the presenter's login info or else the stored cloud username; with neither, the request goes
     * out without xyAccount.
     */
    public void getVipGoodsInfo() {

        String cache=PreferenceUitl.getInstance(mContext).getString(GOODS_LIST_CACHE,"");
        if (!TextUtils.isEmpty(cache)){
            List<GoodsVip> list=GsonUtil.parseJsonToList(cache,new TypeToken<List<GoodsVip>>(){}.getType());
            goodsVipList.postValue(list);
        }

        Map<String, String> params = new HashMap<>();

        params.put("channel", Launcher.mChannel);
        params.put("productType", String.valueOf(1));
        params.put("support17", String.valueOf(1));
        if (CloudUtil.isSupprotDoublePrice()) {
            params.put("supportDouble", "1");
        }
        if (Launcher.presenter != null && Launcher.presenter.getLoginInfo() != null) {
            params.put("xyAccount", Launcher.presenter.getLoginInfo().getXyAccount());
        } else {

            if (!StringUtil.isEmpty(InitInfo.getXyCloudUsername(mContext))) {
                params.put("xyAccount", InitInfo.getXyCloudUsername(mContext));
            }
        }
        Api.getGoodsList(params, new JsonCallback<List<GoodsVip>>() {
            @Override
            public void onError(Exception e) {
                // Only server-side result errors are shown to the user; other failures leave the
                // cached list in place.
                if (e instanceof ResultException) {
                    ResultException resultException = (ResultException) e;
                    ToastUtil.getInstance(mContext).makeText(resultException.getMessage());
                }
            }

            @Override
            public void onResponse(List<GoodsVip> response) {
                if (response != null){
                    PreferenceUitl.getInstance(mContext).saveString(GOODS_LIST_CACHE, GsonUtil.bean2Json(response));
                    goodsVipList.postValue(response);
                }

            }
        });
    }

    /**
     * Unlike the goods list, this request needs an account: without one it shows a toast and
     * returns before the loading view appears. The loading view is hidden on both outcomes.
     */
    public void loadVipActivityDetail() {

        Map<String, String> params = new HashMap<>();

        params.put("channel", Launcher.mChannel);
        if (CloudUtil.isSupprotDoublePrice()) {
            params.put("supportDouble", "1");
        }
        if (Launcher.presenter != null && Launcher.presenter.getLoginInfo() != null) {
            params.put("xyAccount", Launcher.presenter.getLoginInfo().getXyAccount());
        } else {
            if (!StringUtil.isEmpty(InitInfo.getXyCloudUsername(mContext))) {
                params.put("xyAccount", InitInfo.getXyCloudUsername(mContext));
            } else {
                ToastUtil.getInstance(mContext).makeText("未登录");
                return;
            }
        }
        showLoadingView();
        Api.getVipActivityGoodsList(params, new JsonCallback<VipActivityBean>() {

            @Override
            public void onError(Exception e) {
                hideLoadingView();
                // Publishing null on error lets observers clear an old detail view.
                vipActivityDetail.postValue(null);
                if (e instanceof ResultException) {
                    ResultException resultException = (ResultException) e;
                    ToastUtil.getInstance(mContext).makeText(resultException.getMessage());
                }
            }

            @Override
            public void onResponse(VipActivityBean response) {
                hideLoadingView();
                if (response != null) {
                    vipActivityDetail.postValue(response);
                }

            }
        });
    }

    /**
     * Publishes the current account if there is one, then fetches VIP info; a failure publishes
     * nothing, so observers keep the previous value.
     */
    public void setVipInfo() {
        LoginResult loginResult = YTSRuntime.getInstance().getCurrentLoginAccount();
        if (loginResult != null) {
            loginResultMutableLiveData.postValue(loginResult);
        }
        CloudVipManager.getInstance().getVipInfo(new CloudVipManager.OnGetVipInfoListener() {
            @Override
            public void onSuccess(VipInfo infos) {
                vipInfoLiveData.postValue(infos);
            }

            @Override
            public void onFailure() {
            }
        });

    }

    /**
     * Banners are published only when non-null; errors are ignored.
     */
    public void loadGameBannerList() {
        Api.getGameGuideList(String.valueOf(Launcher.mAppId), new JsonCallback<List<CloudGameBannerItem>>() {
            @Override
            public void onResponse(List<CloudGameBannerItem> response) {
                if (response != null) {
                    gameBannerLiveData.postValue(response);
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    /**
     * Expects a current login account, since its xyAccount is read without a null check. The
     * orderStatus guard rejects clicks while a request is pending.
     */
    public void order(GoodsVip goodsVip, boolean rebuy, int strategy) {
        if (orderStatus) {
            ToastUtil.show(mContext, "下单还没有完成");
            return;
        }
        orderStatus = true;
        showLoadingView();
        token = getUUID();
        LoginResult loginResult = YTSRuntime.getInstance().getCurrentLoginAccount();
        VipOrderParams vipOrderParams = new VipOrderParams();
        vipOrderParams.setAppId(String.valueOf(Launcher.mAppId));
        vipOrderParams.setChannel(Launcher.mChannel);
        vipOrderParams.setOrderType(1);
        vipOrderParams.setProductId(goodsVip.getId());
        vipOrderParams.setXyAcount(loginResult.getXyAccount());
        vipOrderParams.setToken(token);
        vipOrderParams.setSupport17(String.valueOf(1));
        if (CloudUtil.isSupprotDoublePrice()) {
            vipOrderParams.setSupportDouble("1");
        }
        // The rebuy strategy is sent only for rebuys; otherwise the field stays unset.
        if (rebuy) {
            vipOrderParams.setRebuy(strategy);
        }

        Api.placeOrder(vipOrderParams, new JsonCallback<VipOrderInfo>() {
            @Override
            public void onError(Exception e) {
                orderStatus = false;
                hideLoadingView();
                token = getUUID();
                if (e instanceof ResultException) {

                    ResultException resultException = (ResultException) e;
                    ToastUtil.getInstance(mContext).makeText(resultException.getMessage());
                }
            }

            @Override
            public void onResponse(VipOrderInfo response) {
                hideLoadingView();
                orderStatus = false;
                token = getUUID();
                LOG.i("JsonCallback", "placeOrder:" + response);
                vipOrderInfo = response;
                // 开始查询订单
                checkOrder();
                StvPayInfo stvPayInfo = new StvPayInfo();
                stvPayInfo.setOrderId(response.getOrderNo());
                stvPayInfo.setGoodsId(String.valueOf(response.getProductId()));
                // Prices arrive as decimal strings and go through BigDecimal; for example, "12.50"
                // becomes 12.5. A null or non-numeric price throws here.
                stvPayInfo.setTotalFee(parsePrice(response.getOrderPrice()));
                stvPayInfo.setCpName(SubjectManager.getInstance().getSubjectName());
                stvPayInfo.setNotifyUrl(response.getNotifyUrl());
                stvPayInfo.setBody(goodsVip.getProductName());
                stvPayInfo.setDetail(goodsVip.getProductName());
                stvPayInfo.setAttach(String.valueOf(Launcher.mAppId));
                stvPayInfo.setTvOrPhone(DensityUtil.isPhone(mContext) ? "Phone" : "TV");
                stvPayInfo.setGoodsType(3);
                stvPayInfo.setCashFee(parsePrice(response.getPayPrice()));
                stvPayInfo.setDiscountFee(parsePrice(response.getDiscountPrice()));
                StvPayEvent stvPayEvent = new StvPayEvent();
                stvPayEvent.setData(GsonUtil.bean2Json(stvPayInfo));
                stvPayEvent.run();

            }
        });
    }

    /**
     * Resets the backoff clock and stops any earlier poll before starting, so only one polling
     * chain runs at a time. Without a placed order it only resets the clock.
     */
    public void checkOrder() {
        startCheckOrderTime = System.currentTimeMillis();
        if (vipOrderInfo != null) {
            stopCheckOrder();
            startCheckOrder(vipOrderInfo.getOrderNo());
        }
    }

    private double parsePrice(String price) {
        return new BigDecimal(price).doubleValue();
    }

    /**
     * Posted with no delay, so the first status query goes out right away.
     */
    public void startCheckOrder(String orderNo) {
        orderCheckRunable.setOrderNo(orderNo);
        orderCheckRunable.setStart(true);
        handler.post(orderCheckRunable);
    }

    /**
     * Reports the flag that startCheckOrder sets and stopCheckOrder clears.
     */
    public boolean isCheckOrder() {
        if (orderCheckRunable == null) {
            return false;
        }
        return orderCheckRunable.isStart();
    }

    /**
     * Clearing the flag matters as well as removing callbacks: a request already in flight calls
     * doNextTime when it returns, and the flag stops it from rescheduling.
     */
    public void stopCheckOrder() {
        orderCheckRunable.setStart(false);
        handler.removeCallbacks(orderCheckRunable);
    }

    /**
     * Removing and re-posting makes calls within 2 seconds of each other produce a single success
     * report, 2 seconds after the last call.
     */
    public void vipBuySuccessAfter() {
        if (handler != null) {
            handler.removeCallbacks(vipBuySuccessRunnable);
            handler.postDelayed(vipBuySuccessRunnable, 2000);
        } else {
            CloudVipManager.getInstance().vipBuySuccessReport();
        }

    }


    /**
     * Each run sends one order-status request, and the next run is scheduled only from that
     * request's callback, so a chain never has two requests out at once.
     */
    private class OrderCheckRunable implements Runnable {
        private boolean start;
        private String orderNo;

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setStart(boolean start) {
            this.start = start;
        }

        public boolean isStart() {
            return start;
        }

        @Override
        public void run() {
            // An empty order number sends nothing and schedules nothing, which ends the chain.
            if (!TextUtils.isEmpty(orderNo)) {
                checkOrderStatus(orderNo);
            }
        }

        private void checkOrderStatus(String orderNo) {
            Api.getOrderInfo(orderNo, new JsonCallback<VipOrderResult>() {
                @Override
                public void onError(Exception e) {
                    doNextTime();
                }

                @Override
                public void onResponse(VipOrderResult response) {
                    LOG.i("JsonCallback", "check OrderInfo:" + response);
                    // Status 1 means paid. Polling stops first, so later callbacks cannot
                    // reschedule. The delayed success report, a VIP refresh and the success dialog
                    // follow. The resolution index is reset to 0 and applied when a stream is
                    // playing.
                    if (response.getStatu() == 1) {
                        stopCheckOrder();
                        vipBuySuccessAfter();
                        CloudVipManager.getInstance().refreshVipInfo();
                        LOG.i("JsonCallback", "check OrderInfo:refreshVipInfo");
                        MainPresenter.getInstance().setTimeoutUserType(1);
                        CloudVipManager.getInstance().showSuccess(vipOrderInfo);
                        ChannelUtils.setXieLvCloudShow(false);
                        Launcher.resolutionIndex = 0;

                        if (Launcher.presenter!=null&&MainPresenter.getInstance().isStreamPlaying()){
                            Launcher.presenter.switchResolution(Launcher.resolutionIndex);

                        }

                    } else {
                        doNextTime();
                    }
                }
            });
        }

        private void doNextTime() {
            LOG.i(TAG, "doNextTime:" + isStart());
            if (isStart()) {
                handler.postDelayed(orderCheckRunable, getDuration());
            }
        }

        /**
         * Backoff by time since polling began: under 90 s polls every 2 s, under 180 s every 10 s,
         * and after that every 30 s. For example, a reply 100 s in schedules the next poll 10 s
         * later.
         */
        private int getDuration() {
            int time = 2000;
            if (System.currentTimeMillis() - startCheckOrderTime < 90000) {
                time = 2000;
            } else if (System.currentTimeMillis() - startCheckOrderTime < 180000) {
                time = 10000;
            } else {
                time = 30000;
            }
            return time;
        }
    }

    /**
     * Kept as a field so that vipBuySuccessAfter can remove the same instance before re-posting
     * it.
     */
    private Runnable vipBuySuccessRunnable = new Runnable() {
        @Override
        public void run() {
            CloudVipManager.getInstance().vipBuySuccessReport();
        }
    };

    /**
     * Publishes the response as it is, null included, into the holder created by
     * getVipActivityBean; errors are ignored.
     */
    public void checkShowReBuy() {
        Api.getVipBuyActivity(new JsonCallback<VipActivityBean>() {
            @Override
            public void onResponse(VipActivityBean response) {
                vipActivityBeanMutableLiveData.postValue(response);
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }
}
