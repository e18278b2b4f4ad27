/*
 * Thin JSON helpers: fastjson turns objects into strings and strings back into objects, and
 * org.json wraps a map in a JSONObject.
 */
package com.privilin.hmcp.utils;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

import java.util.Map;

public class JsonUtil {
    private static final String TAG = "JsonUtil";

    public static String toJsonString(Object object) {
        return JSON.toJSONString(object);
    }

    public static JSONObject getJsonObj(Map<String, Object> map) {
        return new JSONObject(map);
    }

    /**
     * 解析失败返回 null
     */
    public static <T> T parse(String json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        // Malformed text or a type mismatch is logged with the target class name and the raw text.
        // It then returns null, the same result as null input.
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            LogUtils.e(TAG, "parse " + clazz.getSimpleName() + " failed: " + json);
            return null;
        }
    }
}
