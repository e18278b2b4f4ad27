/*
 * Formats today's date, or a given date, with fixed Chinese-locale patterns. A new
 * SimpleDateFormat is made per call, so threads never share one.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    public static String currDay() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
    }
}
