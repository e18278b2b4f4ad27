/*
 * Hashing and id helpers: lowercase hex MD5 digests and 16-character random ids.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import java.security.MessageDigest;
import java.util.UUID;

public class Encrypt {
    /** 32 位小写 MD5 */
    public static String encryptToMD5(String s) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8")));
        } catch (Exception e) {
            // Any failure, including a null input, gives an empty string instead of an exception.
            return "";
        }
    }

    public static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        // Masking with 0xff keeps each byte as two hex digits: -1 becomes "ff".
        for (byte b : bytes) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }

    public static String getUUID16() {
        // The first 16 of the 32 hex digits of a random UUID.
        return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }
}
