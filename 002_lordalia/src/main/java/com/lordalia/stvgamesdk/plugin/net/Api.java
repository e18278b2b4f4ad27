/*
 * Wraps each platform server endpoint as a static method that builds a parameter map and sends it.
 * Depending on the method, it sends a GET with query parameters or a POST with a form body, both
 * through the shared OkHttp client. params places the caller's key/value pairs on top of the
 * common parameters taken from ApiContext. send enqueues the request and hands the raw body or the
 * failure to JsonCallback.deliver or JsonCallback.fail; those parse the reply envelope and call
 * back on the main thread. Callers using ApiCallback are adapted through wrap, and fire-and-forget
 * calls use ignore, which only logs errors.
 */
package com.lordalia.stvgamesdk.plugin.net;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.bean.AccountBindBean;
import com.lordalia.stvgamesdk.plugin.bean.AvailableTime;
import com.lordalia.stvgamesdk.plugin.bean.ConfigBean;
import com.lordalia.stvgamesdk.plugin.bean.GameNoticeResult;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.bean.OfflineInfo;
import com.lordalia.stvgamesdk.plugin.bean.Questionnaire;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.bean.UpgradeInfo;
import com.lordalia.stvgamesdk.plugin.bean.UserExit;
import com.lordalia.stvgamesdk.plugin.bean.VipInfo;
import com.lordalia.stvgamesdk.plugin.bean.WalletInfo;
import com.lordalia.stvgamesdk.plugin.cloud.ali.AliConfig;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.CloudGameBannerItem;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.GoodsVip;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.PrivilinConfig;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.VipActivityBean;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.VipOrderInfo;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.VipOrderParams;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.VipOrderResult;
import com.lordalia.stvgamesdk.plugin.module.addication.bean.CardResult;
import com.lordalia.stvgamesdk.plugin.module.addication.bean.CertificationState;
import com.lordalia.stvgamesdk.plugin.module.addication.bean.LoginState;
import com.lordalia.stvgamesdk.plugin.module.addication.bean.PayCheckResult;
import com.lordalia.stvgamesdk.plugin.net.okhttp.OkHttpUtils;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.Utils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 平台服务器接口. 地址取自 DatConfigManager 的 server_url; 每个请求带 ApiContext 的公共参数.
 */
public class Api {
    private static final String TAG = "Api";

    /**
     * A simpler callback for callers that want the data part as raw text; wrap bridges it to
     * JsonCallback, so its methods also run on the main thread.
     */
    public interface ApiCallback<T> {
        void onError(Exception e);

        void onResponse(T t);
    }

