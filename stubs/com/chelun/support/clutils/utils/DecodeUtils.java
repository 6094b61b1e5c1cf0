/* Stand-in for the chelun support library (no registry serves it). */
package com.chelun.support.clutils.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** Decodes what the report server sends: Base64 of UTF-8 text. */
public final class DecodeUtils {
    public static String decode(String data) {
        return new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8);
    }
}
