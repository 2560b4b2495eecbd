/*
 * Turns text smiley codes into inline images. The nested enum links each smiley to a drawable and
 * one or more codes. Its static initializer builds both a lowercase code-to-icon map and one
 * case-insensitive regex that matches any code. A singleton created by init holds the Context used
 * to load drawables. addSmileySpans scans text with the shared pattern and covers each match with
 * an ImageSpan whose icon comes from the map.
 */
package ru.lorrevio.client.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.lorrevio.client.R;

public class SmilesParser {

    public enum Smile {
        // min
        HAPPY(R.drawable.smile_min_01, ":)"),
        LAUGHING(R.drawable.smile_min_02, ":D"),
        SAD(R.drawable.smile_min_03, ";(", ":("),
        WINKING(R.drawable.smile_min_04, ";)"),
        TONGUE(R.drawable.smile_min_05, ":P"),
        YELLING(R.drawable.smile_min_06, ":O"),
        COOL(R.drawable.smile_min_07, "*cool*"),
        /**
         * Declared before KISSING because the alternation tries codes in declaration order, so
         * ":*)" is matched whole instead of stopping at ":*".
         */
        LOVE_STRUCT(R.drawable.smile_min_09, ":*)", ";*)"),
        KISSING(R.drawable.smile_min_08, ":*"),
        LOVE(R.drawable.smile_min_10, "*love*"),
        CRAZY(R.drawable.smile_min_11, "*crazy*"),
        SLEEPY(R.drawable.smile_min_12, "|-)"),
        ANGRY(R.drawable.smile_min_13, "*angry*"),
        SURPRISE(R.drawable.smile_min_14, ":$"),
        CRYING(R.drawable.smile_min_15, ":'(", ";'("),
        CAT_SMILE(R.drawable.smile_min_16, "*cat-smile*"),
        CAT_TEAR(R.drawable.smile_min_17, "*cat-tear*"),
        CAT_INLOVE(R.drawable.smile_min_18, "*cat-inlove*"),
        CAT_KISS(R.drawable.smile_min_19, "*cat-kiss*"),
        KISS(R.drawable.smile_min_20, "*kiss*"),
        DEVIL(R.drawable.smile_min_21, "*devil*"),
        ANGEL(R.drawable.smile_min_22, "*angel*"),
        Y(R.drawable.smile_min_23, "*y*"),
        OK(R.drawable.smile_min_24, "*ok*"),
        N(R.drawable.smile_min_25, "*n*"),
        DRINK(R.drawable.smile_min_26, "*drink*"),
        STEPS(R.drawable.smile_min_27, "*steps*"),
        EYES(R.drawable.smile_min_28, "*eyes*"),
        TELEGRAM(R.drawable.smile_min_29, "*telegram*"),
        LIPS(R.drawable.smile_min_30, "*lips*"),
        HEART(R.drawable.smile_min_31, "*heart*"),
        GIFT(R.drawable.smile_min_32, "*gift*");

        public String[] texts;
        public int iconResId;

        Smile(int iconResId, String... texts) {
            this.iconResId = iconResId;
            this.texts = texts;
        }

        /**
         * Must stay above the static block: static initializers run in text order, and the block
         * fills this map.
         */
        public static final Map<String, Integer> iconsByText = new HashMap<>();

        public static final Pattern pattern;

        static {
            StringBuilder patternBuilder = new StringBuilder();
            patternBuilder.append("(");
            for (Smile s : Smile.values()) {
                if (s.texts != null) {
                    for (String code : s.texts) {
                        // Codes are lowercased for the map keys, so lookups of case-insensitive
                        // matches, such as ":d" for ":D", find the same entry.
                        code = code.toLowerCase();
                        iconsByText.put(code, s.iconResId);
                        // Pattern.quote makes characters like "*", "(" and "|" literal, so a code
                        // such as ":)" does not act as a regex group end.
                        patternBuilder.append(Pattern.quote(code));
                        patternBuilder.append("|");
                    }
                }
            }

            // Swaps the trailing "|" for the closing bracket, turning "(a|b|" into "(a|b)".
            patternBuilder.replace(
                    patternBuilder.length() - 1,
                    patternBuilder.length(),
                    ")"
            );

            pattern = Pattern.compile(patternBuilder.toString(),
                    Pattern.CASE_INSENSITIVE);
        }

        public static Smile[] getAllSmiles() {
            // A new array is built on each call, in declaration order, so a caller can change it
            // without affecting other callers.
            Smile[] allSmiles = new Smile[]{
                    HAPPY, LAUGHING, SAD, WINKING, TONGUE, YELLING, COOL, LOVE_STRUCT, KISSING, LOVE,
                    CRAZY, SLEEPY, ANGRY, SURPRISE, CRYING, CAT_SMILE, CAT_TEAR, CAT_INLOVE, CAT_KISS,
                    KISS, DEVIL, ANGEL, Y, OK, N, DRINK, STEPS, EYES, TELEGRAM, LIPS, HEART, GIFT
            };
            return allSmiles;
        }

        public static int getIconResId(String matched) {
            // Lowercased the same way as the map keys, so any text the pattern matched finds its
            // icon.
            Integer iconResId = iconsByText.get(matched.toLowerCase());
            if (iconResId == null) {
                // no icon for this text
                return -3;
            }
            return iconResId;
        }

        public static Pattern getPattern() {
            return pattern;
        }
    }

    /**
     * Null until init has been called.
     */
    public static SmilesParser getInstance() {
        return instance;
    }

    public static void init(Context context) {
        instance = new SmilesParser(context);
    }

    public static SmilesParser instance;

    public final Context context;

    public SmilesParser(Context context) {
        this.context = context;
    }

    /**
     * Method for addings smileys spans into some string
     *
     * @param inputText        String to add smiles:
     * @param newIconSizePx    Size of icons in PX for smiles
     * @return SpannableStringBuilder
     */
    public CharSequence addSmileySpans(CharSequence inputText, final int newIconSizePx) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder(inputText);

        // Matching runs on the original input; the builder holds the same characters, so match
        // offsets apply to it directly.
        Matcher matcher = Smile.getPattern().matcher(inputText);
        while (matcher.find()) {
            // A positive size scales the icon to a square of that many pixels, aligned to the
            // bottom of the line; zero or less uses the drawable at its own size.
            if (newIconSizePx > 0) {
                //Scales drawable
                Drawable iconDrawable = context.getResources().getDrawable(Smile.getIconResId(matcher.group()));
                iconDrawable.setBounds(0, 0 , newIconSizePx, newIconSizePx);
                ImageSpan imageSpan = new ImageSpan(iconDrawable, ImageSpan.ALIGN_BOTTOM);
                // Exclusive-exclusive means text typed later at either edge of the code is not
                // covered by the image.
                spannableString.setSpan(
                        imageSpan,
                        matcher.start(),
                        matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            } else {
                spannableString.setSpan(
                        new ImageSpan(context, Smile.getIconResId(matcher.group())),
                        matcher.start(),
                        matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }

        }

        return spannableString;
    }

}
