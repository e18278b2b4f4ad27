/*
 * Decides whether the current clock time falls inside any of a list of daily time spans.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import com.lordalia.stvgamesdk.plugin.bean.ChannelPayInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Util {
    /** 当前时刻 (HH:mm) 是否落在任一时段内; 无时段视为全天 */
    public static boolean timeIsBetween(List<ChannelPayInfo.TimeareaBean> areas) {
        if (areas == null || areas.isEmpty()) return true;
        String now = new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date());
        for (ChannelPayInfo.TimeareaBean a : areas) {
            // Plain string comparison works on zero-padded HH:mm, and both ends count: with
            // 09:00-18:00, 18:00 matches and 18:01 does not.
            if (a.getStart() != null && a.getEnd() != null
                    && now.compareTo(a.getStart()) >= 0 && now.compareTo(a.getEnd()) <= 0) {
                return true;
            }
        }
        return false;
    }
}
