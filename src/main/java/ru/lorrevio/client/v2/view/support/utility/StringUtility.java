/*
 * String helpers: joining words with a delimiter while skipping empty ones, prefixing a joined
 * list with a label, lowercasing a list, regex search and a Unicode-defined check. The joins
 * return StringBuilders so callers can keep appending.
 */
package ru.lorrevio.client.v2.view.support.utility;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtility {

    public static final String comma = ", ";
    public static final String semicolon = "; ";
    public static final String dot = ". ";
    public static final String colon = ": ";
    public static final String space = " ";

    /**
     * Empty words add no delimiter, so ["a", "", "b"] with ", " gives "a, b" and an all-empty list
     * gives "". A null element throws.
     */
    public static StringBuilder join(@NonNull List<String> words, String delimiter) {
        StringBuilder sb = new StringBuilder();

        String needDelimiterAfter = "";
        for (String word : words) {
            if (word.isEmpty()) {
                continue;
            }

            sb.append(needDelimiterAfter);
            sb.append(word);
            needDelimiterAfter = delimiter;
        }

        return sb;
    }

    /**
     * The delimiter goes in only when both sides are non-empty: ("Age", "30", ": ") gives "Age:
     * 30" and (null, "30", ": ") gives "30". word must not be null.
     */
    public static StringBuilder join(String plate, String word, String delimiter) {
        StringBuilder sb =  new StringBuilder();
        if (!TextUtils.isEmpty(plate)) {
            sb.append(plate);
            if (!word.isEmpty()) {
                sb.append(delimiter);
            }
        }
        sb.append(word);
        return sb;
    }

    /**
     * The label is always followed by colon; delimiter only separates the words, so ("Tags", ["a",
     * "b"], ", ") gives "Tags: a, b". A non-empty list of only empty strings still gets the colon.
     */
    public static StringBuilder join(String plate, @NonNull List<String> words, String delimiter) {
        StringBuilder sb =  new StringBuilder();
        if (!TextUtils.isEmpty(plate)) {
            sb.append(plate);
            if (!words.isEmpty()) {
                sb.append(colon);
            }
        }
        sb.append(join(words, delimiter));
        return sb;
    }


    /**
     * Returns a new list; toLowerCase() uses the default locale.
     */
    public static List<String> toLowerCase(List<String> words) {
        List<String> needlessWords = new ArrayList<>();
        for (String word : words) {
            String lowercase = word.toLowerCase();
            needlessWords.add(lowercase);
        }
        return needlessWords;
    }


    /**
     * При помощи встроенного в Java набора регулярных выражений ищет первое вхождение паттерна
     */
    public static int indexOf(String str, String pattern) {
        // pattern is compiled as a regex on each call, so "." matches any character; -1 means no
        // match.
        Matcher matcher = Pattern.compile(pattern).matcher(str);
        return matcher.find() ? matcher.start() : -1;
    }

    public static boolean isCharOfUnicodeSupport(char c) {
        return Character.isDefined(c);
    }
}
