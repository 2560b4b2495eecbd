package ru.lorrevio.client.v2.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes and dp to pixel conversion.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int dpToPixel(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The width of the screen in pixels.
     */
    public static int getScreenWidthPx(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenWidth(Context context) {
        return getScreenWidthPx(context);
    }
}
