/*
 * Request signing and account encryption both depend on shared state. The sign methods read
 * MFSdk.mfContext.secret, so init must have run before any of them. The cipher key is the MD5
 * digest of a fixed string, which is 16 bytes and so selects AES-128, and every call builds a new
 * Cipher.
 */
package com.dropbox.mfsdk.utils;

import com.dropbox.mfsdk.MFSdk;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request signing and the encryption of the saved account. A signature is the MD5 hex of the
 * key=value pairs in sorted key order, joined by '&', followed by the app secret.
 */
public class Crypto {

    private static final String CIPHER = "AES/ECB/PKCS5Padding";

    /**
     * Example: {b=2, a=1} with secret S hashes "a=1&b=2S". A null value is written as "null".
     */
    public static String sign(Map<String, Object> params) {
        return md5(join(params) + MFSdk.mfContext.secret);
    }

    public static String signQuery(Map<String, String> params) {
        return md5(join(params) + MFSdk.mfContext.secret);
    }

    /**
     * Uses the same rule as sign, applied to response data.
     */
    public static String signResponse(Map<String, Object> data) {
        return sign(data);
    }

    public static byte[] encrypt(byte[] plain) throws Exception {
        return cipher(Cipher.ENCRYPT_MODE).doFinal(plain);
    }

    public static byte[] decrypt(byte[] secret) throws Exception {
        return cipher(Cipher.DECRYPT_MODE).doFinal(secret);
    }

    private static Cipher cipher(int mode) throws Exception {
        byte[] key = MessageDigest.getInstance("MD5").digest("com.dropbox.mfsdk.account".getBytes(StandardCharsets.UTF_8));
        // PKCS5 padding rounds the output up to the next multiple of 16 bytes: a 5-byte input
        // gives 16 bytes and a 16-byte input gives 32.
        Cipher cipher = Cipher.getInstance(CIPHER);
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher;
    }

    private static String join(Map<String, ?> params) {
        StringBuilder content = new StringBuilder();
        // TreeMap sorts keys by char value, so "B" comes before "a". Copying a map that has a null
        // key throws.
        for (Map.Entry<String, ?> e : new TreeMap<>(params).entrySet()) {
            if (content.length() > 0) {
                content.append('&');
            }
            content.append(e.getKey()).append('=').append(e.getValue());
        }
        return content.toString();
    }

    private static String md5(String content) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(content.getBytes(StandardCharsets.UTF_8))) {
                // %02x keeps the leading zero and prints each byte unsigned, so the 16 digest
                // bytes always give 32 hex characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // The Java platform must provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
