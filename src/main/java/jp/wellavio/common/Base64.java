package jp.wellavio.common;

import java.nio.charset.StandardCharsets;

/**
 * Base64 of a text (UTF-8), as APPassword needs it.
 */
public class Base64 {

    public static String encode(String text) {
        return java.util.Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** Returns null when the text is not Base64. */
    public static String decode(String text) {
        try {
            return new String(java.util.Base64.getDecoder().decode(text.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
