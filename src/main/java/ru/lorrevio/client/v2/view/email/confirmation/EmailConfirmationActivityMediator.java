/*
 * Ties the activity to its lifecycle: each start shows the confirmation fragment and each quit
 * request opens the quit dialog, while the create, stop and destroy hooks do nothing.
 */
package ru.lorrevio.client.v2.view.email.confirmation;

import ru.lorrevio.client.v2.view.mediators.ActivityMediator;

public class EmailConfirmationActivityMediator extends ActivityMediator<EmailConfirmationActivity> {

    @Override
    public void onMediatorCreate() {
    }

    @Override
    public void onMediatorStart() {
        mView.showData();
    }

    @Override
    public void onMediatorStop() {
    }

    @Override
    public void onMediatorDestroy() {
    }

    public void onQuitClick() {
        mView.showQuitDialog();
    }
}
