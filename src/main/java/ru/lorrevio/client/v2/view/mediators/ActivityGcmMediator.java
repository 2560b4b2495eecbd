/*
 * Base mediator for activities that register for push messages. On create it injects pushManager,
 * when the subclass implements GCMScreen, and fetches the subscriptions controller. registerGcm
 * asks the push manager whether pushes are supported, and through supportCallback registers with
 * the controller only when they are. Activity results reach the push manager after the base
 * handling, and the controller subscription is dropped on stop.
 */
package ru.lorrevio.client.v2.view.mediators;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import javax.inject.Inject;

import ru.lorrevio.client.push.IPushManager;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.controlles.ControllersProvider;
import ru.lorrevio.client.v2.injection.Injector;
import ru.lorrevio.client.v2.injection.component.ApplicationComponent;
import ru.lorrevio.client.v2.view.activities.BaseActivity;
import ru.lorrevio.client.v2.view.settings.notifications.subscriptions.NotificationSubscriptionsController;

public abstract class ActivityGcmMediator<ViewClass extends BaseActivity> extends ActivityMediator<ViewClass> {

    public static final String TAG = "ActivityGcmMediator";

    public NotificationSubscriptionsController subscriptionsController;

    @Inject
    public IPushManager pushManager;


    @Override
    public void onMediatorCreate() {

        // pushManager is filled here only through GCMScreen; otherwise it must be set elsewhere
        // before registerGcm or onActivityResult uses it.
        if (GCMScreen.class.isInstance(this)) {
            ((GCMScreen) this).injectDependencies(Injector.getAppComponent());
        }

        subscriptionsController = ControllersProvider.getInstance().getController(NotificationSubscriptionsController.class);
    }

    @Override
    public void onMediatorDestroy() {

    }

    @Override
    public void onMediatorStop() {
        subscriptionsController.unsubscribe(this);
    }

    public void registerGcm() {
        // The bound view is cast to FragmentActivity, so it must be one.
        pushManager.checkPushMessagesSupport((FragmentActivity) mView, supportCallback);
    }

    public void unregisterGcm(NotificationSubscriptionsController.OnGcmRegistrationStateChanged completeCallback) {
        subscriptionsController.unregisterGcm(this, completeCallback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        pushManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * When pushes are unsupported the result is only logged; registration passes a null completion
     * callback.
     */
    public IPushManager.SupportCallback supportCallback = new IPushManager.SupportCallback() {
        @Override
        public void onSupportResult(boolean pushSupported) {
            LogHelper.d(TAG, "On push messages support result: " + pushSupported);
            if (pushSupported) {
                subscriptionsController.registerGcm(ActivityGcmMediator.this, null);
            }
        }
    };

    public interface GCMScreen {
        void injectDependencies(ApplicationComponent appComponent);
    }
}
