/*
 * Wraps one shared Gson instance for JSON conversion. The three parse methods catch any exception,
 * log it through LOG.e with the failing target and return null, so callers must null-check the
 * result. bean2Json has no catch and lets exceptions through.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static Gson gson() {
        return GSON;
    }

    /** 解析失败返回 null */
    public static <T> T parseJsonToBean(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            LOG.e("GsonUtil", "parse " + clazz.getSimpleName() + " failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * type must describe the whole List, such as a TypeToken type; the cast to List<T> is
     * unchecked.
     */
    public static <T> List<T> parseJsonToList(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            LOG.e("GsonUtil", "parse list failed: " + e.getMessage());
            return null;
        }
    }

    public static <V> Map<String, V> parseJsonToMap(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            LOG.e("GsonUtil", "parse map failed: " + e.getMessage());
            return null;
        }
    }

    public static String bean2Json(Object obj) {
        return GSON.toJson(obj);
    }
}
