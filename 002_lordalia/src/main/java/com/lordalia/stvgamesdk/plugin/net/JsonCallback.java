/*
 * Parses the server reply envelope and delivers the result on the main thread. deliver runs on the
 * network thread: parse checks code, takes data and converts it to the subclass's declared type.
 * The result, or any error, is then posted to the main Looper through MAIN. fail posts errors the
 * same way, so onResponse and onError always run on the main thread.
 */
package com.lordalia.stvgamesdk.plugin.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lordalia.stvgamesdk.plugin.net.exception.ResultException;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 接口回调. 服务端回复 {"code": 200, "msg": "", "data": ...}: code 200 时把 data 按 T 解析后交给 onResponse
 * (T 为 String 时给 data 的原文), 否则 onError(ResultException). 回调都在主线程.
 */
public abstract class JsonCallback<T> {
    /**
     * Tied to the main Looper, so every callback posted through it runs on the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public abstract void onError(Exception e);

    public abstract void onResponse(T response);

    /** 子类声明的 T */
    private Type responseType() {
        // Walks up from the concrete class to the first class whose direct superclass is
        // JsonCallback<X> and returns X. For example, new JsonCallback<ConfigBean>() {} gives
        // ConfigBean. When no such superclass is found, String is used.
        for (Class<?> c = getClass(); c != null && c != JsonCallback.class; c = c.getSuperclass()) {
            Type t = c.getGenericSuperclass();
            if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == JsonCallback.class) {
                return ((ParameterizedType) t).getActualTypeArguments()[0];
            }
        }
        return String.class;
    }

    @SuppressWarnings("unchecked")
    T parse(String body) throws ResultException {
        JsonObject reply = JsonParser.parseString(body).getAsJsonObject();
        // A reply without a code field is treated as code -1, so it fails with ResultException(-1,
        // ...).
        int code = reply.has("code") ? reply.get("code").getAsInt() : -1;
        if (code != 200) {
            // A missing or JSON-null msg gives an empty message.
            throw new ResultException(code, reply.has("msg") && !reply.get("msg").isJsonNull() ? reply.get("msg").getAsString() : "");
        }
        JsonElement data = reply.get("data");
        Type type = responseType();
        if (type == String.class) {
            // For String results: data "abc" gives abc, data {"a":1} gives the JSON text {"a":1},
            // and a missing or null data field gives null.
            if (data == null || data.isJsonNull()) return null;
            return (T) (data.isJsonPrimitive() ? data.getAsString() : data.toString());
        }
        // Gson converts the data element to the declared type; a missing data field gives null.
        return GsonUtil.gson().fromJson(data, type);
    }

    void deliver(String body) {
        try {
            // Parsing happens on the calling thread, and only the finished result is posted to the
            // main thread.
            final T result = parse(body);
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    onResponse(result);
                }
            });
        } catch (Exception e) {
            // Every parse problem goes to onError on the main thread: malformed JSON, a non-object
            // reply, a ResultException or a Gson type mismatch.
            fail(e);
        }
    }

    void fail(final Exception e) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                onError(e);
            }
        });
    }
}
