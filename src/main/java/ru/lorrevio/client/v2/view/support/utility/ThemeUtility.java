/*
 * Sets a drawable on an ImageView and tints it; themeImageView sets the image before applying the
 * color filter.
 */
package ru.lorrevio.client.v2.view.support.utility;

import android.graphics.PorterDuff;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

public class ThemeUtility {

    public static void setImageViewResource(ImageView imageView, @DrawableRes int drawableResource) {

        imageView.setImageResource(drawableResource);
    }

    public static void themeImageView(ImageView imageView, @ColorInt int color, @DrawableRes int drawableResource) {
        setImageViewResource(imageView, drawableResource);
        tintImageView(imageView, color);
    }

    public static void tintImageView(ImageView imageView, @ColorInt int color) {
        // SRC_ATOP keeps the drawable's alpha, so transparent areas stay clear and opaque pixels
        // take the color.
        imageView.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }
}
