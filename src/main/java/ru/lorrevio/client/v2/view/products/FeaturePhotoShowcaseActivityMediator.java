/*
 * Connects the showcase activity to its fragment. When the mediator starts, it has the activity
 * add the showcase fragment, and a floating-button press is passed to that fragment's
 * submitSelection. The remaining lifecycle and event callbacks are empty.
 */
package ru.lorrevio.client.v2.view.products;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import java.util.Arrays;
import java.util.List;

import ru.lorrevio.client.v2.event.EventConfig;
import ru.lorrevio.client.v2.event.EventListener;
import ru.lorrevio.client.v2.view.mediators.ActivityMediator;

/**
 * Медиатор для {@link FeaturePhotoShowcaseActivity}
 */
public class FeaturePhotoShowcaseActivityMediator
        extends ActivityMediator<FeaturePhotoShowcaseActivity>
        implements EventListener {

    /*
     * Override
     */


    @Override
    public void onMediatorStart() {
        // Runs on every mediator start; the activity's tag check keeps this from adding a second
        // fragment.
        mView.showShowcaseFragment();
    }

    @Override
    public List<Integer> defineSourceCategories() {
        // Listens only to FEATURE_PHOTO. The data and navigation callbacks below do nothing.
        return Arrays.asList(EventConfig.FEATURE_PHOTO);
    }

    /*
     * Inherit
     */

    @Override
    public void onDataUpdate(int sourceId, int category, @Nullable Bundle extra) {

    }

    @Override
    public void onNavigationUpdate(int sourceId, int category) {

    }

    @Override
    public void onMediatorCreate() {

    }

    @Override
    public void onMediatorStop() {

    }

    @Override
    public void onMediatorDestroy() {

    }

    public void onFabClicked() {
        final FragmentManager fragmentManager = mView.getSupportFragmentManager();
        // Looks the fragment up by the activity's tag; if no fragment has been added yet, the
        // press does nothing.
        final FeaturePhotoShowcaseFragment showcaseFragment = (FeaturePhotoShowcaseFragment) fragmentManager.findFragmentByTag(FeaturePhotoShowcaseActivity.SHOWCASE_TAG);

        if(showcaseFragment != null) {
            showcaseFragment.submitSelection();
        }
    }
}
