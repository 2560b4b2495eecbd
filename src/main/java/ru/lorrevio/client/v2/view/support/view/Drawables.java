/*
 * Static helpers that shift colors lighter or darker by a fraction and build ripple drawables with
 * a rounded mask. The one-argument getSelectableDrawableFor combines them. adjustForContrast picks
 * a lighter or darker ripple color from the base color, and that base color also fills the content
 * and the mask.
 */
package ru.lorrevio.client.v2.view.support.view;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

import androidx.annotation.NonNull;

import java.util.Arrays;

public class Drawables {
    /**
     * Fraction used for the ripple color: 0.2 turns a channel of 100 into 120 when lightening or
     * into 80 when darkening.
     */
    final static double LIGHTEN_COLOR_BY = 0.2;

    /**
     * Lightens only when canLightenAllChannels accepts the color; otherwise darkens by the same
     * fraction.
     */
    public static int adjustForContrast(int color, double percentage) {
        if (canLightenAllChannels(color, percentage)) {
            return lightenColor(color, percentage);
        } else {
            return darkenColor(color, percentage);
        }
    }

    /**
     * Splits the color into its red, green and blue values and requires canLightenColor to accept
     * each of them.
     */
    public static boolean canLightenAllChannels(int color, double percentage) {
        int red = Color.red(color);
        int blue = Color.blue(color);
        int green = Color.green(color);

        return canLightenColor(red, percentage) &&
                canLightenColor(green, percentage) &&
                canLightenColor(blue, percentage);
    }

    public static boolean canLightenColor(int color, double percentage) {
        int red = Color.red(color);
        int blue = Color.blue(color);
        int green = Color.green(color);

        // Each channel must stay below 255 after scaling. With 0.2, a channel of 212 gives 254.4
        // and passes, while 213 gives 255.6 and fails.
        return red + (red * percentage) < 255 &&
                green + (green * percentage) < 255 &&
               blue + (blue * percentage) < 255;
    }

    @NonNull
    public static Drawable getSelectableDrawableFor(int color) {
        ColorStateList rippleColor = ColorStateList.valueOf(adjustForContrast(color, LIGHTEN_COLOR_BY));
        ColorDrawable content = new ColorDrawable(color);
        Drawable mask = createRoundedDrawable(color);

        return new RippleDrawable(rippleColor, content, mask);
    }

    public static int darkenColor(int color, double percentage) {

        int red = Color.red(color);
        int blue = Color.blue(color);
        int green = Color.green(color);

        red = darkenChannel(red, percentage);
        green = darkenChannel(green, percentage);
        blue = darkenChannel(blue, percentage);

        // Alpha is kept as is; only the three color channels change.
        return Color.argb(Color.alpha(color), red, green, blue);
    }

    public static int darkenChannel(int component, double percentage) {
        // Clamped at 0 and truncated by the int cast: 101 with 0.2 gives 80.8, which is returned
        // as 80.
        return (int) Math.max(component - (component * percentage), 0);
    }

    public static int lightenChannel(int component, double percentage) {
        // Clamped at 255: 240 with 0.2 gives 288, which is returned as 255.
        return (int) Math.min(component + (component * percentage), 255);
    }

    public static int lightenColor(int color, double percentage) {
        int red = Color.red(color);
        int blue = Color.blue(color);
        int green = Color.green(color);

        red = lightenChannel(red, percentage);
        green = lightenChannel(green, percentage);
        blue = lightenChannel(blue, percentage);

        return Color.argb(Color.alpha(color), red, green, blue);
    }

    @NonNull
    public static Drawable getSelectableDrawableFor(int color, int rippleColor, int itemColor) {
        ColorStateList rc = ColorStateList.valueOf(rippleColor);

        ColorDrawable content = new ColorDrawable(color);
        // The mask takes itemColor, separate from the content color, and bounds the area where the
        // ripple draws.
        Drawable mask = createRoundedDrawable(itemColor);

        return new RippleDrawable(rc, content, mask);
    }

    @NonNull
    public static Drawable createRoundedDrawable(int color) {
        // The eight radii are the x and y radius of each of the four corners. The null inset
        // arrays make the shape a filled rounded rectangle.
        final float mRadius = 3;
        final float[] outerRadius = new float[8];
        Arrays.fill(outerRadius, mRadius);
        final RoundRectShape mShape = new RoundRectShape(outerRadius, null, null);

        ShapeDrawable drawable = new ShapeDrawable(mShape);
        drawable.getPaint().setColor(color);

        return drawable;
    }
}
