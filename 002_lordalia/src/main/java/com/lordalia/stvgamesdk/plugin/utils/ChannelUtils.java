/*
 * Classifies the current channel, read from the local plugin settings, by case-insensitive prefix,
 * suffix or exact match. It also reports whether the server app config lists the channel as one
 * that does its own real-name checks. A missing channel reads as an empty string, so each check
 * returns false instead of throwing.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import com.lordalia.stvgamesdk.plugin.bean.ConfigBean;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;

/**
 * 渠道判断; 当前渠道取自插件配置 (DatConfigManager)
 */
public class ChannelUtils {
    private static boolean xieLvCloudShow;

    private static String channel() {
        String c = DatConfigManager.getInstance().getChannel();
        return c == null ? "" : c;
    }

    /** 咪咕系渠道 (migu, migu_phone, migushouyou…) 走咪咕登录 */
    public static boolean isMiguLogin() {
        return isMiguLogin(channel());
    }

    public static boolean isMiguLogin(String channel) {
        // The prefix match lowercases first, so mixed-case names match. The one exact name that
        // shares the prefix is excluded, ignoring case.
        return channel != null && channel.toLowerCase().startsWith("migu") && !"miguo".equalsIgnoreCase(channel);
    }

    public static boolean isMiguShouYou(String channel) {
        // Needs the login prefix match first, then the substring anywhere in the lowercased name.
        return isMiguLogin(channel) && channel.toLowerCase().contains("shouyou");
    }

    public static boolean isMiguLoginPhone() {
        // Checks the suffix on the lowercased channel, on top of the prefix rule above.
        return isMiguLogin() && channel().toLowerCase().endsWith("phone");
    }

    public static boolean isKukai() {
        return channel().toLowerCase().startsWith("kukai");
    }

    public static boolean isLehaihai() {
        return "lehihi".equalsIgnoreCase(channel());
    }

    public static boolean isXiaoMiChannel() {
        String c = channel();
        // Accepts four exact names, ignoring case: two from constants and two literals.
        return ApiConstant.CHANNEL_XIAOMI.equalsIgnoreCase(c) || ApiConstant.CHANNEL_XIAOMI_TV.equalsIgnoreCase(c)
                || "xiaomiyun".equalsIgnoreCase(c) || "xiaomitv".equalsIgnoreCase(c);
    }

    public static boolean isXieLvChannel() {
        return "xielv".equalsIgnoreCase(channel());
    }

    public static void setXieLvCloudShow(boolean show) {
        xieLvCloudShow = show;
    }

    /** 应用配置里列出的渠道由渠道方自己做实名认证, 插件关闭实名/防沉迷 */
    public static boolean isCloseAuthentication() {
        ConfigBean bean = DatConfigManager.getInstance().getConfigBean();
        // Exact, case-sensitive list membership. Returns false before the server config loads or
        // when it lists no channels, so authentication stays on by default.
        return bean != null && bean.getCloseAuthChannels() != null && bean.getCloseAuthChannels().contains(channel());
    }
}
