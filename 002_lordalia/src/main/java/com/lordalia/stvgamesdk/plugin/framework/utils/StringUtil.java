/*
 * Passes emptiness checks on to StringUtils.isEmpty.
 */
package com.lordalia.stvgamesdk.plugin.framework.utils;

import com.lordalia.stvgamesdk.plugin.utils.StringUtils;

public class StringUtil {
    public static boolean isEmpty(String s) {
        return StringUtils.isEmpty(s);
    }
}
