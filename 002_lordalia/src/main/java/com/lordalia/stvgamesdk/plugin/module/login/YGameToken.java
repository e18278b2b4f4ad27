package com.lordalia.stvgamesdk.plugin.module.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 游戏大厅 (Y 游戏) 启动游戏时带来的登录令牌: 启动 Intent 的 "token" (与启动 Bundle 的键相同).
 * 有令牌时 isYGame 为 true, 自动登录按大厅账号校验.
 */
public class YGameToken {
    public static final String KEY_TOKEN = "token";
    public static boolean isYGame;

    public static String getToken(Context context) {
        // Null for a non-Activity context, or when the launch Intent is missing or carries no
        // token.
        if (!(context instanceof Activity)) {
            return null;
        }
        Intent intent = ((Activity) context).getIntent();
        return intent == null ? null : intent.getStringExtra(KEY_TOKEN);
    }
}
