/*
 * Forwards analytics events to Launcher.onEventValue with a shared attribute map holding the
 * account name, account type, app id and channel. The account fields are static and apply to every
 * later event. Until they are set, the name is empty and the type is -1. Charge events add order
 * fields on top of the same map.
 */
package com.lordalia.stvgamesdk.plugin.module.ad;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计: 事件交给宿主 (Launcher.onEventValue → SDKInterface.onEventValue), 事件带上当前统计账号
 */
public class UMEvent {
    private static final String TAG = "UMEvent";
    private static String accountName = "";
    /**
     * Stays -1 until setTalkingDataAccountType is called.
     */
    private static int accountType = -1;

    /**
     * A new map is built on every call, so callers can add keys, as setTDChargeRequest does,
     * without affecting other events.
     */
    private static Map<String, String> attributes() {
        Map<String, String> map = new HashMap<>();
        map.put("accountName", accountName);
        map.put("accountType", String.valueOf(accountType));
        map.put("appId", String.valueOf(Launcher.mAppId));
        map.put("channel", String.valueOf(Launcher.mChannel));
        return map;
    }

    public static void onEvent(Context context, String eventId) {
        onEvent(context, eventId, "");
    }

    public static void onEvent(Context context, String eventId, String label) {
        LOG.i(TAG, eventId + " " + label);
        // Every plain event is sent with the fixed value 1.
        Launcher.onEventValue(eventId, label, attributes(), 1);
    }

    /** 登录方式按钮点击 */
    public static void umevent(Context context, LoginTvDialog.LoginType loginType) {
        // A null login type is sent with an empty label instead of throwing.
        onEvent(context, "LOGIN_OPTION_clicked", loginType == null ? "" : loginType.name());
    }

    /** 统计账号先用设备上记住的用户名, 登录后由 setTalkingDataAccountName 换成登录账号 */
    public static void setTalkingDataAccount(Context context) {
        String name = context == null ? "" : InitInfo.getUserName(context);
        // A null context and a null stored name both end up as an empty string, so the attribute
        // is never null.
        accountName = name == null ? "" : name;
        LOG.i(TAG, "account: " + accountName);
    }

    public static void setTalkingDataAccountName(Context context, String name) {
        accountName = name == null ? "" : name;
        LOG.i(TAG, "account name: " + accountName);
    }

    public static void setTalkingDataAccountType(Context context, int type) {
        accountType = type;
        LOG.i(TAG, "account type: " + type);
    }

    public static void setTDChargeRequest(String orderId, String body, double amount, String currency, int virtualAmount, String channel) {
        Map<String, String> map = attributes();
        map.put("orderId", orderId);
        map.put("body", body);
        // The amount is turned into text with String.valueOf, so 6 becomes "6.0".
        map.put("amount", String.valueOf(amount));
        map.put("currency", currency);
        map.put("virtualAmount", String.valueOf(virtualAmount));
        map.put("payChannel", channel);
        LOG.i(TAG, "charge request " + orderId);
        Launcher.onEventValue("TD_charge_request", orderId, map, 1);
    }

    public static void setTDChargeSuccess(String orderId) {
        LOG.i(TAG, "charge success " + orderId);
        Launcher.onEventValue("TD_charge_success", orderId, attributes(), 1);
    }
}
