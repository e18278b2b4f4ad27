/*
 * Opens HTTP connections for the downloader. It first asks the plugin manager for an IP for the
 * url and connects to that address when one is given, while still sending the original host name.
 * openConnection must run first, because every other method works on the connection it creates.
 * The body is read through a buffered stream made on the first read, and disconnect closes that
 * stream and then the connection.
 */
package com.alibaba.cloudgame.plugin.downloader;

import android.text.TextUtils;

import com.alibaba.cloudgame.ACGGamePaaSService;
import com.alibaba.cloudgame.base.utils.LogUtil;
import com.alibaba.cloudgame.plugin.httpclient.HostnameVerifiers;
import com.taobao.downloader.engine.LoaderEngine;
import com.taobao.downloader.inner.INetConnection;
import com.taobao.downloader.util.LoaderUtil;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * 自定义网络链接（走dns模块）
 */
public class CGDownloaderConnection implements INetConnection {
    private static final String TAG = "CGDownloaderHelper";

    private HttpURLConnection mHttpURLConnection;
    private String requestMethod;
    /**
     * The url actually connected to: either the original one, or the same url with its host
     * replaced by the resolved IP.
     */
    private String targetUrl;
    private String requestUrl;
    private InputStream mInputStream;

    @Override
    public void openConnection(String method, String url, int connectTimeout, int readTimeout, boolean followRedirects) throws IOException {
        this.requestUrl = url;
        URL tempUrl = new URL(url);
        String host = tempUrl.getHost();
        this.requestMethod = method;

        String ip = "";

        // Without a plugin manager, or when it gives no IP, the url is used unchanged.
        if (ACGGamePaaSService.getCGPluginManager() != null) {
            ip = ACGGamePaaSService.getCGPluginManager().getIpByUrl(url);
            // A bare IPv6 address must sit in brackets inside a url, e.g. fe80::1 becomes
            // [fe80::1].
            ip = wrapIpv6Host(ip);
        }

        if (!TextUtils.isEmpty(ip)) {
            String newUrl = url.replaceFirst(host, ip);
            this.targetUrl = newUrl;
            URL realUrl = new URL(newUrl);
            this.mHttpURLConnection = (HttpURLConnection) realUrl.openConnection();
        } else {
            this.targetUrl = url;
            this.mHttpURLConnection = (HttpURLConnection) tempUrl.openConnection();
        }
        LogUtil.e("openConnection", "targetUrl=" + targetUrl + ",url = " + url);
        // The scheme of the original url decides this; the certificate is checked against the
        // original host because the connection may target a bare IP.
        if ("https".equals(tempUrl.getProtocol())) {
            ((HttpsURLConnection) this.mHttpURLConnection)
                    .setHostnameVerifier(new HostnameVerifiers.WhitelistHostnameVerifier(host));
        }
        // Keeps the original host name in the request even when the url holds an IP. Headers must
        // be set before the connection is made.
        this.addRequestProperty("Host", tempUrl.getHost());
        this.mHttpURLConnection.setRequestMethod(method);
        this.mHttpURLConnection.setUseCaches(false);
        this.mHttpURLConnection.setDoInput(true);
        this.mHttpURLConnection.setConnectTimeout(connectTimeout);
        this.mHttpURLConnection.setReadTimeout(readTimeout);
        this.mHttpURLConnection.setInstanceFollowRedirects(followRedirects);
    }


    @Override
    public int read(byte[] bytes) throws IOException {
        // The stream is opened on the first read and kept for later reads; read returns -1 at end
        // of stream.
        if (this.mInputStream == null) {
            InputStream temp = this.mHttpURLConnection.getInputStream();
            if (temp == null) {
                throw new IOException("getInputStream is null");
            } else {
                this.mInputStream = new BufferedInputStream(temp, LoaderEngine.DEFAULT_BUFFER_SIZE);
            }
        }

        return this.mInputStream.read(bytes);
    }


    @Override
    public void setBody(String contentType, byte[] body) throws IOException {
        if (!TextUtils.isEmpty(contentType)) {
            this.mHttpURLConnection.addRequestProperty("Content-Type", contentType);
        }

        if (body != null && body.length > 0) {
            // Output must be enabled before getOutputStream is called; a null or empty body sends
            // nothing.
            this.mHttpURLConnection.setDoOutput(true);

            DataOutputStream out = new DataOutputStream(this.mHttpURLConnection.getOutputStream());
            try {
                out.write(body);
                out.flush();
            } finally {
                LoaderUtil.close(out);
            }
        }
    }

    public static  String wrapIpv6Host(String host) {
        // Wraps a value only if it looks like an IP, contains a colon and has no bracket yet. An
        // IPv4 address, a name or an already wrapped address is returned as given, and null stays
        // null.
        if (looksLikeIpAddress(host) && host.contains(":") && !host.contains("[")) {
            return String.format("[%s]", host);
        } else {
            return host;
        }
    }

    public static boolean looksLikeIpAddress(String host) {
        if (!TextUtils.isEmpty(host)) {
            if (Character.isDigit(host.charAt(0))) {
                return true;
            } else {
                return host.contains(":");
            }
        } else {
            return false;
        }
    }

    @Override
    public void addRequestProperty(String name, String value) {
        this.mHttpURLConnection.addRequestProperty(name, value);
    }

    @Override
    public int getResponseCode() throws IOException {
        return this.mHttpURLConnection.getResponseCode();
    }

    @Override
    public String getHeaderField(String name) {
        return this.mHttpURLConnection.getHeaderField(name);
    }

    @Override
    public void connect() throws IOException {
        this.mHttpURLConnection.connect();
    }

    @Override
    public void disconnect() {
        // Errors from closing the stream are ignored so the connection is still released; the null
        // checks let this run even if openConnection never succeeded.
        if (this.mInputStream != null) {
            try {
                this.mInputStream.close();
            } catch (Throwable ignored) {
            }
        }

        if (this.mHttpURLConnection != null) {
            this.mHttpURLConnection.disconnect();
        }
    }
}