    /**
     * Reads kv as name/value pairs over the common parameters. Example: params("appId", "a",
     * "channel", null) gives appId=a and channel="", each replacing any same-named common entry. A
     * trailing key with no value is dropped because the loop needs i + 1 < kv.length. Before
     * ApiContext is set up, only the given pairs are sent.
     */
    private static Map<String, String> params(String... kv) {
        ApiContext ctx = ApiContext.get();
        // getCommonParams returns a new map on each call, so adding keys here never changes the
        // cached common values.
        Map<String, String> map = ctx == null ? new HashMap<String, String>() : ctx.getCommonParams();
        for (int i = 0; i + 1 < kv.length; i += 2) map.put(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return map;
    }

    /**
     * Merges a whole map of extra fields over the common parameters; a null map sends only the
     * common parameters.
     */
    private static Map<String, String> params(Map<String, String> extra) {
        Map<String, String> map = params();
        if (extra != null) map.putAll(extra);
        return map;
    }

    private static <T> void get(String path, Map<String, String> params, JsonCallback<T> callback) {
        // The endpoint URL is the configured server URL with the path appended. HttpUrl.parse
        // returns null for text that is not an http or https URL, and that case is handled below.
        HttpUrl base = HttpUrl.parse(DatConfigManager.getInstance().getServerUrl() + path);
        if (base == null) {
            // A bad base URL is reported through fail, so the caller gets onError on the main
            // thread just as for a network error, instead of an exception thrown at the call site.
            callback.fail(new IOException("bad server url: " + DatConfigManager.getInstance().getServerUrl()));
            return;
        }
        HttpUrl.Builder url = base.newBuilder();
        // Each parameter becomes a query pair; HttpUrl.Builder encodes the names and values.
        for (Map.Entry<String, String> e : params.entrySet()) url.addQueryParameter(e.getKey(), e.getValue());
        send(new Request.Builder().url(url.build()).build(), callback);
    }

    private static <T> void post(String path, Map<String, String> params, JsonCallback<T> callback) {
        HttpUrl url = HttpUrl.parse(DatConfigManager.getInstance().getServerUrl() + path);
        if (url == null) {
            callback.fail(new IOException("bad server url: " + DatConfigManager.getInstance().getServerUrl()));
            return;
        }
        FormBody.Builder body = new FormBody.Builder();
        // Form fields need non-null values, so a null value is sent as an empty string.
        for (Map.Entry<String, String> e : params.entrySet()) body.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        send(new Request.Builder().url(url).post(body.build()).build(), callback);
    }

    private static <T> void send(Request request, final JsonCallback<T> callback) {
        // enqueue runs the call on OkHttp's own threads; JsonCallback then moves the outcome to
        // the main thread.
        OkHttpUtils.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Only the encoded path of the failed request is logged, not its query.
                LOG.e(TAG, call.request().url().encodedPath() + " failed: " + e.getMessage());
                callback.fail(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // A non-2xx status becomes an IOException "http <code>" without reading the
                    // body.
                    if (!response.isSuccessful()) {
                        callback.fail(new IOException("http " + response.code()));
                        return;
                    }
                    // The body text is read here on the network thread. A missing body is passed
                    // as an empty string; JsonParser turns that into a JSON null, getAsJsonObject
                    // then throws, and the caller gets onError.
                    callback.deliver(response.body() == null ? "" : response.body().string());
                } finally {
                    // The response is closed on both paths, whether it failed or was delivered,
                    // which frees its connection.
                    response.close();
                }
            }
        });
    }

    /**
     * The anonymous subclass fixes T as String, so JsonCallback.responseType returns String and
     * the caller receives the data field as text.
     */
    private static JsonCallback<String> wrap(final ApiCallback<String> callback) {
        return new JsonCallback<String>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(String response) {
                callback.onResponse(response);
            }
        };
    }

    /** 结果不关心 */
    private static JsonCallback<String> ignore(final String name) {
        // Errors are only logged with the given name, and successful replies are dropped.
        return new JsonCallback<String>() {
            @Override
            public void onError(Exception e) {
                LOG.e(TAG, name + ": " + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
            }
        };
    }

    // ---------- 配置 ----------

    public static void getAppConfig(String appId, JsonCallback<ConfigBean> callback) {
        get("/config/app", params("appId", appId), callback);
    }

    /**
     * With a Map<String, String> type argument, the data object is parsed as a map of string
     * values.
     */
    public static void getOnlineConfig(JsonCallback<Map<String, String>> callback) {
        get("/config/online", params(), callback);
    }

    public static void getGameConfig(JsonCallback<Map<String, String>> callback) {
        get("/config/game", params(), callback);
    }

    /**
     * A String type argument gives the caller the raw text of the data field.
     */
    public static void getGameClosedModule(JsonCallback<String> callback) {
        get("/config/closedModule", params(), callback);
    }

    public static void getMarquee(String appId, String channel, JsonCallback<String> callback) {
        get("/marquee", params("appId", appId, "channel", channel), callback);
    }

    public static void getGameNotice(JsonCallback<GameNoticeResult> callback) {
        get("/notice", params(), callback);
    }

    public static void mathineTypeLog(Context context, String type) {
        // The reply is ignored; only failures are logged.
        post("/log/machineType", params("type", type), ignore("mathineTypeLog"));
    }

    // ---------- 账号 ----------

    public static void visitorLogin(String deviceId, JsonCallback<LoginResult> callback) {
        // Login calls are form POSTs, and each returns the data field parsed as a LoginResult.
        post("/user/visitorLogin", params("deviceId", deviceId), callback);
    }

    public static void sendSmsCode(String phone, JsonCallback<String> callback) {
        post("/user/smsCode", params("phone", phone), callback);
    }

    public static void phoneLogin(String phone, String code, JsonCallback<LoginResult> callback) {
        post("/user/phoneLogin", params("phone", phone, "code", code), callback);
    }

    public static void autoLogin(boolean isYGame, String userTk, JsonCallback<LoginResult> callback) {
        // The boolean is sent as the text "true" or "false".
        post("/user/autoLogin", params("isYGame", String.valueOf(isYGame), "userTk", userTk), callback);
    }

    public static void tripartiteLogin(Map<String, String> map, JsonCallback<LoginResult> callback) {
        // The map's fields are merged over the common parameters, so any of its keys named appId,
        // channel or userTk replace the common values.
        post("/user/tripartiteLogin", params(map), callback);
    }

    public static void getVisitorStatus(String account, JsonCallback<AccountBindBean> callback) {
        get("/user/visitorStatus", params("account", account), callback);
    }

    public static void ucGetUserInfo(Context context, JsonCallback<UCUserInfo> callback) {
        get("/user/info", params(), callback);
    }

    /** 钱包 (y币余额) */
    public static void getWalletInfo(JsonCallback<WalletInfo> callback) {
        get("/user/wallet", params(), callback);
    }

    public static void userExitLogin(String userTk, JsonCallback<UserExit> callback) {
        // The userTk given here replaces the userTk that ApiContext added from InitInfo.
        post("/user/logout", params("userTk", userTk), callback);
    }

    public static void getQuestionInfo(String userTk, JsonCallback<Questionnaire> callback) {
        get("/user/questionnaire", params("userTk", userTk), callback);
    }

    // ---------- 实名与防沉迷 ----------

    public static void certificationSwitch(JsonCallback<CardResult> callback) {
        get("/certification/switch", params(), callback);
    }

    public static void getCertificationState(JsonCallback<CertificationState> callback) {
        get("/certification/state", params(), callback);
    }

    /** 上报实名年龄 (渠道已认证时 fromChannel 为 true) */
    public static void getUserIdCard(boolean fromChannel, String nickName, String age, ApiCallback<String> callback) {
        // The answer reaches an ApiCallback through wrap, so it arrives as the raw text of the
        // data field.
        post("/certification/idCard", params("fromChannel", String.valueOf(fromChannel), "nickName", nickName, "age", age), wrap(callback));
    }

    public static void getUserIdCard(String nickName, String age, ApiCallback<String> callback) {
        // Same report with fromChannel fixed to false.
        getUserIdCard(false, nickName, age, callback);
    }

    /** state: 1 上线, 2 在线, 3 下线, 4 登录检查 */
    public static void postLoginState(int state, JsonCallback<LoginState> callback) {
        // The state number is sent as text, together with the current session id from Utils.
        post("/addiction/loginState", params("state", String.valueOf(state), "sessionId", Utils.getSessionId()), callback);
    }

    public static void getAvailableTime(String androidId, String appId, String type, String channel, String userName,
                                        String xyCloudUser, JsonCallback<AvailableTime> callback) {
        get("/cloud/availableTime", params("androidId", androidId, "appId", appId, "type", type, "channel", channel,
                "userName", userName, "xyCloudUser", xyCloudUser), callback);
    }

    // ---------- 支付与订单 ----------

    public static void payCheck(String totalFee, JsonCallback<PayCheckResult> callback) {
        // totalFee is sent as given, as text.
        post("/pay/check", params("totalFee", totalFee), callback);
    }

    public static void postOrderInfo(Map<String, String> map, JsonCallback<String> callback) {
        // createPreOrder and queryOrderResult below post their maps the same way, each to its own
        // path.
        post("/order/record", params(map), callback);
    }

    public static void createPreOrder(Map<String, String> map, JsonCallback<String> callback) {
        post("/pay/preOrder", params(map), callback);
    }

    public static void queryOrderResult(Map<String, String> map, JsonCallback<String> callback) {
        post("/pay/queryOrder", params(map), callback);
    }

    public static void verificationPayment(Context context, JsonCallback<String> callback) {
        get("/pay/verification", params(), callback);
    }

    public static void getAvailableCoupon(Context context, String appId, String channel, ApiCallback<String> callback) {
        get("/coupon/available", params("appId", appId, "channel", channel), wrap(callback));
    }

    public static void giftBag(String userName, String appId, ApiCallback<String> callback) {
        get("/gift/bag", params("userName", userName, "appId", appId), wrap(callback));
    }

    // ---------- 云游戏会员 ----------

    public static void getGoodsList(Map<String, String> map, JsonCallback<List<GoodsVip>> callback) {
        get("/vip/goods", params(map), callback);
    }

    public static void getVipActivityGoodsList(Map<String, String> map, JsonCallback<VipActivityBean> callback) {
        get("/vip/activityGoods", params(map), callback);
    }

    public static void getVipBuyActivity(JsonCallback<VipActivityBean> callback) {
        get("/vip/buyActivity", params(), callback);
    }

    public static void getGameGuideList(String appId, JsonCallback<List<CloudGameBannerItem>> callback) {
        get("/vip/guideList", params("appId", appId), callback);
    }

    public static void placeOrder(VipOrderParams order, JsonCallback<VipOrderInfo> callback) {
        // A TypeToken keeps the generic Map<String, String> type so Gson can fill a string map.
        Type type = new com.google.gson.reflect.TypeToken<Map<String, String>>() {
        }.getType();
        // The order object is turned into a JSON tree and read back as a string map, so each
        // top-level field becomes one form field.
        Map<String, String> map = GsonUtil.gson().fromJson(GsonUtil.gson().toJsonTree(order), type);
        post("/vip/placeOrder", params(map), callback);
    }

    public static void getOrderInfo(String orderNo, JsonCallback<VipOrderResult> callback) {
        get("/vip/orderInfo", params("orderNo", orderNo), callback);
    }

    // ---------- 播流 ----------

    public static void getAliConfig(String sdkType, JsonCallback<AliConfig> callback) {
        get("/cloud/aliConfig", params("sdkType", sdkType), callback);
    }

    public static void getAliConfigOld(String sdkType, JsonCallback<AliConfig> callback) {
        get("/cloud/aliConfig", params("sdkType", sdkType, "old", "1"), callback);
    }

    public static void getPrivilinConfig(String sdkType, JsonCallback<PrivilinConfig> callback) {
        get("/cloud/privilinConfig", params("sdkType", sdkType), callback);
    }

    public static void thirdQueueReport(JsonCallback<String> callback) {
        // A POST that carries only the common parameters.
        post("/cloud/queueReport", params(), callback);
    }

    // ---------- 升级, 下线, 会员信息, 消费奖励, 微信登录 ----------

    /** 安装包升级: versionCode 为宿主应用当前版本号 */
    public static void checkApkUpgrade(int versionCode, JsonCallback<UpgradeInfo> callback) {
        get("/upgrade/apk", params("versionCode", String.valueOf(versionCode)), callback);
    }

    /** 资源包升级: registerDistance 为注册天数 (未知为 0) */
    public static void checkResUpgrade(int resVersion, int registerDistance, JsonCallback<UpgradeInfo> callback) {
        get("/upgrade/res", params("resVersion", String.valueOf(resVersion),
                "registerDistance", String.valueOf(registerDistance)), callback);
    }

    public static void getOfflineConfig(JsonCallback<OfflineInfo> callback) {
        get("/config/offline", params(), callback);
    }

    public static void getVipInfo(String xyAccount, JsonCallback<VipInfo> callback) {
        get("/vip/info", params("xyAccount", xyAccount), callback);
    }

    /** 支付成功后领取消费奖励; 回复为奖励说明 (没有奖励为空) */
    public static void getConsumeAward(String orderId, JsonCallback<String> callback) {
        // With a String callback, an empty award comes back as whatever text or null the data
        // field holds.
        post("/pay/consumeAward", params("orderId", orderId), callback);
    }

    /** 微信授权码换登录 */
    public static void wxLogin(String code, JsonCallback<LoginResult> callback) {
        // The authorization code is exchanged for a LoginResult through the same envelope parsing
        // as the other logins.
        post("/user/wxLogin", params("code", code), callback);
    }
}
