/*
 * Shared SDK settings: a mutable debug flag and test IDs, plus fixed cache, IPv6, socket-retry and
 * loading-background values.
 */
package com.privilin.hmcp;

import android.graphics.Color;

public class Constants {
    public static boolean IS_DEBUG = false;
    /** 测试环境的接口、实例 id */
    public static int DEMO_TEST_INTERFACE_ID = 0;
    public static int DEMO_TEST_INSTANCE_ID = 0;
    /** cid 缓存时长（毫秒），0 表示不缓存 */
    public static final long DEFAULT_CID_CACHE_INTERVAL = 0L;
    public static final boolean CONFIG_IS_COMPATIBLE_IPV6 = true;
    /** socket 地址（stoken）的有效期，单位秒 */
    public static final long REFRESH_STOKEN_VALID_TIME = 10 * 60;
    public static final int WS_RETRY_MAX_TIMES = 4;
    public static final int LOADING_BG = Color.BLACK;
}
