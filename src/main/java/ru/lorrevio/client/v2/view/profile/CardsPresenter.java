/*
 * Routes profile card taps to showcase screens, opening them from whichever host, fragment or
 * activity, the presenter was built with. Gift and invitation taps do nothing.
 */
package ru.lorrevio.client.v2.view.profile;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import ru.lorrevio.client.util.MambaNavigationUtils;

public class CardsPresenter {

    public final Activity activity;
    public final Fragment fragment;

    /**
     * Returns the fragment when it is set, otherwise the activity. Each constructor sets exactly
     * one of the two, so the other stays null.
     */
    public final Object getHost() {
        return (Object) (fragment == null ? (activity == null ? null : activity) : fragment);
    }

    public CardsPresenter(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    public CardsPresenter(Activity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public void onVipActivateCardPressed() {
        MambaNavigationUtils.openVipShowcase(getHost(), 9, true);
    }

    public void onPhotoFeatureCardPressed() {
        MambaNavigationUtils.openFeaturePhotoShowcase(getHost(), true);
    }

    public void onMakeGiftCardPressed() {
        // NOP
    }

    public void onInvitationCardPressed(String url) {
        // NOP
    }

    public void onBuyCoinsCardPressed() {
        MambaNavigationUtils.openCoinsShowcase(getHost(), 2, true);
    }
}
