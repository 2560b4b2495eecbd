/*
 * Mediator for the verification result screen whose four lifecycle hooks do nothing. Its one
 * action, onOkButtonClick, is called by the fragment's OK button and sends a navigation event
 * built from EventConfig.REAL and EventConfig.CLOSE.
 */
package ru.lorrevio.client.v2.view.verification;

import ru.lorrevio.client.v2.event.EventConfig;
import ru.lorrevio.client.v2.view.mediators.FragmentMediator;

public class VerificationResultFragmentMediator extends FragmentMediator<VerificationResultFragment>{

    @Override
    public void onMediatorCreate() {

    }

    @Override
    public void onMediatorDestroy() {

    }

    @Override
    public void onMediatorStart() {

    }

    @Override
    public void onMediatorStop() {

    }

    public void onOkButtonClick() {
        notifyNavigation(EventConfig.REAL, EventConfig.CLOSE);
    }
}
