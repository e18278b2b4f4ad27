package com.lordalia.stvgamesdk.plugin.utils;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0 || "null".equalsIgnoreCase(s.trim());
    }
}
