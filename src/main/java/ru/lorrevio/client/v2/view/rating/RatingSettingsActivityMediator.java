package ru.lorrevio.client.v2.view.rating;

import ru.lorrevio.client.v2.event.EventConfig;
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
        // Posted on RATING_SETTINGS, which the fragment mediator listens to; there APPLY means save
        // and CANCEL means cancel.
        notifyNavigation(EventConfig.RATING_SETTINGS, EventConfig.APPLY);
    }

    /**
     * Client requested cancel changes
     */
    public void onCancelRequest(){
        notifyNavigation(EventConfig.RATING_SETTINGS, EventConfig.CANCEL);
    }

    @Override
    public void onMediatorDestroy() {

    }

}
