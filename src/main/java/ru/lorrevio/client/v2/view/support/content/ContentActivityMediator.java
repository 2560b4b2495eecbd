/*
 * Mediator of the content activity; every lifecycle hook is empty, so the activity gets no
 * behaviour from it.
 */
package ru.lorrevio.client.v2.view.support.content;

import ru.lorrevio.client.v2.view.mediators.ActivityMediator;

public class ContentActivityMediator extends ActivityMediator<ContentActivity> {

    @Override
    public void onMediatorCreate() {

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
}
