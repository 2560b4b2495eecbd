/*
 * Activity-level mediator that picks the showcase to display and reports when the screen closes.
 */
package ru.lorrevio.client.v2.view.showcase;

import ru.lorrevio.client.v2.event.EventConfig;
import ru.lorrevio.client.v2.view.mediators.ActivityMediator;

/**
 * Mediator for paid features page
 */
public class ShowcaseActivityMediator extends ActivityMediator<ShowcaseActivity> {

    @Override
    public void onMediatorCreate() {
        // Missing extras default to the coins type and to promo type 6, which is passed on as the
        // fragment's promo argument.
        int showcaseType = mView.getIntent().getIntExtra(ShowcaseActivity.EXTRA_SHOWCASE_TYPE, ShowcaseActivity.SHOWCASE_TYPE_COINS);
        int paymentType = mView.getIntent().getIntExtra(ShowcaseActivity.EXTRA_PROMO_TYPE, 6);
        mView.initShowcaseFragment(showcaseType, paymentType);
    }

    @Override
    public void onMediatorStart() {
    }

    @Override
    public void onMediatorStop() {
    }

    @Override
    public void onMediatorDestroy() {
    }

    @Override
    public boolean canGoBack() {
        // Returns true while the back stack has entries. With an empty stack it sends the showcase
        // close navigation event and returns false.
        if (mView.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            return true;
        }
        if (mView.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            return true;
        } else {
            notifyNavigation(EventConfig.SHOWCASE, EventConfig.CLOSE);
        }
        return false;
    }
}
