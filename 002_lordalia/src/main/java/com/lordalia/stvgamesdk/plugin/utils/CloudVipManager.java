/*
 * Caches the membership record of the current cloud account and refreshes it from the server on
 * request and after each recharge event. Also runs a small shop that lists goods in a dialog,
 * places an order, and hands it to the launcher's payment call. A successful refresh replaces the
 * cache, posts the record on RxBus, and notifies the one registered listener. A failed refresh
 * notifies only the listener and keeps the old cache. The account id comes from the logged-in
 * account or else from the stored cloud username of the launcher activity.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lordalia.paylib.StvPayInfo;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.YTSRuntime;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.bean.VipInfo;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.GoodsVip;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.VipOrderInfo;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.VipOrderParams;
import com.lordalia.stvgamesdk.plugin.event.RxBus;
import com.lordalia.stvgamesdk.plugin.event.bean.EventCloudVipRecharge;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import rx.functions.Action1;

/**
 * 云游戏会员: 会员信息 (缓存, 变化时经 RxBus 发出 VipInfo), 会员商城下单
 */
public class CloudVipManager {
    private static final String TAG = "CloudVipManager";
    private static final CloudVipManager INSTANCE = new CloudVipManager();
    /**
     * Last successful server response; null before the first refresh and after releaseVipInfo.
     */
    private VipInfo vipInfo;
    /**
     * One listener slot. Each getVipInfo call overwrites it, and every refresh notifies it,
     * including refreshes started by recharge events.
     */
    private OnGetVipInfoListener onGetVipInfoListener;

    public interface OnGetVipInfoListener {
        void onSuccess(VipInfo vipInfo);

        void onFailure();
    }

    public interface OnVipChargeListener {
        void onRechargeSuccess();

        void onRechargeFailure(int code, String error);
    }

    private CloudVipManager() {
        // 支付成功后会员状态可能变了
        RxBus.getDefault().toObservable(EventCloudVipRecharge.class).subscribe(new Action1<EventCloudVipRecharge>() {
            @Override
            public void call(EventCloudVipRecharge event) {
                refreshVipInfo();
            }
        });
    }

    public static CloudVipManager getInstance() {
        return INSTANCE;
    }

    /** 已缓存的会员信息, 没有为 null */
    public VipInfo getCachedVipInfo() {
        return vipInfo;
    }

    /** 有缓存直接回调, 否则向服务端查询; listener 保留到 resetGetVipInfoListener */
    public void getVipInfo(OnGetVipInfoListener listener) {
        // With a cache, the listener is called synchronously and no request is sent. Without one,
        // the answer comes later from refreshVipInfo. Either way the listener stays registered, so
        // later refreshes call it again.
        onGetVipInfoListener = listener;
        if (vipInfo != null) {
            listener.onSuccess(vipInfo);
            return;
        }
        refreshVipInfo();
    }

    public void resetGetVipInfoListener() {
        onGetVipInfoListener = null;
    }

    /** 注销时清掉 */
    public void releaseVipInfo() {
        vipInfo = null;
        onGetVipInfoListener = null;
    }

    private String xyAccount() {
        LoginResult account = YTSRuntime.getInstance().getCurrentLoginAccount();
        // Uses the logged-in account id when non-empty. Otherwise it reads the stored cloud
        // username, or an empty string when there is no launcher activity, and that value is sent
        // to the server as is.
        if (account != null && !StringUtils.isEmpty(account.getXyAccount())) return account.getXyAccount();
        return Launcher.activity == null ? "" : InitInfo.getXyCloudUsername(Launcher.activity);
    }

