/*
 * Checks the hostname of an HTTPS connection against its certificate, including connections opened
 * by IP where the certificate must match the original host name. The verifier defers to the
 * platform's default verifier and then rejects any hostname found in its blacklist.
 */
package com.alibaba.cloudgame.plugin.httpclient;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class HostnameVerifiers {
    public static class WhitelistHostnameVerifier implements HostnameVerifier {

        /**
         * Hostnames listed here fail verification even when the certificate matches; matching is
         * exact and uses the hostname passed to verify, not expectedHost.
         */
        List<String> hostBlacklist = new ArrayList<String>();

        private final String expectedHost;

        public WhitelistHostnameVerifier() {
            this(null);
        }

        public WhitelistHostnameVerifier(String expectedHost) {
            this.expectedHost = expectedHost;
        }

        @SuppressLint("BadHostnameVerifier")
        @Override
        public boolean verify(String hostname, SSLSession sslSession) {
            if (TextUtils.isEmpty(hostname)) {
                return false;
            }

            // When the connection was opened by IP, hostname is that IP, so the certificate is
            // checked against the configured host name instead.
            String certHost = TextUtils.isEmpty(expectedHost) ? hostname : expectedHost;

            // 是否通过白名单
            boolean passWhiteList = checkSession(sslSession)
                    && HttpsURLConnection.getDefaultHostnameVerifier().verify(certHost, sslSession);

            //是否在黑名单
            boolean inBlackList = hostBlacklist.contains(hostname);

            // 通过白名单且不在黑名单
            return passWhiteList && !inBlackList;
        }

        /**
         * 会话校验，目前总是通过
         */
        private boolean checkSession(SSLSession sslSession) {
            return true;
        }
    }
}
