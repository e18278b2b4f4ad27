/*
 * Entry points for cancelling name-keyed countdowns; both methods return at once without doing
 * anything.
 */
package com.privilin.hmcp.utils;

import android.content.Context;

/**
 * 按名字管理的倒计时；本 SDK 中没有启动倒计时的调用，取消时无事可做
 */
public class CountDownUtil {

    public static void cancel(String name, Context context) {
    }

    public static void cancelAll() {
    }
}
