/*
 * Shared helpers for UI and form code: showing a text dialog, resolving theme colors, building a
 * ripple highlight, converting between dp, sp and pixels, formatting ranges, and finding which
 * Variant entries of a form-builder Field are selected or match its stored value. The Variant
 * helpers scan field.variants or look entries up by key. Joiner then turns the resulting Variant
 * lists into name or key lists and then into one delimited string. Every member is static and
 * nothing is kept between calls.
 */
package ru.lorrevio.client.v2.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.model.formbuilder.Field;
import ru.lorrevio.client.model.formbuilder.Variant;
import ru.lorrevio.client.util.LogHelper;

public class Utility {
    public final static String TAG = "Utility";

    /**
     * Builds a TextDialog from the given texts and listener and shows it through the fragment
     * manager under the fixed tag "tag".
     */
    public static void showTextDialog(FragmentManager fm, String title, String positiveText, String message, DialogInterface.OnClickListener listener) {
        final TextDialog textDialog = TextDialog.newInstance(title, message, positiveText, listener);
        textDialog.show(fm, "tag");
    }

    public static int getAttributeColor(Context context, int attributeId) {
        TypedValue typedValue = new TypedValue();
        // Resolves the attribute with reference resolution on, then loads the color resource it
        // points to; the color comes from typedValue.resourceId, not from typedValue.data.
        context.getTheme().resolveAttribute(attributeId, typedValue, true);
        int colorRes = typedValue.resourceId;
        int color = context.getResources().getColor(colorRes);
        return color;
    }

    /**
     * The content layer is a plain white ColorDrawable and the ripple uses rawColor as a
     * single-state color list; no mask layer is given.
     */
    public static Drawable getHighlightDrawable(Context context, int rawColor) {
        Drawable result = new ColorDrawable(context.getResources().getColor(android.R.color.white));
        ColorStateList color = ColorStateList.valueOf(rawColor);

        result = new RippleDrawable(color, null, result);

        return result;
    }

    public static void setBackgroundToView(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    /**
     * Formats "from - to dimension", e.g. (18, 30, "km") gives "18 - 30 km"; a null dimension
     * counts as empty, so (18, 30, null) gives "18 - 30 " with the trailing space kept.
     */
    public static String toRangeString(int from, int to, @Nullable String dimension) {
        if (dimension == null) {
            dimension = "";
        }
        return new StringBuilder(Integer.toString(from)).append(" - ").append(to).append(" ").append(dimension).toString();
    }

    /**
     * Only the left padding changes: l is taken in dp and turned into pixels with the same
     * rounding as dipToPixel, while top, right and bottom keep their current values.
     */
    public static void adjustCheckboxPadding(Resources res, CheckBox checkbox, int l) {
        int left = (int) (l * res.getDisplayMetrics().density + 0.5f);
        int right = checkbox.getPaddingRight();
        int top = checkbox.getPaddingTop();
        int bottom = checkbox.getPaddingBottom();

        checkbox.setPadding(left, top, right, bottom);
    }

    /**
     * Uses scaledDensity, which includes the user's font scale, and adds 0.5 before truncating so
     * positive values round to nearest, e.g. 15 sp at 1.3 is 19.5, plus 0.5 gives 20 px.
     */
    public static int spToPixel(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * Same rounding with plain density, so font scale is ignored, e.g. 3 dp at density 1.5 is 4.5,
     * plus 0.5 gives 5 px.
     */
    public static int dipToPixel(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Rounds to the nearest dp, e.g. 15 px at density 1.5 gives 10.
     */
    public static int pixelToDip(Context context, float pixel) {
        return (int) (pixel / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Inverse of spToPixel: 20 px at scaledDensity 1.3 is about 15.38, plus 0.5 truncates to 15
     * sp.
     */
    public static int pixelToSp(Context context, float pixel) {
        return (int) (pixel / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * Gives the same number as getSelectedVariants(field).size() without building a list.
     */
    public static int countSelectedVariants(@NonNull Field field) {
        int result = 0;
        for (Variant variant : field.variants) {
            if (variant.selected) {
                result++;
            }
        }
        return result;
    }

    @NonNull
    public static List<Variant> getSelectedVariants(@NonNull Field field) {
        // Sized for the case where every variant is selected; the order of field.variants is kept.
        List<Variant> result = new ArrayList<>(field.variants.size());
        for (Variant variant: field.variants) {
            if (variant.selected) {
                result.add(variant);
            }
        }
        return result;
    }

    @Nullable
    public static Variant getVariantByKey(@NonNull Field field, String key) {
        return field.getVariantByKey(key);
    }

    @Nullable
    public static Variant getIntrinsicVariant(@NonNull Field field) {
        LogHelper.v(TAG, "Get intrinsic variant of Field: " + field.name + ", by stringValue key = " + field.stringValue);
        return getVariantByKey(field, field.stringValue);
    }

    /**
     * Maps each key of the string array value, in order, to its variant through
     * Field.getVariantByKey; a null array value gives an empty list.
     */
    @NonNull
    public static List<Variant> getIntrinsicVariants(@NonNull Field field) {
        List<Variant> result = new ArrayList<>(field.variants.size());
        if (field.getStringArrayValue() != null) {
            for (String key : field.getStringArrayValue()) {
                result.add(getVariantByKey(field, key));
            }
        }
        return result;
    }

    /**
     * Returns the first variant in list order whose key matches ignoring case, e.g. "MALE" finds
     * key "male"; a null list or no match gives null.
     */
    @Nullable
    public static Variant getVariantByKey(List<Variant> variants, String key) {
        if (variants != null) {
            for (Variant variant : variants) {
                if (variant.key.equalsIgnoreCase(key)) {
                    return variant;
                }
            }
        }
        return null;
    }

    public static class Joiner {

        public static final String commaDelimeter = ", ";
        public static final String semicolonDelimeter = "; ";

        @NonNull
        public static List<String> getNames(List<Variant> variants) {
            // The size call needs a non-null list; names are copied in list order.
            final List<String> result = new ArrayList<>(variants.size());
            for (Variant variant : variants) {
                result.add(variant.name);
            }
            return result;
        }

        @NonNull
        public static List<String> getKeys(List<Variant> variants) {
            final List<String> result = new ArrayList<>(variants.size());
            for (Variant variant : variants) {
                result.add(variant.key);
            }
            return result;
        }

        /**
         * loopDelim starts empty and is set after the first item, so the delimiter appears only
         * between items: ["a", "b", "c"] with ", " gives "a, b, c", and an empty list gives "".
         */
        public static String join(List<String> names, String delimeter) {
            StringBuilder sb = new StringBuilder();
            String loopDelim = "";

            for(String s : names) {
                sb.append(loopDelim);
                sb.append(s);
                loopDelim = delimeter;
            }
            return sb.toString();
        }
    }
}
