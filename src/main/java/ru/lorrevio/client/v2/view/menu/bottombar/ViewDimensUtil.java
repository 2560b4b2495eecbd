package ru.lorrevio.client.v2.view.menu.bottombar;

import android.content.Context;

/**
 * dp to pixel conversion for the bottom bar's views.
 */
public final class ViewDimensUtil {

    private ViewDimensUtil() {
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
