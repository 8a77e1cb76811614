/*
 * Returns the MD5 of a string's UTF-8 bytes as lowercase hex; a null text throws
 * NullPointerException.
 */
package com.brarivex.screen.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 工具类
 */
public class MD5Util {

    /**
     * 文本的 MD5，32 位小写十六进制
     */
    public static String getMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking gives 0..255 and %02x pads the value, so each of the 16 digest bytes
                // becomes exactly two characters, for example 10 becomes 0a.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
