/*
 * Builds a Runnable for one GET or POST and hands it to the shared task service when execute is
 * called, so the request and its callback run off the caller's thread. The constructor chooses the
 * request type. The runnable then builds the URL or body, runs HttpExecutor, and sends a 200 reply
 * to onResponse and anything else to onFailure.
 */
package com.alibaba.cloudgame.plugin.httpclient;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.cloudgame.service.CGTaskExecutorsService;

import java.net.HttpURLConnection;
import java.util.Map;
import java.util.Set;

class HttpTask {
    /**
     * Stays null when the method is neither GET nor POST, so execute then submits nothing.
     */
    private Runnable task;

    /**
     * 与HttpClient中的get和post对应
     */
    HttpTask(String method, String url, String ip, Map<String, String> paramsMap,
             Map<String, String> headerMap, HttpCallback callBack) {
        switch (method) {
            case HttpExecutor.METHOD_GET:
                scheduleGet(url, ip, paramsMap, headerMap, callBack);
                break;
            case HttpExecutor.METHOD_POST:
                // Requests made through HttpClient carry no raw body, so a POST here sends params
                // as a form body.
                schedulePost(url, ip, paramsMap, null, headerMap, callBack);
                break;
        }
    }

    /**
     * 以原始字符串作为请求体的post
     */
    HttpTask(String url, String ip, String body, Map<String, String> headerMap, HttpCallback callBack) {
        schedulePost(url, ip, null, body, headerMap, callBack);
    }

    private void scheduleGet(final String url, final String ip, final Map<String, String> paramsMap, final Map<String, String> headerMap, final HttpCallback callBack) {
        task = new Runnable() {
            @Override
            public void run() {
                HttpExecutor executor = new HttpExecutor();
                String newUrl = buildUrl(url, paramsMap);
                HttpResponse response = executor.get(newUrl, ip, headerMap);
                // Only exactly 200 counts as success. A thrown connection error gives code 0 and
                // goes to onFailure.
                if (response.responseCode == HttpURLConnection.HTTP_OK) {
                    callBack.onResponse(response);
                } else {
                    callBack.onFailure(response);
                }
            }
        };
    }

    private void schedulePost(final String url, final String ip, final Map<String, String> paramsMap,
                              final String body, final Map<String, String> headerMap, final HttpCallback callBack) {
        task = new Runnable() {
            @Override
            public void run() {
                HttpExecutor executor = new HttpExecutor();
                // Params take precedence over body: with a map, the body is a form string with no
                // Content-Type; otherwise the raw body is sent as JSON.
                HttpResponse response = executor.post(url, ip, buildBody(paramsMap, body), contentType(paramsMap, body), headerMap);
                if (response.responseCode == HttpURLConnection.HTTP_OK) {
                    callBack.onResponse(response);
                } else {
                    callBack.onFailure(response);
                }
            }
        };
    }

    /**
     * Appends key=value pairs joined by &, encoding values but not keys, then drops the last
     * character. For example, {a: "x y"} gives url?a=x%20y. An empty map drops the ? and returns
     * url unchanged.
     */
    private String buildUrl(String url, Map<String, String> paramsMap) {
        if (paramsMap == null) {
            return url;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        sb.append("?");
        Set<Map.Entry<String, String>> set = paramsMap.entrySet();
        for (Map.Entry<String, String> entry : set) {
            if (entry != null) {
                sb.append(entry.getKey());
                sb.append("=");
                sb.append(Uri.encode(entry.getValue()));
                sb.append("&");
            }
        }
        return sb.substring(0, sb.length() - 1);
    }

    private String buildBody(Map<String, String> paramsMap, String body) {
        if (paramsMap != null) {
            return encodeParams(paramsMap);
        } else if (!TextUtils.isEmpty(body)) {
            return body;
        } else {
            return null;
        }
    }

    private String encodeParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        boolean isFirst = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (isFirst) {
                isFirst = false;
            } else {
                sb.append("&");
            }
            sb.append(entry.getKey());
            sb.append("=");
            sb.append(Uri.encode(entry.getValue()));
        }
        return sb.toString();
    }

    /**
     * Must stay in step with buildBody: only a raw body gets the JSON type.
     */
    private String contentType(Map<String, String> paramsMap, String body) {
        if (paramsMap != null) {
            return null;
        } else if (!TextUtils.isEmpty(body)) {
            return "application/json;charset=utf-8";
        } else {
            return null;
        }
    }

    /**
     * Does nothing when no task was built; otherwise results reach the callback on the task
     * service's thread.
     */
    void execute() {
        if (task != null) {
            CGTaskExecutorsService.getInstance().submit(task);
        }
    }
}
