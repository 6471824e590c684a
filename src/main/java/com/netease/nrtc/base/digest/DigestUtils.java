package com.netease.nrtc.base.digest;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class DigestUtils {

    /**
     * MD5 of the text's UTF-8 bytes as 32 lower-case hex digits, so it can name a file.
     */
    public static String digest(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // The & 0xf drops the sign bits a negative byte brings, so 0xff gives "ff" and 16
                // bytes always give 32 characters.
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is one of the digests every Java platform must offer, so this is not expected to
            // run.
            throw new IllegalStateException(e);
        }
    }
}