    public void refreshVipInfo() {
        Api.getVipInfo(xyAccount(), new JsonCallback<VipInfo>() {
            @Override
            public void onError(Exception e) {
                LOG.i(TAG, "getVipInfo failed: " + e.getMessage());
                // A failed request leaves any cached record in place; only the listener learns of
                // the failure.
                if (onGetVipInfoListener != null) onGetVipInfoListener.onFailure();
            }

            @Override
            public void onResponse(VipInfo response) {
                if (response == null) {
                    if (onGetVipInfoListener != null) onGetVipInfoListener.onFailure();
                    return;
                }
                // The cache is set before the post and the listener call, so subscribers that call
                // getCachedVipInfo see the new value.
                vipInfo = response;
                LOG.i(TAG, "vip userType: " + response.getUserType());
                RxBus.getDefault().post(response);
                if (onGetVipInfoListener != null) onGetVipInfoListener.onSuccess(response);
            }
        });
    }

    /** 会员商城: 列出会员商品, 选中后下单并拉起支付 */
    public void openVipMall() {
        final Activity activity = Launcher.activity;
        // Without a launcher activity there is no shop and no message.
        if (activity == null) return;
        Map<String, String> params = new HashMap<>();
        params.put("productType", "1");
        params.put("support17", "1");
        params.put("xyAccount", xyAccount());
        Api.getGoodsList(params, new JsonCallback<List<GoodsVip>>() {
            @Override
            public void onError(Exception e) {
                ToastUtil.show(activity, e.getMessage());
            }

            @Override
            public void onResponse(final List<GoodsVip> goods) {
                // The goods list may arrive after the activity has closed; the dialog is skipped
                // then.
                if (activity.isFinishing()) return;
                if (goods == null || goods.isEmpty()) {
                    ToastUtil.show(activity, activity.getString(R.string.util_vip_mall_empty));
                    return;
                }
                String[] names = new String[goods.size()];
                // Dialog item positions match list positions, which onClick uses to pick the
                // product by which.
                for (int i = 0; i < names.length; i++) names[i] = goods.get(i).getProductName();
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.util_vip_mall_title)
                        .setItems(names, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                order(activity, goods.get(which));
                            }
                        })
                        .show();
            }
        });
    }

    private void order(final Activity activity, final GoodsVip goods) {
        VipOrderParams params = new VipOrderParams();
        params.setAppId(String.valueOf(Launcher.mAppId));
        params.setChannel(Launcher.mChannel);
        params.setOrderType(1);
        params.setProductId(goods.getId());
        params.setXyAcount(xyAccount());
        // A new random UUID on each call, so two taps on the same item send two orders with
        // different tokens.
        params.setToken(UUID.randomUUID().toString());
        params.setSupport17("1");
        Api.placeOrder(params, new JsonCallback<VipOrderInfo>() {
            @Override
            public void onError(Exception e) {
                ToastUtil.show(activity, e.getMessage());
            }

            @Override
            public void onResponse(VipOrderInfo order) {
                // A null order or a missing launcher instance ends silently, with no toast.
                if (order == null || Launcher.getInstance() == null) return;
                StvPayInfo payInfo = new StvPayInfo();
                payInfo.setOrderId(order.getOrderNo());
                payInfo.setGoodsId(String.valueOf(order.getProductId()));
                // Each price goes through BigDecimal and then to double for the pay info. For
                // example, a price of 12.50 becomes 12.5.
                payInfo.setTotalFee(new BigDecimal(order.getOrderPrice()).doubleValue());
                payInfo.setCashFee(new BigDecimal(order.getPayPrice()).doubleValue());
                payInfo.setDiscountFee(new BigDecimal(order.getDiscountPrice()).doubleValue());
                payInfo.setCpName(SubjectManager.getInstance().getSubjectName());
                payInfo.setNotifyUrl(order.getNotifyUrl());
                payInfo.setBody(goods.getProductName());
                payInfo.setDetail(goods.getProductName());
                payInfo.setAttach(String.valueOf(Launcher.mAppId));
                // The phone-or-TV answer comes from DensityUtil, which prefers its cached
                // initDeviceType result over this activity.
                payInfo.setTvOrPhone(DensityUtil.isPhone(activity) ? "Phone" : "TV");
                payInfo.setGoodsType(3);
                Launcher.getInstance().stvPay(payInfo);
            }
        });
    }
}
