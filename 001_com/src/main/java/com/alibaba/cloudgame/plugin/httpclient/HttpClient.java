/*
 * Static entry points for GET and POST requests. Each call wraps its arguments in an HttpTask and
 * submits it, so it returns at once and the callback runs later on the thread that runs the task.
 * A non-empty ip makes the request go to that address while the URL's host name is kept for the
 * Host header and the certificate check. Params become a query string for GET and a form body for
 * POST.
 */
package com.alibaba.cloudgame.plugin.httpclient;

import java.util.Map;

/**
 * http的GET与POST请求入口
 */
public class HttpClient {
    private static final String METHOD_GET = "GET";
    private static final String METHOD_POST = "POST";
    public static final String RESOLVE_URL = "http://203.0.113.10/YOUR_ACCOUNT_ID/resolve?host=download.example,upgrade-one.example,upgrade-two.example";

    public static void get(String url, HttpCallback callBack) {
        getWithHeaders(url, null, null, null, callBack);
    }

    public static void getWithIp(String url, String ip, Map<String, String> paramsMap, HttpCallback callBack) {
        getWithHeaders(url, ip, paramsMap, null, callBack);
    }

    public static void getWithHeaders(String url, String ip, Map<String, String> paramsMap, Map<String, String> headerMap, HttpCallback callBack) {
        new HttpTask(METHOD_GET, url, ip, paramsMap, headerMap, callBack).execute();
    }

    public static void post(String url, String ip, Map<String, String> paramsMap, HttpCallback callBack) {
        postWithHeaders(url, ip, paramsMap, null, callBack);
    }

    public static void postWithHeaders(String url, String ip, Map<String, String> paramsMap, Map<String, String> headerMap, HttpCallback callBack) {
        new HttpTask(METHOD_POST, url, ip, paramsMap, headerMap, callBack).execute();
    }
}
