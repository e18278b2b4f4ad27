/*
 * Reads the system's active network through ConnectivityManager without sending any probe traffic.
 * Both public methods start from the same lookup. Each treats a missing service, no active
 * network, or a network that is not connected as having no connection.
 */
package com.alibaba.cloudgame.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态（不做 ping 探测，只看系统的连接状态）
 */
public class NetworkUtil2 {

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing system service yields null, which callers handle the same as no active
        // network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * "wifi", "mobile", "ethernet", "other" or "none".
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_MOBILE:
                return "mobile";
            case ConnectivityManager.TYPE_ETHERNET:
                return "ethernet";
            // Any other transport type falls here, so new types need no change to keep a non-null
            // answer.
            default:
                return "other";
        }
    }

    public static boolean isNetworkConnectedWithoutPing(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }
}
