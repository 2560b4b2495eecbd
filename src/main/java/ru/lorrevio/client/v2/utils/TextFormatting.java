/*
 * Normalises user text by collapsing newline runs and repeated spaces, then truncating it.
 */
package ru.lorrevio.client.v2.utils;

/**
 * Класс с утилитами для работы с текстом.
 */
public class TextFormatting {

    public static String limit(String src, int maxlen) {
        // A null src throws before any check, and a negative maxlen makes substring throw.
        if (src.length() > maxlen) {
            return src.substring(0, maxlen);
        }

        return src;
    }

    public static String sanityCast(String src) {
        final int STATUS_MAX_LEN = 80;

        // Truncation runs last, so the 80-character limit counts the collapsed text. For "a", two
        // newlines, then " b ", the result is "a b".
        return limit(trimExcessWhitespaces(src.replaceAll("\n+", " ")), STATUS_MAX_LEN);
    }

    public static String sanityCast(String src, int maxlen) {

        return limit(trimExcessWhitespaces(src.replaceAll("\n+", " ")), maxlen);
    }

    public static String trimExcessWhitespaces(String src) {
        String result = src.trim().replaceAll(" +", " ");

        return result;
    }
}
