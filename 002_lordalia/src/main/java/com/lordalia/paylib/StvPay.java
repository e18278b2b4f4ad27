/*
 * Runs a payment for one order. pay() stores the order, the listener and a fresh transId in static
 * fields, then opens either the TV QR-code dialog or the phone pay-method picker. Each path builds
 * a pre-order request for Api.createPreOrder. QR paths show the returned codeUrl and start the
 * repeatQuery handler, which polls Api.queryOrderResult with growing gaps until the order is paid
 * or five minutes pass. App paths hand the server reply to the Alipay, WeChat, QQ wallet, UnionPay
 * or ypay SDKs. Results reach the caller through one listener: 0 for success, -1 for failure, -2
 * for cancel. init() must run before pay(), because the dialogs and SDK handles it builds are used
 * directly.
 */
package com.lordalia.paylib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.lordalia.paylib.pay.PaySelectModeDialog;
import com.lordalia.paylib.pay.PayView;
import com.lordalia.paylib.pay.PayViewFactory;
import com.lordalia.paylib.pay.QRCodeDialog;
import com.lordalia.paylib.pay.QRCodePortraitDialog;
import com.lordalia.paylib.utils.PayResult;
import com.lordalia.paylib.utils.PreferenceUitl;
import com.lordalia.paylib.view.DisplayHelper;
import com.lordalia.paylib.view.PhoneQRDialog;
import com.lordalia.paylib.view.SelectStageDialog;
import com.lordalia.paylib.xypay.IXYAPI;
import com.lordalia.paylib.xypay.XYAPIFactory;
import com.lordalia.paylib.xypay.XYReq;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.CancelOrder;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.manager.online_params.MainConfigManager;
import com.lordalia.stvgamesdk.plugin.module.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.MoneyFormat;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.windows.H5CommonDialog;
import com.lordalia.stvgamesdk.plugin.windows.MyAlertDialog;
import com.lordalia.stvgamesdk.plugin.windows.PayConfirmDialog;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so the class keeps one shared payment state. A new pay() call replaces
 * the order, the listener and the polling data of any earlier payment.
 */
public class StvPay {

    /**
     * Sent as appIdIndependent by both pre-order builders, only when the order's goodsType is 3.
     */
    public static final String CLOUD_APP_NO = "124840";
    public static final String TAG = "StvPay";
    public static final String STV_PAY_SDK_VERSION = "100";//版本号

    //手机端支付渠道
    private static final String PREF_KEY_PHONE_PAY_CHANNEL = "PREF_KEY_PHONE_PAY_CHANNEL";
    //TV端支付渠道
    private static final String PREF_KEY_TV_PAY_CHANNEL = "PREF_KEY_TV_PAY_CHANNEL";
    //微信APP支付配置AppId
    private static String wxAppId;
    //QQ APP支付配置AppId
    private static String qqAppId;
    //小鱼交易号
    private static String xiaoyTradeNo;
    //数字签名
    private static String sign;
    //记录开始轮询订单的时间
    private static long startQueryTime;
    //交易流水标识
    private static String transId = "";
    /**
     * The order being paid. pay() sets it, and the focus and click listeners, callYPay and the
     * repeatQuery poller read it later.
     */
    private static StvPayInfo mPayInfos;
    /**
     * Rebuilt on every getWxApi() call while Launcher.activity is set. Otherwise the last instance
     * is returned, which stays null if none was ever built.
     */
    private static IWXAPI msgApi;
    private static IOpenApi openApi;
    private static IXYAPI ixyapi;
    private static StringBuffer sb = new StringBuffer();
    /**
     * The TV QR view, taken from PayViewFactory in init(). Its show state decides whether a late
     * pre-order reply may still draw a code.
     */
    private static PayView qrDialog;
    private static PaySelectModeDialog selectModeDialog;
    /**
     * The single result sink for every pay path. The SDK callbacks, the poller and the back-key
     * handlers all call it.
     */
    private static OnStvPayResultListener payListener;
    /**
     * Optional. It receives the raw codeUrl when the order names a pay type directly, and
     * paySuccess() when polling sees the order paid.
     */
    private static OnStvPayQrListener mOnStvPayQrListener;
    /**
     * The what code of the message that carries the Alipay result map from the worker thread to
     * mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static PhoneQRDialog phoneQrDialog;
    /**
     * The instalment count chosen in SelectStageDialog. getPrepayInfo sends it as stagesNum, only
     * for hbfqpay.
     */
    private static int stages = 0;//分期类型
    /**
     * The what code of repeatQuery's polling messages. Removing it cancels any poll that has not
     * yet run.
     */
    private static final int MSG_QUERY_RESULT = 1128;
    /**
     * The pay channel of the latest QR request, after alipay and tenpay are mapped to their
     * configured QR codes. The reply handler reads this static value when the reply arrives, so a
     * later request overwrites it first.
     */
    private static String mPayChannel = "";

    public static StvPayInfo getmPayInfos() {
        return mPayInfos;
    }

    public static void setmPayInfos(StvPayInfo mPayInfos) {
        StvPay.mPayInfos = mPayInfos;
    }

    /*
    * 开启手机支付二维码弹框
    * */
    private static void startPhoneQrDialog(String lastChannel, Context mContext, String payChannel, StvPayInfo stvPayInfo) {
        // The dialog is shown before the request goes out. The reply handler draws the code only
        // while phoneQrDialog.isShowing() is true, and it drops the code if the user has closed
        // the dialog.
        phoneQrDialog.showTVPayDialog(String.valueOf(getAmount(stvPayInfo)), stvPayInfo.getCpName(), stvPayInfo.getBody());
        updateDialogUI(lastChannel, mContext, payChannel, stvPayInfo, false);
    }

    /*
    * 开启TV二维码支付弹框
    * */
    private static void startTVPayDialog(Context context, String payChannel, StvPayInfo info) {
        // The flags are copied onto the view first, so the view state matches this order before it
        // is shown or refreshed.
        qrDialog.setRebate(info.isRebate());
        qrDialog.setyCoinFlag(info.getyCoinFlag());
        qrDialog.setrCoinFlag(info.getrCoinFlag());
        // When the order names a pay type, the dialog is not opened at all. The codeUrl then goes
        // to mOnStvPayQrListener instead of the screen.
        if (info.getCurrentPayType() == null) {
            // The dialog is dismissed first, so that a dialog still open from an earlier payment
            // is reopened with this order's amount, name and body.
            if (qrDialog.isShowDialog()) {
                qrDialog.dismissDialog();
            }
            qrDialog.showTVPayDialog(String.valueOf(getAmount(info)), info.getCpName(), info.getBody());
        }
        qrDialog.setPhonePayClickLsn(phonePayTyeClickLsn);
        // The remote "wallet" switch. Together with the checks below, it decides whether the ypay
        // balance button appears.
        boolean showyCoin = MainConfigManager.getIns().isConfigOpen(Launcher.getInstance().getContext(), "wallet");//优币开关
        //如果是游号渠道，则不显示余额支付
        if (!SubjectManager.getInstance().isYouHao() && info.getGoodsType() != 1 && showyCoin && !"N".equalsIgnoreCase(info.getyCoinFlag())//CP指定不显示优币支付
                && !DatConfigManager.getInstance().ishidePayWithoutLogin()) {//屏蔽未登录时支付
            // The ypay button shows only if the user is not on YouHao, goodsType is not 1, wallet
            // is on, yCoinFlag is not "N" and paying without login is not hidden. With no explicit
            // pay type, ypay then replaces the channel that pay() chose, so the first QR code
            // fetched is ypay's.
            if (info.getCurrentPayType() == null) {
                qrDialog.showYPayBtn();
                payChannel = PayType.ypay.getCode();
            } else {
                LOG.i(TAG, "直接获取二维码的支付方式");
            }
        } else {
            // When any of those checks fails, the button is hidden and the channel from pay() is
            // kept.
            qrDialog.hideYPayBtn();
        }
        LOG.i(TAG, "updateDialogUI3:" + payChannel);
        // The TV path passes an empty lastChannel, so updateUI gets no earlier selection to
        // compare.
        updateDialogUI("", context, payChannel, info, true);
    }

