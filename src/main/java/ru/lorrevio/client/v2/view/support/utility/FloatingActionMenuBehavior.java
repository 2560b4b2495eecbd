/*
 * Coordinator layout behavior that lifts a floating action menu out of the way of a snackbar. The
 * layout calls layoutDependsOn to register snackbars as dependencies and calls
 * onDependentViewChanged when one moves, which hands off to applyTranslation. The last applied
 * offset is kept in translation so that unchanged positions are skipped.
 */
package ru.lorrevio.client.v2.view.support.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

public class FloatingActionMenuBehavior extends CoordinatorLayout.Behavior<View> {
    public float translation;

    public FloatingActionMenuBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof Snackbar.SnackbarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        if (child instanceof FloatingActionMenu && dependency instanceof Snackbar.SnackbarLayout) {
            applyTranslation(parent, child, dependency);
        }
        return false;
    }

    public final float calculateTranslation(CoordinatorLayout parent, View child) {
        final List<View> dependencies = parent.getDependencies(child);
        // Starts at zero and only ever decreases, so the menu moves up or stays put. For example,
        // an overlapping 48px snackbar at translationY 0 gives -48, and the snackbar reaching
        // highest wins.
        float translation = 0.0f;
        for (int i = 0, z = dependencies.size(); i < z; i++) {
            final View view = dependencies.get(i);
            if (view instanceof Snackbar.SnackbarLayout
                    && parent.doViewsOverlap(child, view)) {
                translation =
                        Math.min(translation, ViewCompat.getTranslationY(view) - view.getHeight());
            }
        }
        return translation;
    }

    public final void applyTranslation(CoordinatorLayout parent, View child, View dependency) {
        final float targetTranslation = calculateTranslation(parent, child);
        if (targetTranslation != translation) {
            ViewCompat.animate(child).cancel();
            // A jump of exactly the snackbar height, such as 0 to -48 when the snackbar appears
            // fully, is animated. Partial steps while it slides, such as 0 to -28, are set at once
            // so the menu follows it.
            if (Math.abs(targetTranslation - translation) == dependency.getHeight()) {
                ViewCompat.animate(child).translationY(targetTranslation);
            } else {
                ViewCompat.setTranslationY(child, targetTranslation);
            }
            translation = targetTranslation;
        }
    }
}
