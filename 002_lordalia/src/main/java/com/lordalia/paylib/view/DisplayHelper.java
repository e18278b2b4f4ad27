/*
 * Static screen metrics used by the payment dialogs, filled by initDisplayParams. Until that call,
 * the sizes stay 0 and density stays 1.
 */
package com.lordalia.paylib.view;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 支付弹框用的屏幕参数, StvPay.init 时取一次
 */
public class DisplayHelper {
    public static int screenWidth;
    public static int screenHeight;
    public static float density = 1f;

    public static void initDisplayParams(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
    }

    public static int dp2px(float dp) {
        // The value is rounded to the nearest pixel: 200 dp at density 1.5 gives 300.5, which
        // truncates to 300.
        return (int) (dp * density + 0.5f);
    }

    /** 手机上铺满的弹框宽度: 屏幕短边的 90% */
    public static int getPhoneDialogWidth() {
        // For a 1080x1920 screen, the shorter side is 1080, so the width is 972.
        return (int) (Math.min(screenWidth, screenHeight) * 0.9f);
    }
}
