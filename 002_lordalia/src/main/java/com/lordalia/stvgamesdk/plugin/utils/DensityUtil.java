/*
 * Reports the larger screen dimension and whether the device is a phone or a TV, caching the
 * answer once initDeviceType runs.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public class DensityUtil {
    public static int screenWidth;
    /** initDeviceType 的结果; 未初始化时按 context 判断 */
    private static Boolean phone;

    public static int getScreenLargeSize(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // The larger of the two dimensions, so the value is the same in portrait and landscape:
        // 1080x1920 gives 1920.
        return Math.max(dm.widthPixels, dm.heightPixels);
    }

    public static void initDeviceType(Activity activity) {
        phone = !isTvOption(activity);
    }

    /** 手机返回 true, 电视/盒子返回 false; context 可为 null */
    public static boolean isPhone(Context context) {
        // The cached result wins over the passed context. With no cache, a null context reports
        // false, that is, not a phone.
        if (phone != null) return phone;
        return context != null && !isTvOption(context);
    }

    public static boolean isTvOption(Context context) {
        UiModeManager ui = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        // Only the television UI mode counts as TV; any other mode counts as a phone.
        return ui != null && ui.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }
}
