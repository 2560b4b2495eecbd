/*
 * Every lifecycle callback below is empty, so legacy activities can use the mediator-based
 * plumbing without any mediator behavior.
 */
package ru.lorrevio.client.v2.view.legacy;

import ru.lorrevio.client.ui.activity.MambaActivity;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;

/**
 * Fake Mediator for Legacy Activities.
 */
public class DummyMediator extends ViewMediator<MambaActivity> {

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
}
