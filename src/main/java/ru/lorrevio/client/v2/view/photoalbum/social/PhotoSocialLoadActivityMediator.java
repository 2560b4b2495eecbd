package ru.lorrevio.client.v2.view.photoalbum.social;

import ru.lorrevio.client.v2.view.mediators.ActivityMediator;

/**
 * Mediator of the social photo import screen. The loading and uploading is done by the
 * fragment's mediator, so this one has nothing to do.
 */
public class PhotoSocialLoadActivityMediator extends ActivityMediator<PhotoSocialLoadActivity> {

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
