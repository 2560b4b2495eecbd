package ru.lorrevio.client.v2.view.support.utility;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.util.LogHelper;

/**
 * Window utility class. Contains different window behaviors like color change etc.
 */
public class WindowUtility {
    
    public final static String WINDOW_UTILITY_LOG_TAG = "WindowUtility";

    /**
     * Check local statusBar bar height
     * @param resources source resources
     * @return status bar height in pixels
     */
    public static int getStatusBarHeight(@NonNull Resources resources) {
        int result = 0;
        // getIdentifier returns 0 when the platform defines no such dimension, and the result then
        // stays 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }

        LogHelper.v(WINDOW_UTILITY_LOG_TAG, "statusBar bar height: " + result);
        return result;
    }

    /**
     * Adjusts and lock activity window size.
     * It is useful on tablets for keeping constant window size.
     *
     * @param activity host activity. If not tablet - do nothing
     */
    public static void lockWindowWidth(Activity activity) {

        // Phones are never adjusted.
        if (!MambaApplication.isTablet()) {
            return;
        }

        // Only in landscape mode
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Orientation is taken from the pixel sizes, not from the configuration.
        boolean isLandscape = metrics.widthPixels > metrics.heightPixels;
        if (isLandscape) {
            View mainWindow = activity.getWindow().findViewById(android.R.id.content);
            // Only the first child of the content view is resized, and only when both it and the
            // content view are ViewGroups.
            if (ViewGroup.class.isInstance(mainWindow) && ((ViewGroup) mainWindow).getChildCount() > 0
                    && ViewGroup.class.isInstance(((ViewGroup) mainWindow).getChildAt(0))) {
                ViewGroup rootWrapper = ((ViewGroup) ((ViewGroup) mainWindow).getChildAt(0));
                ViewGroup.LayoutParams params = rootWrapper.getLayoutParams();
                // In landscape the root width is set to the short side of the screen. For example,
                // on a 2560x1600 display the root becomes 1600 px wide.
                params.width = metrics.heightPixels;
                rootWrapper.setLayoutParams(params);
            }
        }
    }

    public static void logDisplayMetrics(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(displayMetrics);
        Point size = new Point();
        display.getSize(size);
        // scaledDensity includes the user's font scale, so this value can differ from the true dp
        // width.
        float density = displayMetrics.scaledDensity;
        float widthInDp = displayMetrics.widthPixels / density;
        LogHelper.v("Smallest-Width dp", widthInDp + " w = " + size.x + ", h = " + size.y);
    }

    /**
     * Adjusts window layout parameters, depending on screen orientation
     *
     * @param activity     host activity
     * @param widthResId   window width resource id
     * @param heightResId  window height resource id, applied in portrait orientation only
     */
    public static void adjustWindowAttributes(@NonNull Activity activity,
                                              @DimenRes int widthResId,
                                              @DimenRes int heightResId) {

        // This only logs. The attributes below are still applied.
        LogHelper.v(WINDOW_UTILITY_LOG_TAG, "adjustWindowAttributes was disable for greetup");

        Configuration configuration = activity.getResources().getConfiguration();

        int orientation = configuration.orientation;

        WindowManager.LayoutParams params = activity.getWindow().getAttributes();


        // A non-positive id leaves the width unchanged. The two-argument overload passes 0 here.
        if (widthResId > 0) {
            float widthDimension = activity.getResources().getDimension(widthResId);
            // Fractional pixels are truncated.
            params.width = (int) widthDimension;
        }

        // The height is applied only in portrait. In other orientations the current height is
        // kept.
        if (heightResId > 0 && orientation == Configuration.ORIENTATION_PORTRAIT) {
            float heightDimension = activity.getResources().getDimension(heightResId);
            params.height = (int) heightDimension;
        }

        // Changes to the params take effect only once they are passed back through
        // setAttributes().
        activity.getWindow().setAttributes(params);
        // A touch outside the window finishes the activity.
        activity.setFinishOnTouchOutside(true);
    }

    /**
     * Adjusts window height, depending on screen orientation
     *
     * @param activity    host activity
     * @param heightResId window height resource id
     */
    public static void adjustWindowAttributes(@NonNull Activity activity,
                                              @DimenRes int heightResId) {
        adjustWindowAttributes(activity, 0, heightResId);
    }

    /**
     * Tint localStatusBar color.
     *
     * @param host host activity
     * @param color color
     */
    public static void tintStatusBar(@NonNull Activity host, @ColorInt int color) {
        Window window = host.getWindow();
        // setStatusBarColor requires API level 21.
        window.setStatusBarColor(color);
    }
}