    //未指定mainId且实付金额为0时按总价计算
    public static double getAmount(StvPayInfo payInfo) {
        // The total price is used only when both hold: mainId is empty and cashFee is 0. Example:
        // mainId "" with cashFee 0 and totalFee 6 gives 6; mainId "m1" with cashFee 0 gives 0.
        boolean useTotal = TextUtils.isEmpty(payInfo.getMainId()) && payInfo.getCashFee() == 0;
        return useTotal ? payInfo.getTotalFee() : payInfo.getCashFee();
    }

    /*
    * 设置计费点微信支付宝提交的金额
    * */
    private static void setPrice(Map<String, String> params, StvPayInfo mPayInfos) {
        // All three amounts are sent as whole fen strings. For example, totalFee 6.0 becomes
        // "600".
        params.put("totalFee", formateMoney(mPayInfos.getTotalFee()));
        params.put("cashFee", formateMoney(mPayInfos.getCashFee()));//实际扣费
        params.put("discountFee", formateMoney(mPayInfos.getDiscountFee()));
        // A discountPrice of zero counts as "no discount", and the key is then left out of the
        // request.
        if (mPayInfos.getDiscountPrice() != 0.0f) {
            params.put("discountPrice", formateMoney(mPayInfos.getDiscountPrice()));
        }
    }

    /**
     * 将金额单位元转为分;此方法考虑了通过高精度来保持其精度不丢失问题。
     *
     * @param amount 单位:元
     * @return 单位：分
     */
    public static String formateMoney(double amount) {
        // Going through Double.toString keeps the short decimal form. For example, 0.1 stays 0.1,
        // where new BigDecimal(0.1) would hold the long binary expansion. Example: 19.99 × 100 =
        // 1999.00, which gives "1999". Half a fen rounds up: 0.005 gives "1".
        BigDecimal yuan = new BigDecimal(Double.toString(amount));
        String fen = yuan.multiply(new BigDecimal("100")).setScale(0, BigDecimal.ROUND_HALF_UP).toString();
        LOG.i(TAG, "price:" + fen);
        return fen;
    }

