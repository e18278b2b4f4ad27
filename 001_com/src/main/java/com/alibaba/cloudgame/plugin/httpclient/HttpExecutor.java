/*
 * Performs one blocking GET or POST with HttpURLConnection and packs the outcome into an
 * HttpResponse instead of throwing. Both methods can connect to a given IP in place of the URL's
 * host while sending the original host in the Host header and checking the certificate against it.
 * A 200 reply carries the body stream and other codes carry the error stream. Any exception yields
 * a response holding only the exception, after the connection is disconnected. Returned streams
 * are left open for the callback to read and close.
 */
package com.alibaba.cloudgame.plugin.httpclient;

import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

public class HttpExecutor {
    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";
    /**
     * Both timeouts are in milliseconds, so 20 * 1000 is 20 seconds.
     */
    public static final int CONNECT_TIMEOUT = 20 * 1000;
    public static final int READ_TIMEOUT = 20 * 1000;

    HttpResponse get(String url, String ip, Map<String, String> headers) {
        HttpURLConnection httpURLConnection = null;
        try {
            URL url1 = new URL(url);
            String host = url1.getHost();
            if (TextUtils.isEmpty(ip)) {
                httpURLConnection = (HttpURLConnection) url1.openConnection();
            } else {
                // replaceFirst treats host as a regular expression and swaps its first match for
                // ip, so the URL's host part becomes the IP while url1 keeps the original host for
                // the checks below.
                url = url.replaceFirst(host, ip);
                URL tempUrl = new URL(url);
                httpURLConnection = (HttpURLConnection) tempUrl.openConnection();
            }
            // The verifier compares the certificate with host, because the connection's own
            // hostname is the IP when one was given.
            if ("https".equals(url1.getProtocol())) {
                ((HttpsURLConnection) httpURLConnection).setHostnameVerifier(new HostnameVerifiers.WhitelistHostnameVerifier(host));
            }
            // A literal IP host needs no Host override. For a name, this keeps the intended host
            // visible to the server when the socket goes to ip.
            if (!TextUtils.isEmpty(host) && !isIpAddress(host)) {
                httpURLConnection.addRequestProperty("Host", host);
            }
            httpURLConnection.setConnectTimeout(CONNECT_TIMEOUT);
            httpURLConnection.setReadTimeout(READ_TIMEOUT);
            httpURLConnection.setRequestMethod(METHOD_GET);
            httpURLConnection.setDoInput(true);

            if (headers != null) {
                setHeaders(httpURLConnection, headers);
            }
            httpURLConnection.connect();
            return readResponse(httpURLConnection);
        } catch (Exception e) {
            return handleError(httpURLConnection, e);
        }
    }

    HttpResponse post(String url, String ip, String body , String contentType, Map<String, String> headers) {
        HttpURLConnection httpURLConnection = null;
        try {
            URL url1 = new URL(url);
            String host = url1.getHost();
            if (TextUtils.isEmpty(ip)) {
                httpURLConnection = (HttpURLConnection) url1.openConnection();
            } else {
                url = url.replaceFirst(host, ip);
                URL tempUrl = new URL(url);
                httpURLConnection = (HttpURLConnection) tempUrl.openConnection();
            }
            if ("https".equals(url1.getProtocol())) {
                ((HttpsURLConnection) httpURLConnection).setHostnameVerifier(new HostnameVerifiers.WhitelistHostnameVerifier(host));
            }
            if (!TextUtils.isEmpty(host) && !isIpAddress(host)) {
                httpURLConnection.addRequestProperty("Host", host);
            }
            httpURLConnection.setConnectTimeout(CONNECT_TIMEOUT);
            httpURLConnection.setReadTimeout(READ_TIMEOUT);
            httpURLConnection.setRequestMethod(METHOD_POST);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setUseCaches(false);

            // Set only when the body type is known; a form body built from params gets no explicit
            // Content-Type here.
            if (!TextUtils.isEmpty(contentType)) {
                httpURLConnection.setRequestProperty("Content-Type", contentType);
            }

            if (headers != null) {
                setHeaders(httpURLConnection, headers);
            }

            // The body is written after connect and before the response code is read; a null or
            // empty body sends nothing.
            httpURLConnection.connect();
            if (!TextUtils.isEmpty(body)) {
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(httpURLConnection.getOutputStream(), "UTF-8"));
                writer.write(body);
                writer.close();
            }
            return readResponse(httpURLConnection);
        } catch (Exception e) {
            return handleError(httpURLConnection, e);
        }
    }

    private static boolean isIpAddress(String ip) {
        if (TextUtils.isEmpty(ip)) {
            return false;
        }

        String regexr = "((25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){4}";
        String candidate = ip + ".";
        boolean isIpv4 = Pattern.matches(regexr, candidate);
        if (isIpv4) {
            return true;
        }
        // The all-zero address has no digits on either side of ::, so it is accepted directly.
        if ("::".equals(ip)) {
            return true;
        }
        String regexr6 = "(([\\da-fA-F]{1,4}):){8}";
        candidate = ip + ":";
        boolean isIpv6 = Pattern.matches(regexr6, candidate);
        if (isIpv6) {
            return true;
        }

        // For a single :: split, the two halves are rejoined with a colon and must hold one to
        // seven groups; for example, ab::cd becomes ab:cd: with two groups.
        String[] parts = ip.split("::");
        if (parts.length == 2) {
            String head = parts[0];
            String tail = parts[1];
            if (head != null && head.length() > 0) {
                head = head + ":";
            } else {
                head = "";
            }
            String regexrIpv6 = "(([\\da-fA-F]{1,4}):){1,7}";
            return Pattern.matches(regexrIpv6, head + tail + ":");
        }
        return false;
    }

    /**
     * Null entries are skipped. setRequestProperty replaces any earlier value for the same key, so
     * a caller's Host entry overrides the one set above.
     */
    private void setHeaders(HttpURLConnection httpURLConnection, Map<String, String> headers) {
        if (headers == null) {
            return;
        }
        Set<Map.Entry<String, String>> set = headers.entrySet();
        for (Map.Entry<String, String> entry : set) {
            if (entry != null) {
                httpURLConnection.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Only a 200 reply exposes the body stream and length. Other codes, including other 2xx codes,
     * fill errorStream, which HttpURLConnection may return as null when the server sent no body.
     */
    private HttpResponse readResponse(HttpURLConnection httpURLConnection) throws IOException {
        HttpResponse httpResponse = new HttpResponse();
        httpResponse.responseCode = httpURLConnection.getResponseCode();
        if (httpResponse.responseCode == HttpURLConnection.HTTP_OK) {
            httpResponse.contentLength = httpURLConnection.getContentLength();
            httpResponse.inputStream = httpURLConnection.getInputStream();
        } else {
            httpResponse.errorStream = httpURLConnection.getErrorStream();
        }

        return httpResponse;
    }

    /**
     * responseCode stays 0 here, which HttpTask treats as a failure; onFailure then reports the
     * exception's message.
     */
    private HttpResponse handleError(HttpURLConnection httpURLConnection, Exception e){
        if (httpURLConnection != null) {
            httpURLConnection.disconnect();
        }
        e.printStackTrace();

        HttpResponse httpResponse = new HttpResponse();
        httpResponse.exception = e;
        return httpResponse;
    }
}
