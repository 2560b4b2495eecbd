package ru.lorrevio.client.v2.view.rating;

import ru.lorrevio.client.v2.view.mediators.ActivityMediator;

/**
 * Mediator to {@link RatingSettingsActivity}
 */
public class RatingSettingsActivityMediator extends ActivityMediator<RatingSettingsActivity> {

    @Override
    public void onMediatorCreate() {

    }

    @Override
    public void onMediatorStart() {
    }

    @Override
    public void onMediatorStop() {

    }

    /**
     * Client requested save action.
     */
    public void onSaveRequest() {
        // Posted on category 7, which the fragment mediator listens to; there action 22 means save
        // and 21 means cancel.
        notifyNavigation(7, 22);
    }

    /**
     * Client requested cancel changes
     */
    public void onCancelRequest(){
        notifyNavigation(7, 21);
    }

    @Override
    public void onMediatorDestroy() {

    }

}
