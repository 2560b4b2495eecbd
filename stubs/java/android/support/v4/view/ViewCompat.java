package android.support.v4.view;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stands in for the old support library's ViewCompat (com.android.support, left out of the build
 * for AndroidX), with the calls the pull-to-refresh library (swipy) makes; each is the platform
 * call that ViewCompat makes on the SDKs this app runs on.
 */
public final class ViewCompat {

    private ViewCompat() {
    }

    public static boolean canScrollVertically(View view, int direction) {
        return view.canScrollVertically(direction);
    }

    public static float getScaleX(View view) {
        return view.getScaleX();
    }

    public static void setScaleX(View view, float value) {
        view.setScaleX(value);
    }

    public static void setScaleY(View view, float value) {
        view.setScaleY(value);
    }

    public static void setElevation(View view, float elevation) {
        view.setElevation(elevation);
    }

    public static void setLayerType(View view, int layerType, Paint paint) {
        view.setLayerType(layerType, paint);
    }

    public static void setChildrenDrawingOrderEnabled(ViewGroup viewGroup, boolean enabled) {
        androidx.core.view.ViewCompat.setChildrenDrawingOrderEnabled(viewGroup, enabled);
    }
}
