/*
 * Coins variant of the showcase fragment. newInstance attaches the given arguments, createMediator
 * supplies a CoinsShowcaseFragmentMediator, and every resume asks that mediator for a fresh
 * balance; the titles come from string resources.
 */
package ru.lorrevio.client.v2.view.showcase;

import android.os.Bundle;

import ru.lorrevio.client.R;

public class CoinsShowcaseFragment extends ShowcaseFragment<CoinsShowcaseFragmentMediator> {

    public static final String TAG = "CoinsShowcaseFragment";

    public static CoinsShowcaseFragment newInstance(Bundle args) {
        CoinsShowcaseFragment fragment = new CoinsShowcaseFragment();

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public CoinsShowcaseFragmentMediator createMediator() {
        return new CoinsShowcaseFragmentMediator();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Asks for a profile refresh each time the screen becomes active again.
        mMediator.updateBalance();
    }

    @Override
    public String getPurchaseTitle() {
        return getString(R.string.get_coins);
    }

    @Override
    public String getToolbarTitle() {
        return getString(R.string.promo_code_title);
    }

}
