// Stand-in for the Taobao downloader (com.taobao.downloader).
package com.taobao.downloader.util;

import java.security.MessageDigest;

public class Md5Util {
    /**
     * Lower-case hex MD5 of the UTF-8 text.
     */
    public static String computeMD5(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
