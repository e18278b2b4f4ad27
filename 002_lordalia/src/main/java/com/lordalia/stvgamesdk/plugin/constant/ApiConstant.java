/*
 * Channel names kept as fixed string constants and shared across the plugin.
 */
package com.lordalia.stvgamesdk.plugin.constant;

public class ApiConstant {
    public static final String CHANNEL_LESHI = "leshi";
    public static final String CHANNEL_LERONG = "lerong";
    public static final String CHANNEL_XIAOMI = "xiaomi";
    public static final String CHANNEL_XIAOMI_TV = "xiaomi_tv";
    public static final String CHANNEL_SHIBOYUN = "shiboyun";
}
