/*
 * Builds an oval ShapeDrawable filled with the given color, with both intrinsic width and height
 * set to size; BottomBarBadge uses it as its round background.
 */
package ru.lorrevio.client.v2.view.menu.bottombar;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

public class BadgeCircle {

    public static ShapeDrawable createCircleDrawable(int size, int color) {
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.setIntrinsicWidth(size);
        circle.setIntrinsicHeight(size);
        circle.getPaint().setColor(color);

        return circle;
    }
}
