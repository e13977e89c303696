package com.garvitia.android.common;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Small helpers of the SDK.
 */
public class Util {

    /**
     * The MD5 digest of the text's UTF-8 bytes as 32 lower-case hex digits, for example
     * MD5("abc") = "900150983cd24fb0d6963f7d28e17f72". A null text is taken as "".
     */
    public static String MD5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                hex.append(Character.forDigit((b >> 4) & 0xF, 16));
                hex.append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (Exception e) {
            // every Java platform has MD5, so this is not reached
            throw new IllegalStateException("MD5 unavailable", e);
        }
    }
}
