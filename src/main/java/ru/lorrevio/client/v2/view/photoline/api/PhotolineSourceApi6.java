/*
 * Photoline source backed by PhotolineController. Each loadPhotoline goes through the controller,
 * with the stored view mediator as subscriber. The caller's callback is wrapped so that null is
 * accepted. recycle unsubscribes the mediator and drops both references, after which loading is no
 * longer possible.
 */
package ru.lorrevio.client.v2.view.photoline.api;

import androidx.annotation.NonNull;

import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.controlles.photoline.PhotolineController;
import ru.lorrevio.client.v2.network.api.data.IPhotolinePosts;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;

/**
 * Источник трэков фотолинии
 */
public class PhotolineSourceApi6 extends PhotolineSource<IPhotolinePosts> {

    private PhotolineController mController;
    private ViewMediator mViewMediator;

    public PhotolineSourceApi6(ViewMediator mediator, PhotolineCacheHelper cacheHelper, @NonNull PhotolineController controller) {
        super(cacheHelper);
        mViewMediator = mediator;
        mController = controller;
    }

    @Override
    public void loadPhotoline(Callbacks.ObjectCallback<IPhotolinePosts> callback) {
        LogHelper.d(TAG, "Load photoline");
        // Called on every tick of the base class's updater thread, and may also be called
        // directly.
        mController.getPhotoline(mViewMediator, wrapCallback(callback));
    }

    /**
     * Оборачиваем переданный нам колбэк нашим
     * @param callback
     * @return
     */
    private  Callbacks.ObjectCallback<IPhotolinePosts> wrapCallback(final Callbacks.ObjectCallback<IPhotolinePosts> callback) {

        return new Callbacks.ObjectCallback<IPhotolinePosts>() {
            @Override
            public void onObjectReceived(IPhotolinePosts data) {
                // With a null callback, received data is simply dropped; onError below does the
                // same for errors.
                if( null != callback ) {
                    callback.onObjectReceived(data);
                }
            }

            @Override
            public void onError(ProcessErrorInfo errorInfo) {
                if( null != callback ) {
                    callback.onError(errorInfo);
                }
            }
        };
    }

    @Override
    public void recycle() {
        if( null != mController) {
            // Unsubscribes the mediator the getPhotoline requests were made with. The null check
            // makes a second recycle harmless.
            mController.unsubscribe(mViewMediator);
        }
        // From here on, loadPhotoline would dereference a null controller, so the updater has to
        // be stopped before recycle.
        mController = null;
        mViewMediator = null;
    }
}
