package com.albelix.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Small text helpers.
 */
public class Utils {

    /**
     * The payload of a JWT-like token: the Base64 (URL-safe) of the middle part, or of the whole
     * token when it has no dots.
     */
    public static String decoded(String token) {
        String[] parts = token.split("\\.");
        // "a.b.c" decodes "b"; a token with no dots is decoded whole.
        String payload = parts.length > 1 ? parts[1] : parts[0];
        // Malformed Base64 throws IllegalArgumentException; a null token throws
        // NullPointerException.
        byte[] bytes = Base64.decode(payload, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        return new String(bytes, Charset.forName("UTF-8"));
    }
}