    /*
    * 请求后台服务并解析更新支付二维码UI
    * */
    private static void updateDialogUI(final String lastChannnel, final Context context, String payChannel,
                                         final StvPayInfo payInfos, final boolean isTV) {
        // updateUI gets the channel code the user picked, before the alipay and tenpay mapping
        // below. So the dialog highlights the button the user picked, not the backend channel.
        mPayChannel = payChannel;
        if (isTV) {
            qrDialog.updateUI(lastChannnel, mPayChannel);
        } else {
            phoneQrDialog.updateUI(lastChannnel, mPayChannel);
        }
        // Only alipay and tenpay are replaced by the channel codes from DatConfigManager. Every
        // other code goes to the server unchanged.
        if (PayType.alipay.getCode().equalsIgnoreCase(mPayChannel)) {
            mPayChannel = DatConfigManager.getInstance().getAliQRPayChannel();
        } else if (PayType.tenpay.getCode().equalsIgnoreCase(mPayChannel)) {
            mPayChannel = DatConfigManager.getInstance().getTencentQRChannel();
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("payChannel", mPayChannel);//支付渠道
        params.put("corpId", payInfos.getCorpId());
        params.put("appId", payInfos.getAppId());
        params.put("outTradeNo", payInfos.getOutTradeNo());//商户订单号
        params.put("appChannel", payInfos.getAppChannel());
        params.put("notifyUrl", payInfos.getNotifyUrl());
        params.put("sign", payInfos.getSign());
        // pay() makes one transId per payment, so every pre-order for that payment carries the
        // same value, even after the user switches buttons.
        params.put("transID", transId);//交易流水标识
        params.put("attach", payInfos.getAttach());
        setPrice(params, payInfos);
        // The check uses the mapped channel. For jd2dcodepay, the cloud username overwrites the
        // attach value set above.
        if (PayType.jd2dcodepay.getCode().equals(mPayChannel)) {
            params.put("preProduct", "BAITIAO_ONE");
            params.put("attach", InitInfo.getXyCloudUsername(context));
        }
        //商品描述
        try {
            // If encoding throws, body is simply left out. Java always supports UTF-8, so the
            // catch is not reached in practice.
            LOG.zz(TAG, "cod = " + URLEncoder.encode(payInfos.getBody(),
                    "UTF-8"));
            params.put("body", URLEncoder.encode(payInfos.getBody(),//
                    "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        //extend原值转化为utf-8
        setExtend(mPayChannel, context, params, payInfos);
        if (payInfos.getGoodsType() == 3) {
            //云游戏
            params.put("appIdIndependent", CLOUD_APP_NO);
        }
        LOG.i(TAG, "params:" + params.toString());
        // The call is asynchronous. isTV and payInfos are captured now, but mPayChannel and the
        // dialog state are read when the reply arrives.
        Api.createPreOrder(params, new JsonCallback<String>() {

            @Override
            public void onError(Exception t) {
                LOG.zz("JsonCallback", "createPreOrder t = " + t, "w");
                // On a network error, the dialog that started the request is closed and the caller
                // gets -1.
                if (isTV) {
                    qrDialog.dismissDialog();
                } else {
                    phoneQrDialog.dismissQRDialog();
                }
                payListener.onStvpayProcessor(-1, "创建预支付订单失败");
                Toast.makeText(context, "创建预支付订单失败",
                        Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(String t) {
                LOG.zz("JsonCallback", "createPreOrder t = " + t);
                // If the reply is not valid JSON, codeUrl stays null and the null value is passed
                // on to showQRImage or onStvQr.
                String codeUrl = null;
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    Log.e("参数", jsonObject.toString());
                    codeUrl = jsonObject.optString("codeUrl");
                    Log.e("参数url", codeUrl);
                    // Both are kept in static fields for queryOrderResult. optString returns ""
                    // for a missing key.
                    xiaoyTradeNo = jsonObject.optString("xiaoyTradeNo");
                    sign = jsonObject.optString("sign");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //直接指定渠道支付不展示二维码
                if (payInfos.getCurrentPayType() == null) {
                    if (isTV) {
                        if (!qrDialog.isShowDialog()) {
                            return;
                        }
                    } else {
                        if (!phoneQrDialog.isShowing()) {
                            return;
                        }
                    }
                    if (isTV) {
                        qrDialog.showQRImage(codeUrl, mPayChannel);
                    } else {
                        phoneQrDialog.showQRImage(codeUrl);
                    }
                } else {
                    // With an explicit pay type, the URL is only handed to the listener, which may
                    // be unset.
                    if (mOnStvPayQrListener != null) {
                        mOnStvPayQrListener.onStvQr(codeUrl);
                    }
                }
                // Polling restarts from this reply. repeatQueryOrderResult drops any poll still
                // queued for an earlier code.
                repeatQueryOrderResult();
            }
        });
    }

    /*取消轮询*/
    public static void stopQuery() {
        // This removes only the queued polls. A query already sent still gets its reply, and a
        // paid status can still trigger success.
        if (repeatQuery != null) {
            repeatQuery.removeMessages(MSG_QUERY_RESULT);
        }
    }

    /*
    * 设置提交支付参数extend
    * */
    public static void setExtend(String payChannel, Context context, Map<String, String> params, StvPayInfo stvPayInfo) {
        try {
            // The base fields are set first. The branches below then overwrite commodCode, and
            // re-put userTk with the same value. On a JSON or encoding error, extend is left out
            // of params. payChannel must not be null.
            JSONObject extend = new JSONObject();
            extend.put("userTk", InitInfo.getUserTk(context));
            extend.put("commodCode", String.valueOf(Launcher.mAppId));
            extend.put("mainType", stvPayInfo.getMainType());
            extend.put("mainId", stvPayInfo.getMainId());
            extend.put("payType", stvPayInfo.getCouponPayType());//支付方式
            extend.put("channelName", Launcher.mChannel);//渠道
            extend.put("gameCode", String.valueOf(Launcher.mAppId));//游戏Code
            // ypay uses attach as commodCode for goodsType 2, and the app id otherwise. Other
            // channels use goodsId for goodsType 1, and keep the app id for every other type.
            if (payChannel.equals(PayType.ypay.getCode())) {
                extend.put("userTk", InitInfo.getUserTk(context));
                if (stvPayInfo.getGoodsType() == 2) {
                    extend.put("commodCode", stvPayInfo.getAttach());
                } else {
                    extend.put("commodCode", String.valueOf(Launcher.mAppId));
                }
                params.put("extend", URLEncoder.encode(extend.toString(),
                        "utf-8"));
            } else {
                if (stvPayInfo.getGoodsType() == 1) {
                    extend.put("userTk", InitInfo.getUserTk(context));
                    extend.put("commodCode", stvPayInfo.getGoodsId());
                    params.put("extend", URLEncoder.encode(extend.toString(),
                            "utf-8"));
                } else {
                    params.put("extend", URLEncoder.encode(extend.toString(),
                            "utf-8"));
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /*
     * 初始化TV及手机支付弹框及配置数据
     * */
    public static void init(Context context) {
        // The display parameters and SDK handles are set up before any dialog is built. init()
        // must run again with a new Context if the dialogs are to use that Context.
        DisplayHelper.initDisplayParams(context);
        initPayParams(context);
        selectModeDialog = new PaySelectModeDialog(context);
        new QRCodeDialog(context);
        new QRCodePortraitDialog(context);
        // qrDialog comes from PayViewFactory after the QR dialogs above are created, and the two
        // listeners below are attached to it.
        qrDialog = PayViewFactory.getInstance().getPayView();
        phoneQrDialog = new PhoneQRDialog(context);
        // Each time a pay-type button gets focus, the focus listener asks for a new QR code. The
        // key listener reports a cancel on Back.
        qrDialog.setPayTypeFocuslsn(payTypeFocusLsn);
        qrDialog.setOnKeyListener(selectDialogKeyLsn);
    }

    /*
     * 初始化QQ支付及优币支付参数
     * */
    private static void initPayParams(Context context) {
        LOG.zz(TAG, "pay() initPayParams pkgName = " + context.getPackageName());
        // The QQ API is built once from the configured app id. The support check only logs; it
        // does not turn QQ pay off.
        qqAppId = DatConfigManager.getInstance().getQqAppId();
        openApi = OpenApiFactory.getInstance(context, qqAppId);
        if (openApi != null) {
            if (!openApi.isMobileQQSupportApi("pay")) {
                LOG.i(TAG, "不支持手机QQ支付");
            } else {
                LOG.i(TAG, "支持手机QQ支付");
            }
        } else {
            LOG.i(TAG, "手机QQ支付实例化失败");
        }
        ixyapi = XYAPIFactory.createXYAPI(context, null);
    }

    //判断支付宝是否安装
    public static boolean isAliPayInstalled(Context context) {
        // Checks whether any installed app handles the alipays scheme; a non-null component means
        // one does.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    /*
     * 获取weichat APP支付
     * */
    private static IWXAPI getWxApi() {
        // A new API object is built and registered on every call. callWxPay calls this twice, so
        // it registers two instances.
        if (Launcher.activity != null) {
            wxAppId = DatConfigManager.getInstance().getWxAppId();
            msgApi = WXAPIFactory.createWXAPI(Launcher.activity, null);
            //初始化关联微信appId
            msgApi.registerApp(wxAppId);
        }
        return msgApi;
    }

    public static void pay(Context context, StvPayInfo mPayInfos, String tvOrPhone, OnStvPayResultListener listener) {
        // The listener and the order are replaced before anything else, so callbacks from an
        // earlier payment now reach this listener.
        payListener = listener;
        StvPay.mPayInfos = mPayInfos;
        LOG.i("payflow", "print StvPayInfo = " + mPayInfos.toString());
        // A fresh transId ties together every pre-order request made during this payment.
        transId = UUID.randomUUID().toString();
        LOG.zz("payflow", "pay() tvOrPhone = " + tvOrPhone);
        // The TV flow is used when tvOrPhone equals "TV" (any case), or whenever a pay type is
        // set, even on a phone. Any other value opens the phone picker.
        if ((!TextUtils.isEmpty(tvOrPhone) && tvOrPhone.equalsIgnoreCase("TV")) || mPayInfos.getCurrentPayType() != null) {
            boolean showyCoin = MainConfigManager.getIns().isConfigOpen(Launcher.getInstance().getContext(), "wallet");//优币开关
            String payChannel = null;
            // Default channel: ypay when wallet is on, goodsType is not 1, paying without login is
            // not hidden, and yCoinFlag is "Y". In every other case it is tenpay for YouHao and
            // huabeiqrpay otherwise.
            if (mPayInfos.getGoodsType() != 1 && showyCoin && !DatConfigManager.getInstance().ishidePayWithoutLogin()) {
                if ("Y".equalsIgnoreCase(mPayInfos.getyCoinFlag())) {
                    payChannel = PayType.ypay.getCode();
                } else {
                    payChannel = SubjectManager.getInstance().isYouHao() ? PayType.tenpay.getCode() : PayType.huabeiqrpay.getCode();
                }
            } else {
                payChannel = SubjectManager.getInstance().isYouHao() ? PayType.tenpay.getCode() : PayType.huabeiqrpay.getCode();
            }
            // The stored TV channel wins over the default. The default applies only when nothing
            // is stored.
            String lastChannel = PreferenceUitl.getInstance(context).getString(PREF_KEY_TV_PAY_CHANNEL, payChannel);
            // goodsType 1 never offers ypay, so a stored ypay choice falls back to the default
            // channel.
            if (mPayInfos.getGoodsType() == 1) {
                if (PayType.ypay.getCode().equals(lastChannel)) {
                    lastChannel = payChannel;
                }
            }
            // An explicit pay type overrides both the stored and the default channel.
            if (mPayInfos.getCurrentPayType() != null) {
                lastChannel = mPayInfos.getCurrentPayType().getCode();
            }
            LOG.zz("payflow", "TV pay() lastChannel = " + lastChannel);
            // startTVPayDialog can still switch the channel to ypay when it shows the ypay button.
            startTVPayDialog(context, lastChannel, mPayInfos);
        } else {
            startPhoneSelectDialog(context, mPayInfos);
        }
    }

    public static void setOnStvPayQrListener(OnStvPayQrListener onStvPayQrListener) {
        mOnStvPayQrListener = onStvPayQrListener;
    }

    /**
     * Passes a result to the current listener. It does nothing while no listener is set.
     */
    public static void payCallback(int errorCode, String errorMsg) {
        if (payListener != null) {
            payListener.onStvpayProcessor(errorCode, errorMsg);
        }
    }

    /*
    * 调用微信支付
    * */
    private static void callWxPay(String wxAppid, String partnerId, String prepayId, String nonceStr, String timeStamp, String sign) {
        // The server supplies the appid, partnerId, nonce, timestamp and sign. Only packageValue
        // is a fixed value, the constant that WeChat's app payment expects.
        PayReq request = new PayReq();
        request.appId = wxAppid;
        request.partnerId = partnerId;
        request.prepayId = prepayId;
        request.packageValue = "Sign=WXPay";
        request.nonceStr = nonceStr;
        request.timeStamp = timeStamp;

        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
        signParams.add(new BasicNameValuePair("appid", request.appId));
        signParams.add(new BasicNameValuePair("noncestr", request.nonceStr));
        signParams.add(new BasicNameValuePair("package", request.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", request.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", request.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", request.timeStamp));

        request.sign = sign;
        // This registers the appid from the server reply, which may differ from the one getWxApi
        // registered from config.
        getWxApi().registerApp(wxAppid);
        getWxApi().sendReq(request);
    }

    /*
    * 支付宝支付runnable
    * */
    private static void callZfbPay(final Context context, StvPayInfo info) {
        // getPrepayInfo stores the server's msg field as prePayInfo just before it calls this
        // method.
        final String orderInfo = info.getPrePayInfo();
        LOG.zz(TAG, "callZfbPay() orderInfo decode = " + orderInfo);
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread and posts its result
        // to mHandler. context must be an Activity for the cast below.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask((Activity) context);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /*
    * 支付宝支付结果Handler
    * */
    @SuppressLint("HandlerLeak")
    private static Handler mHandler = new Handler() {
        // This handler is created during static initialisation with the no-argument constructor,
        // so it is bound to the Looper of the thread that first loads StvPay.
        @Override
        public void handleMessage(Message msg) {
            LOG.zz(TAG, "handleMessage() msg.what = " + msg.what);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    String memo = payResult.getMemo();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // On success, the result string goes to the listener and the picker
                        // closes. Any other status returns -1 with the result and memo joined, and
                        // leaves the picker open.
                        payListener.onStvpayProcessor(0, resultInfo);
                        if (selectModeDialog != null) {
                            selectModeDialog.dismiss();
                        }
                    } else {
                        payListener.onStvpayProcessor(-1, resultInfo + memo);
                    }
                    break;
                }
            }
        }
    };

    /*
    * QQ sdk支付
    * */
    private static void callQQPay(Context context, StvPayInfo infos) {
        LOG.zz(TAG, "callQQPay() infos = ");
        // The fields come from the StvPayInfo that getPrepayInfo filled from the server reply. The
        // callback scheme is "qwallet" followed by the QQ app id.
        PayApi api = new PayApi();
        api.appId = qqAppId;
        api.serialNumber = infos.getSerialNumber();
        api.callbackScheme = "qwallet" + qqAppId;
        api.tokenId = infos.getTokenId();
        api.pubAcc = infos.getPubAcc();
        api.pubAccHint = "更多攻略请关注" + SubjectManager.getInstance().getSubjectName() + "微信公众号:sample_account";
        api.nonce = infos.getNonce();
        api.timeStamp = infos.getTimeStamp();
        api.bargainorId = infos.getBargainorId();
        api.sig = infos.getSig();
        api.sigType = "HMAC-SHA1";
        LOG.zz(TAG, "callQQPay() params api.appId = " + api.appId + ", api.serialNumber = " + api.serialNumber
                + ", api.tokenId = " + api.tokenId + ", api.pubAcc = " + api.pubAcc + ", api.pubAccHint = " + api.pubAccHint
                + ", api.nonce = " + api.nonce + ", api.timeStamp = " + api.timeStamp + ", api.bargainorId = " + api.bargainorId
                + ", api.sig = " + api.sig + ", api.sigType  =" + api.sigType);
        // When checkParams fails, the payment stops with only a log line; the listener is not
        // called.
        if (api.checkParams()) {
            LOG.zz(TAG, "callQQPay() params valid");
            openApi.execApi(api);
        } else {
            LOG.zz(TAG, "callQQPay() params invalid");
        }
    }

    /*
    * 优币支付SDK支付
    * */
    private static void callYPay(final Context context, String orderNo, String exterOrderNo) {
        // On a TV, a MyAlertDialog asks for confirmation. On a phone, PayConfirmDialog shows the
        // amount and name. Either way, confirming calls callYPayApi with the dialog, so success
        // can close it.
        if (!DensityUtil.isPhone(context)) {
            final MyAlertDialog mad = MyAlertDialog.getInstance(context);
            mad.setAlertMes("您确认支付吗？");
            mad.setFocusPosition(1);
            mad.setPositiveButton(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    callYPayApi(context, orderNo, exterOrderNo, mad);
                }
            });
            mad.show();
        } else {
            final PayConfirmDialog payConfirmDialog = new PayConfirmDialog(context);
            // The amount comes from the static mPayInfos, not from a parameter, so it reflects the
            // latest pay() call.
            payConfirmDialog.setPayInfo(String.valueOf(getAmount(mPayInfos)), mPayInfos.getCpName(), mPayInfos.getBody());
            payConfirmDialog.setConfirmCallback(new PayConfirmDialog.PayConfirmCallback() {
                @Override
                public void ok() {
                    callYPayApi(context, orderNo, exterOrderNo, payConfirmDialog);
                }

                @Override
                public void cancle() {
                    // Cancelling closes the picker but sends nothing to payListener.
                    if (selectModeDialog != null && selectModeDialog.isShowing()) {
                        selectModeDialog.dismiss();
                    }
                }
            });
            payConfirmDialog.show();
        }
    }

    private static void callYPayApi(final Context context, String orderNo, String exterOrderNo, final Dialog dialog) {
        // orderNo is the server's thirdTradeNo and exterOrderNo its xiaoyTradeNo, as passed in
        // from getPrepayInfo.
        XYReq req = new XYReq.Builder().orderNo(orderNo)
                .exterOrderNo(exterOrderNo)
                .callback(new XYReq.PayCallback() {
                    @Override
                    public void payCallback(int payStatus, String orderNo) {
                        LOG.i("StvPay", "ypan->payStatus:" + payStatus + " orderNo:"
                                + orderNo);
                        // Status 1 counts as paid and -1 as failed. Any other status is ignored
                        // and leaves the dialogs open.
                        if (payStatus == 1) {
                            payListener.onStvpayProcessor(0, orderNo);
                            ToastUtil.show(context, "支付成功");
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            if (qrDialog.isShowDialog()) {
                                // After a ypay success, the open TV dialog reloads its server
                                // info.
                                qrDialog.getServerInfo();
                            }
                            if (selectModeDialog != null && selectModeDialog.isShowing()) {
                                selectModeDialog.dismiss();
                            }
                        } else if (payStatus == -1) {
                            payListener.onStvpayProcessor(-1, orderNo);
                        }
                    }
                }).build();
        ixyapi.sendReq(req);
    }

    /*
    * 手机端选择支付方式弹框
    * */
    private static void startPhoneSelectDialog(Context context, StvPayInfo info) {
        // The click and back listeners are set before the window is shown, so the first tap is
        // already handled.
        selectModeDialog.setPhonePayClickLsn(phonePayTyeClickLsn);
        // Back reports -2, closes the picker and sends a CancelOrder message as JSON to the host
        // through onPluginMessage.
        selectModeDialog.setOnBackClickLsn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payListener.onStvpayProcessor(-2, "取消支付");
                selectModeDialog.dismiss();
                CancelOrder order = new CancelOrder("支付取消", -1);
                Launcher.getInstance().getSdkInterface().onPluginMessage(GsonUtil.bean2Json(order));
            }
        });
        selectModeDialog.showPaySelectWindow();
        //商品名过滤优币
        selectModeDialog.setProductName(SubjectManager.getInstance().filterYCoin(info.getDetail()));
        // The amount uses the same getAmount rule as the TV dialog and is shown with the yuan
        // sign.
        double d = getAmount(info);
        selectModeDialog.setMoney(MoneyFormat.formatMoney(d) + "元");
        boolean showyCoin = MainConfigManager.getIns().isConfigOpen(Launcher.getInstance().getContext(), "wallet");//优币开关
        // The phone picker checks only goodsType and the wallet switch. It ignores yCoinFlag and
        // the hide-without-login setting that the TV dialog also checks.
        if (info.getGoodsType() != 1 && showyCoin) {
            selectModeDialog.showYPayBtn();
        } else {
            selectModeDialog.hideYPayBtn();
        }
    }

    /*
    * TV端二维码支付弹框支付方式按钮选中弹框
    * */
    private static View.OnFocusChangeListener payTypeFocusLsn = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Each pay-type button carries its channel code as its view tag.
            String channel = (String) v.getTag();
            LOG.zz(TAG, "payTypeClicklsn channel = " + channel + ", hasFocus = " + hasFocus);
            if (hasFocus) {
                //弹框获取服务器二维码信息
                if (mPayInfos != null && mPayInfos.getCurrentPayType() == null) {
                    LOG.i(TAG, "updateDialogUI2:" + channel);
                    // Outside YouHao, tenpay and alipay switch to the yinlian channel when
                    // isWeChatCMBOpen or isAliCMBOpen is set.
                    if (!SubjectManager.getInstance().isYouHao()) {
                        if (PayType.tenpay.getCode().equals(channel)) {
                            //开启招行扫码时使用招行扫码
                            if (DatConfigManager.getInstance().isWeChatCMBOpen()) {
                                channel = PayType.yinlian.getCode();
                            }
                        }
                        if (PayType.alipay.getCode().equals(channel)) {
                            if (DatConfigManager.getInstance().isAliCMBOpen()) {
                                channel = PayType.yinlian.getCode();
                            }
                        }
                    }
                    updateDialogUI("", v.getContext(), channel, mPayInfos, true);
                }
            }
        }
    };

    /*
    * 选择支付方式弹框返回键监听
    * */
    private static DialogInterface.OnKeyListener selectDialogKeyLsn = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Only the key-up of Back counts, so each press reports one cancel. The handler
            // returns false, so the dialog still runs its default Back handling.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                payListener.onStvpayProcessor(-2, "取消支付");
                if (repeatQuery != null) {
                    repeatQuery.removeMessages(MSG_QUERY_RESULT);
                }
            }
            return false;
        }
    };

    /**
     * The code of the last tapped method. It may already be remapped to yinlian.
     */
    private static String mPayType = "";

    /*
    * 手机端支付方式按钮点击的监听
    * */
    private static View.OnClickListener phonePayTyeClickLsn = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The plain tag is the channel code. The pay_type tag goes to startPhoneQrDialog as
            // lastChannel for the dialog's updateUI.
            String lastChannel = (String) v.getTag();
            String payType = (String) v.getTag(R.id.pay_type);
            LOG.zz(TAG, "payType = " + lastChannel + ", mPayType = " + mPayType + " payType2=" + payType);
            mPayType = lastChannel;
            // QR methods (tenpay, alipay, yinlian, huabeiqrpay, qqpay, jd2dcodepay) go to
            // startPhoneQrDialog. App methods go to getPrepayInfo, which calls the matching SDK.
            if (mPayType.equals(PayType.tenpay.getCode())) {
                UMEvent.onEvent(v.getContext(), "PAY_TYPE_clicked_wx_qr");
                if (SubjectManager.getInstance().isYouHao()) {
                    startPhoneQrDialog(payType, v.getContext(), PayType.tenpay.getCode(), mPayInfos);
                } else {
                    if (DatConfigManager.getInstance().isWeChatCMBOpen()) {//选择招行扫码方式
                        mPayType = PayType.yinlian.getCode();
                    }
                    startPhoneQrDialog(payType, v.getContext(), mPayType, mPayInfos);
                }
            } else if (mPayType.equals(PayType.tenphpay.getCode())) {
                UMEvent.onEvent(v.getContext(), "PAY_TYPE_clicked_wx");
                // Without WeChat installed, the handler returns before the choice is saved to
                // preferences.
                if (!getWxApi().isWXAppInstalled()) {
                    Toast.makeText(v.getContext(), "未安装微信，请使用其他方式支付", Toast.LENGTH_SHORT).show();
                    return;
                }
                getPrepayInfo(v.getContext(), mPayInfos, mPayType);
            } else if (mPayType.equals(PayType.alipay.getCode())) {
                UMEvent.onEvent(v.getContext(), "PAY_TYPE_clicked_ali_qr");
                if (SubjectManager.getInstance().isYouHao()) {
                    startPhoneQrDialog(payType, v.getContext(), PayType.alipay.getCode(), mPayInfos);
                } else {
                    if (DatConfigManager.getInstance().isAliCMBOpen()) {
                        mPayType = PayType.yinlian.getCode();
                    }
                    startPhoneQrDialog(payType, v.getContext(), mPayType, mPayInfos);
                }
            } else if (mPayType.equals(PayType.yinlian.getCode())) {
                UMEvent.onEvent(v.getContext(), "PAY_TYPE_clicked_jingdong_qr");
                startPhoneQrDialog(payType, v.getContext(), PayType.yinlian.getCode(), mPayInfos);
            } else if(mPayType.equals(PayType.huabeiqrpay.getCode())){
                UMEvent.onEvent(v.getContext(), "PAY_TYPE_clicked_ali_qr");
                startPhoneQrDialog(payType, v.getContext(), PayType.huabeiqrpay.getCode(), mPayInfos);
                // Only huabeiqrpay closes the picker once its QR dialog is open.
                selectModeDialog.dismiss();
            } else if (mPayType.equals(PayType.aliphpay.getCode())) {
                UMEvent.onEvent(v.getContext(), "PAY_TYPE_clicked_ali");
                getPrepayInfo(v.getContext(), mPayInfos, mPayType);
            } else if (mPayType.equals(PayType.qqpay.getCode())) {
                UMEvent.onEvent(v.getContext(), "PAY_TYPE_clicked_qq_qr");
                startPhoneQrDialog(payType, v.getContext(), PayType.qqpay.getCode(), mPayInfos);
            } else if (mPayType.equals(PayType.qqphpay.getCode())) {
                UMEvent.onEvent(v.getContext(), "PAY_TYPE_clicked_qq");
                getPrepayInfo(v.getContext(), mPayInfos, mPayType);
            } else if (mPayType.equals(PayType.ypay.getCode())) {
                UMEvent.onEvent(v.getContext(), "PAY_TYPE_clicked_ypay");
                getPrepayInfo(v.getContext(), mPayInfos, mPayType);
            } else if (mPayType.equals(PayType.huabeipay.getCode())) {
                UMEvent.onEvent(v.getContext(), "PAY_TYPE_clicked_huabei");
                getPrepayInfo(v.getContext(), mPayInfos, PayType.huabeipay.getCode());
            } else if (mPayType.equals(PayType.hbfqpay.getCode())) {
                final SelectStageDialog dialog = new SelectStageDialog(v.getContext());
                // The stage dialog gets the amount in fen as a double. For example, 6.0 yuan
                // becomes "600", then 600.0.
                dialog.setData(Double.valueOf(formateMoney(getAmount(mPayInfos))));
                dialog.setOnConfirmCallBack(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The chosen stage count is read from the tapped view's tag and kept in
                        // stages for the request.
                        stages = (int) v.getTag();
                        UMEvent.onEvent(v.getContext(), "PAY_TYPE_clicked_huabei_fq");
                        getPrepayInfo(v.getContext(), mPayInfos, PayType.hbfqpay.getCode());
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else if (mPayType.equals(PayType.jd2dcodepay.getCode())) {
                UMEvent.onEvent(v.getContext(), "PAY_TYPE_clicked_jingdong_qr");
                startPhoneQrDialog(payType, v.getContext(), PayType.jd2dcodepay.getCode(), mPayInfos);
            }
            // The union methods are checked after the else-if chain, as separate if blocks.
            if (mPayType.equals(PayType.unionalipay.getCode())) {
                UMEvent.onEvent(v.getContext(), "PAY_TYPE_clicked_ali");
                getPrepayInfo(v.getContext(), mPayInfos, mPayType);
            }

            if (mPayType.equals(PayType.unionweichat.getCode())) {
                UMEvent.onEvent(v.getContext(), "PAY_TYPE_clicked_wx");
                if (!getWxApi().isWXAppInstalled()) {
                    Toast.makeText(v.getContext(), "未安装微信，请使用其他方式支付", Toast.LENGTH_SHORT).show();
                    return;
                }
                getPrepayInfo(v.getContext(), mPayInfos, mPayType);
                selectModeDialog.dismiss();
            }
            // The raw tag is saved before any yinlian remapping. It is skipped only when the
            // WeChat install check returns early.
            PreferenceUitl.getInstance(v.getContext()).saveString(PREF_KEY_PHONE_PAY_CHANNEL, lastChannel);
        }
    };

    /**
     * 手机端获取预交易信息
     *
     * @param context
     * @param payInfos
     * @param type
     */
    private static void getPrepayInfo(final Context context, final StvPayInfo payInfos, final String type) {
        LOG.zz(TAG, "getPrepayInfo payType = " + type);
        Map<String, String> params = new HashMap<String, String>();

        // The payChannel comes from config for each app method. ypay uses a fixed code.
        if (type.equals(PayType.tenphpay.getCode())) {
            String payChanne = DatConfigManager.getInstance().getWxPayChannel();
            params.put("payChannel", payChanne);
        }

        if (type.equals(PayType.aliphpay.getCode())) {
            String payChanne = DatConfigManager.getInstance().getAliPhonePayChannel();
            params.put("payChannel", payChanne);
        }

        if (type.equals(PayType.ypay.getCode())) {
            String payChanne = "150";
            params.put("payChannel", payChanne);
        }

        if (type.equals(PayType.qqphpay.getCode())) {
            String payChanne = DatConfigManager.getInstance().getQQPayChannel();
            params.put("payChannel", payChanne);
        }

        if (type.equals(PayType.hbfqpay.getCode())) {
            String payChanne = DatConfigManager.getInstance().getHBFQPayChannel();
            params.put("payChannel", payChanne);
            params.put("stagesNum", String.valueOf(stages));
        }

        if (type.equals(PayType.huabeipay.getCode())) {
            String payChanne = DatConfigManager.getInstance().getHBPayChannel();
            params.put("payChannel", payChanne);
        }

        String pkgName = context.getPackageName();
        LOG.zz(TAG, "pay() getPrepayInfo pkgName = " + pkgName);
        // For this one package name, payChannel is forced to "38". This overrides the type-based
        // value, but the union methods below still replace it.
        if (pkgName.equals("com.lordalia.calabash.ph")) {
            params.put("payChannel", "38");
        }

        // The UnionPay methods send their own type code as the channel.
        if (type.equals(PayType.unionalipay.getCode())) {  //银联支付宝
            params.put("payChannel", PayType.unionalipay.getCode());
        }

        if (type.equals(PayType.unionweichat.getCode())) { //银联微信
            params.put("payChannel", PayType.unionweichat.getCode());
        }


        params.put("corpId", payInfos.getCorpId());
        params.put("appId", payInfos.getAppId());
        params.put("outTradeNo", payInfos.getOutTradeNo());
        params.put("appChannel", payInfos.getAppChannel());
        params.put("notifyUrl", payInfos.getNotifyUrl());
        params.put("transID", transId);
        params.put("sign", payInfos.getSign());
        // payType carries the raw method code, separate from the backend payChannel.
        params.put("payType", type);

        //金额
        setPrice(params, payInfos);


        try {
            // The phone path sends getDetail() as body, while the QR path sends getBody().
            params.put("body", URLEncoder.encode(payInfos.getDetail(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        params.put("attach", payInfos.getAttach());

        //extend原值转化为utf-8
        setExtend(type, context, params, payInfos);
        if (payInfos.getGoodsType() == 3) {
            params.put("appIdIndependent", CLOUD_APP_NO);
        }
        LOG.i(TAG, "getPrepayInfo param:" + params.toString());
        //生成订单
        Api.createPreOrder(params, new JsonCallback<String>() {
            @Override
            public void onError(Exception e) {
                LOG.i("JsonCallback", "createPreOrder onError: " + e.getMessage());
                payListener.onStvpayProcessor(-1, "创建预支付订单失败");
            }

            @Override
            public void onResponse(String t) {
                String tag = "";
                // tag is the channel actually sent, or "" if none was set. It separates the
                // zhaoshang variants from the plain WeChat and Alipay flows.
                if (null == params.get("payChannel")) {
                    tag = "";
                } else {
                    tag = params.get("payChannel");
                }
                // An empty reply ends the flow silently; the listener is not called.
                if (TextUtils.isEmpty(t)) {
                    return;
                }
                LOG.i("JsonCallback", "response:" + t);
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    Log.i("JsonCallback支付订单", jsonObject.toString());
                    String msg = null;
                    String prepayId = null;
                    String callPayParams = null;
                    JSONObject callParams = null;
                    // Plain WeChat payment: msg holds JSON with prepayid and a nested
                    // callPayParams object that feeds PayReq.
                    if (type.equals(PayType.tenphpay.getCode()) && !tag.equals(PayType.tenpay_zhaoshang.getCode())
                            && !tag.equals(PayType.kdjx_tenpay_zhaoshang.getCode())) {
                        msg = jsonObject.optString("msg");
                        JSONObject json = new JSONObject(msg);
                        prepayId = json.optString("prepayid");
                        callPayParams = json.optString("callPayParams");
                        callParams = new JSONObject(callPayParams);
                        callWxPay(callParams.optString("appid"),
                                callParams.optString("partnerid"),
                                prepayId,
                                callParams.optString("noncestr"),
                                callParams.optString("timestamp"),
                                callParams.optString("sign"));
                    }
                    // The Alipay app flows (aliphpay unless zhaoshang, plus hbfqpay and huabeipay)
                    // pass msg straight to the Alipay SDK as the order string.
                    if ((type.equals(PayType.aliphpay.getCode()) && !tag.equals(PayType.alipay_zhaoshang.getCode()) && !tag.equals(PayType.kdjx_alipay_zhaoshang.getCode())) || type.equals(PayType.hbfqpay.getCode()) || type.equals(PayType.huabeipay.getCode())) {
                        msg = jsonObject.optString("msg");
                        LOG.zz("JsonCallback", "call alipay before, msg = " + msg);
                        payInfos.setPrePayInfo(msg);
                        callZfbPay(context, payInfos);
                    }
                    // The zhaoshang WeChat channels open a mini program, using the appId and
                    // appInfo fields from msg.
                    if (tag.equals(PayType.tenpay_zhaoshang.getCode())
                            || tag.equals(PayType.kdjx_tenpay_zhaoshang.getCode())) {
                        msg = jsonObject.optString("msg");
                        JSONObject dataJson = new JSONObject(msg);
                        String cmbMiniAppId = dataJson.optString("appId");//招行小程序APPID
                        String path = dataJson.optString("appInfo");//招行小程序自定义内容
                        LOG.zz("JsonCallback", "call tenpay_zhaoshang before, cmbMiniAppId = " + cmbMiniAppId);
                        LOG.zz("JsonCallback", "call tenpay_zhaoshang before, path = " + path);
                        zhaohangTenpay(context, cmbMiniAppId, path, tag);
                    }
                    // The zhaoshang Alipay channels load the codeUrl page in a transparent H5
                    // dialog.
                    if (tag.equals(PayType.alipay_zhaoshang.getCode())
                            || tag.equals(PayType.kdjx_alipay_zhaoshang.getCode())) {
                        final String codeUrl = jsonObject.optString("codeUrl");
                        LOG.zz("JsonCallback", "call alipay_zhaoshang before, codeUrl = " + codeUrl);
                        zhaoshangAliPay(context, codeUrl);
                    }
                    // QQ payment uses tokenId as both the serial number and the token. The
                    // timestamp is the local clock, not a server value.
                    if (type.equals(PayType.qqphpay.getCode())) {
                        msg = jsonObject.optString("msg");
                        String callPayParamsqq = new JSONObject(msg).optString(
                                "callPayParams");
                        JSONObject callParamsqq = new JSONObject(
                                callPayParamsqq);
                        String tokenId = callParamsqq.optString("tokenId");
                        String pubAcc = callParamsqq.optString("pubAcc");
                        String nonce = callParamsqq.optString("nonce");
                        String bargainorId = callParamsqq
                                .optString("bargainorId");
                        String sign = callParamsqq.optString("sign");
                        payInfos.setSerialNumber(tokenId);
                        payInfos.setTokenId(tokenId);
                        payInfos.setPubAcc(pubAcc);
                        payInfos.setNonce(nonce);
                        payInfos.setTimeStamp(System.currentTimeMillis());
                        payInfos.setBargainorId(bargainorId);
                        payInfos.setSig(sign);
                        callQQPay(context, payInfos);
                    }
                    // getString throws if a trade number is missing, so the catch below reports
                    // -1.
                    if (type.equals(PayType.ypay.getCode())) {
                        String yTradeNo = jsonObject.getString("thirdTradeNo");
                        String xTradeNo = jsonObject.getString("xiaoyTradeNo");
                        callYPay(context, yTradeNo, xTradeNo);
                    }

                    // Only these methods poll the backend. The Alipay, hbfq, huabei and ypay app
                    // flows report through their own SDK callbacks.
                    if (type.equals(PayType.tenphpay.getCode()) || type.equals(PayType.qqphpay.getCode()) ||
                            type.equals(PayType.unionweichat.getCode()) || type.equals(PayType.unionalipay.getCode())
                            || tag.equals(PayType.alipay_zhaoshang.getCode()) || tag.equals(PayType.kdjx_alipay_zhaoshang.getCode())) {
                        xiaoyTradeNo = jsonObject.optString("xiaoyTradeNo");
                        sign = jsonObject.optString("sign");
                        repeatQueryOrderResult();
                    }
                    // The first argument becomes UnifyPayRequest.payChannel: "01" for WeChat and
                    // "02" for Alipay.
                    if (type.equals(PayType.unionweichat.getCode())) {  //微信
                        unifyPay("01", jsonObject);
                    }
                    if (type.equals(PayType.unionalipay.getCode())) {  //支付宝
                        unifyPay("02", jsonObject);
                    }

                } catch (JSONException e) {
                    // Any malformed field in the reply ends the payment with -1 "支付参数错误".
                    e.printStackTrace();
                    LOG.zz("JsonCallback", "getPrepayInfo exception e = " + e.getMessage());
                    payListener.onStvpayProcessor(-1, "支付参数错误");
                }
            }
        });
    }

    /*
        * 招商支付宝支付
        * */
    private static void zhaoshangAliPay(Context context, String codeUrl) {
        // The page opens on Launcher.activity rather than the passed context. Alpha 0 keeps the
        // dialog invisible.
        H5CommonDialog pop = new H5CommonDialog(Launcher.activity);
        pop.setH5Url(codeUrl);
        pop.setAlpha(0.0f);
        pop.show();
    }

    /*
        * 招商微信支付
        * */
    private static void zhaohangTenpay(Context context, String cmbMiniAppId, String path, String tag) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, DatConfigManager.getInstance().getWxAppId());
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = cmbMiniAppId; // 微信的原始id
        // The kdjx channel uses the newPay page. The others use pay. appInfo is appended as the
        // query string.
        if (tag.equals(PayType.kdjx_tenpay_zhaoshang.getCode())) {
            req.path = "pages/newPay/index" + "?" + path;
        } else {
            req.path = "pages/pay/index" + "?" + path;
        }
        LOG.zz(TAG, "call tenpay_zhaoshang before, req.path = " + req.path);
        req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    /*
        * 银联统一支付
        * */
    private static void unifyPay(String type, JSONObject jsonObject) {
        // Throwable is caught, so any failure inside the UnifyPay plugin becomes a -1 result
        // instead of a crash.
        try {
            String msg = jsonObject.optString("msg");
            UnifyPayPlugin unifyPayPlugin = UnifyPayPlugin.getInstance(Launcher.activity);
            UnifyPayRequest payRequest = new UnifyPayRequest();
            payRequest.payChannel = type;
            payRequest.payData = msg;
            unifyPayPlugin.sendPayRequest(payRequest);
        } catch (Throwable e) {
            e.printStackTrace();
            payListener.onStvpayProcessor(-1, "银联支付调起失败");
        }
    }


    /*二维码弹到后轮训订单状态*/
    private static Handler repeatQuery = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == MSG_QUERY_RESULT) {
                queryOrderResult(mPayInfos);
                // Polling stops when another tick is already queued (a restart happened during
                // this tick) or after 300000 ms, which is five minutes.
                if (repeatQuery.hasMessages(MSG_QUERY_RESULT) || System.currentTimeMillis() - startQueryTime > 300000) {
                    return;
                }
                // The gap grows over time: 3 s up to 90 s, 10 s up to 180 s, then 30 s. Example: a
                // tick at 100 s schedules the next one for 110 s.
                if (System.currentTimeMillis() - startQueryTime < 90000) {
                    repeatQuery.sendEmptyMessageDelayed(MSG_QUERY_RESULT, 3000);
                } else if (System.currentTimeMillis() - startQueryTime < 180000) {
                    repeatQuery.sendEmptyMessageDelayed(MSG_QUERY_RESULT, 10000);
                } else {
                    repeatQuery.sendEmptyMessageDelayed(MSG_QUERY_RESULT, 30000);
                }
            }
            super.dispatchMessage(msg);
        }

    };

