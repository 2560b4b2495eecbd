/*
 * Static helpers that build ripple backgrounds with rounded masks and shift a colour's brightness.
 * The one-argument getSelectableDrawableFor derives its ripple colour through adjustTint, which
 * lightens each RGB channel by a factor when every channel stays under 255 and darkens it
 * otherwise, keeping alpha.
 */
package ru.lorrevio.client.v2.view.support.view.material;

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
    
  @NonNull
  public static Drawable getSelectableDrawableFor(int color) {
      // The ripple is the fill colour shifted by 20% in brightness, so it stays visible over the
      // fill.
      final ColorStateList rippleColor = ColorStateList.valueOf(adjustTint(color, 0.2));
      final ColorDrawable colorDrawable = new ColorDrawable(color);
      final Drawable shapeDrawable = createRoundedDrawable(color);

      // Layers are ripple colour, content and mask; the rounded shape limits where the ripple is
      // drawn.
      return new RippleDrawable(rippleColor, colorDrawable, shapeDrawable);
  }

  @NonNull
  public static Drawable getSelectableDrawableFor(int color, int rippleColor, int shapeColor) {
      final ColorStateList rippleColorStateList = ColorStateList.valueOf(rippleColor);
      final ColorDrawable colorDrawable = new ColorDrawable(color);
      final Drawable shapeDrawable = createRoundedDrawable(shapeColor);

      return new RippleDrawable(rippleColorStateList, colorDrawable, shapeDrawable);
  }

  @NonNull
  public static Drawable createRoundedDrawable(int color) {
      // Eight values give an x and a y radius for each of the four corners, all 3 pixels.
      final float[] outerRadii = new float[8];
      Arrays.fill(outerRadii, 3);

      final RoundRectShape r = new RoundRectShape(outerRadii, null, null);
      final ShapeDrawable shapeDrawable = new ShapeDrawable(r);
      shapeDrawable.getPaint().setColor(color);

      return shapeDrawable;
  }

  public static int adjustTint(int color, double light) {
      if (canLighten(color, light)) {
          return lightenColor(color, light);
      } else {
          return darkenColor(color, light);
      }
  }

  /**
   * Each channel value goes to isWithinLightenLimit on its own; e.g. RGB 200, 100, 50 with 0.2
   * gives 240, 120, 60, all below 255, so the colour is lightened.
   */
  public static boolean canLighten(int color, double light) {
      final int red = Color.red(color);
      final int green = Color.green(color);
      final int blue = Color.blue(color);

      return isWithinLightenLimit(red, light) && isWithinLightenLimit(green, light) &&
              isWithinLightenLimit(blue, light);
  }

  /**
   * Given a single channel value from 0 to 255, Color.red and Color.green return 0 and Color.blue
   * returns the value, so the test reduces to value * (1 + light) < 255.
   */
  public static boolean isWithinLightenLimit(int color, double light) {
      final int red = Color.red(color);
      final int green = Color.green(color);
      final int blue = Color.blue(color);
      return red + (red * light) < 255 &&
              green + (green * light) < 255 &&
              blue + (light * blue) < 255;
  }

  /**
   * Scales each channel down by the factor and keeps the alpha; e.g. red 220 with 0.2 becomes 176.
   */
  public static int darkenColor(int color, double darkFactor) {
      final int red = Color.red(color);
      final int green = Color.green(color);
      final int blue = Color.blue(color);

      final int newRed = darkenChannel(red, darkFactor);
      final int newGreen = darkenChannel(green, darkFactor);
      final int newBlue = darkenChannel(blue, darkFactor);

      return Color.argb(Color.alpha(color), newRed, newGreen, newBlue);
  }

  public static int darkenChannel(int color, double darkFactor) {
      // Clamped at 0 for factors above 1, then truncated to an int.
      return (int) Math.max(color - (color * darkFactor), 0);
  }

  public static int lightenColor(int color, double lightFactor) {
      final int red = Color.red(color);
      final int green = Color.green(color);
      final int blue = Color.blue(color);

      final int newRed = lightenChannel(red, lightFactor);
      final int newGreen = lightenChannel(green, lightFactor);
      final int newBlue = lightenChannel(blue, lightFactor);

      return Color.argb(Color.alpha(color), newRed, newGreen, newBlue);
  }

  public static int lightenChannel(int color, double lightFactor) {
      // Clamped at 255, then truncated; e.g. 100 with 0.2 gives 120.
      return (int) Math.min(color + (color * lightFactor), 255);
  }
  
}