    /**
     * Restarting clears older ticks and resets the clock. The first query runs 5 s later.
     */
    private static void repeatQueryOrderResult() {
        if (repeatQuery != null) {
            repeatQuery.removeMessages(MSG_QUERY_RESULT);
            startQueryTime = System.currentTimeMillis();
            repeatQuery.sendEmptyMessageDelayed(MSG_QUERY_RESULT, 5000);
        }
    }

    /**
     * 获取结果
     *
     * @param payParam 请求数据
     */
    private static void queryOrderResult(StvPayInfo payParam) {
        // With no order, nothing is sent, but the poller still schedules the next tick.
        if (payParam == null) {
            return;
        }
        // 发送请求定时去查询支付结果
        Map<String, String> params = new HashMap<String, String>();
        params.put("outType", "1");
        params.put("corpId", payParam.getCorpId());
        params.put("appId", payParam.getAppId());
        // The trade number and sign come from the latest pre-order reply, so a newer pre-order
        // moves polling to that order.
        params.put("xiaoyTradeNo", xiaoyTradeNo);
        params.put("outTradeNo", payParam.getOutTradeNo());
        params.put("sign", sign);
        //请求服务器接口查询订单支付结果
        Api.queryOrderResult(params, new JsonCallback<String>() {
            @Override
            public void onError(Exception e) {
                // Network errors are only logged; the next scheduled tick tries again.
                LOG.zz("JsonCallback", "queryOrderResult = " + e.getMessage());
            }

            @Override
            public void onResponse(String t) {
                LOG.zz("JsonCallback", "queryOrderResult t = " + t);
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    String status = jsonObject.optString("status");
                    String orderStatus = jsonObject.optString("payStatus");
                    // Paid means status "0" with payStatus "2" or "10". Any other reply leaves
                    // polling running.
                    if (status.equals("0") && (orderStatus.equals("2") || orderStatus.equals("10"))) {
                        // 支付成功
                        payListener.onStvpayProcessor(0, t);
                        // Only one QR dialog is closed: the TV one if it is showing, otherwise the
                        // phone one.
                        if (qrDialog.isShowDialog()) {
                            qrDialog.dismissDialog();
                        } else if (phoneQrDialog.isShowing()) {
                            phoneQrDialog.dismissQRDialog();
                        }
                        if (selectModeDialog.isShowing()) {
                            selectModeDialog.dismiss();
                        }
                        ToastUtil.show(Launcher.activity, "支付成功");
                        if (mOnStvPayQrListener != null) {
                            mOnStvPayQrListener.paySuccess();
                        }
                        // Removing the queued tick ends polling after a success.
                        repeatQuery.removeMessages(MSG_QUERY_RESULT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Returns cashFee as stored, without getAmount's fallback to the total price.
     */
    public static double getCashFee(StvPayInfo mPayInfos) {
        return mPayInfos.getCashFee();
    }

    public static void setPayListener(OnStvPayResultListener payListener) {
        StvPay.payListener = payListener;
    }
}
