/*
 * Loads the notification subscription list, records which items the user toggles, and saves those
 * changes when a close navigation event arrives. initData asks the controller for settings. The
 * init callback then stores the push group and reports either completion or an error code to the
 * data adapter. representInitData and representInitError update the fragment. The controller is
 * obtained in onMediatorCreate and dropped in onMediatorDestroy, so calls that use it must fall
 * between those two.
 */
package ru.lorrevio.client.v2.view.settings.notifications.subscriptions;

import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.analytics.AnalyticManager;
import ru.lorrevio.client.v2.controlles.ControllersProvider;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.event.EventConfig;
import ru.lorrevio.client.v2.event.EventListener;
import ru.lorrevio.client.v2.network.api.data.notification.subscriptions.INotificationSubscription;
import ru.lorrevio.client.v2.network.api.data.notification.subscriptions.INotificationSubscriptionGroups;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.NotificationSubscription;
import ru.lorrevio.client.v2.view.mediators.FragmentMediator;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;

public class NotificationSubscriptionsFragmentMediator extends FragmentMediator<NotificationSubscriptionsFragment> implements SubscriptionGroupsAdapter.OnToggleItemListener, EventListener, ViewMediator.Representer {

    // Error code reported when the initial load fails
    public final int initialValue = 1;

    public NotificationSubscriptionsController controller;

    /**
     * Null until the init callback stores the push group; representInitData needs it set.
     */
    public List<NotificationSubscription> subscriptions;
    /**
     * Subscriptions the user changed, each held once; the whole list is sent on save.
     */
    public List<NotificationSubscription> pendingChanges = new ArrayList<>();

    public ViewMediator.DataPresentAdapter dataAdapter;

    @Override
    public void onMediatorCreate() {
        controller = ControllersProvider.getInstance().getController(NotificationSubscriptionsController.class);
    }

    @Override
    public void onMediatorDestroy() {
        if (controller != null) {
            controller.unsubscribe(this);
        }
        controller = null;
    }

    @Override
    public List<Integer> defineSourceCategories() {
        List<Integer> categories = new ArrayList<>();
        categories.add(EventConfig.PUSH_SETTINGS);
        return categories;
    }

    @Override
    public void onNavigationUpdate(int fragmentId, int navigationId) {
        switch (navigationId) {
            // Within this class, this close event is the only place savePendingChanges is called.
            case EventConfig.CLOSE:
                savePendingChanges();
                break;
        }
    }

    @Override
    public void onDataUpdate(int category, int dataId, @Nullable Bundle additionalData) {

    }

    @Override
    public void initData(ViewMediator.DataPresentAdapter dataAdapter) {
        // Stored before the request starts, because both init callbacks read it.
        this.dataAdapter = dataAdapter;
        controller.getNotificationSettings(this, createInitCallback());
    }

    public final void savePendingChanges() {
        if (!pendingChanges.isEmpty()) {
            controller.saveNotificationSettings(this, pendingChanges, createSaveCallback());
        }
    }

    public final void onSubscriptionsLoaded(@NonNull List<INotificationSubscription> groups) {
        mView.addSubscriptions(groups);
        mView.showContent();
    }

    @Override
    public void onMediatorStart() {
    }

    @Override
    public void onMediatorStop() {
    }

    @Override
    public void toggled(INotificationSubscription subscription) {
        // The cast requires every item the adapter reports to be a NotificationSubscription; any
        // other INotificationSubscription throws ClassCastException.
        NotificationSubscription notificationSubscription = (NotificationSubscription) subscription;
        // isSubscribed at callback time picks the label: true sends pushID#On, false sends
        // pushID#Off, each with the subscription id.
        String action = notificationSubscription.isSubscribed() ? "pushID#On" : "pushID#Off";
        AnalyticManager.sendSettingsPushButtonEvent(action, notificationSubscription.getId());

        // contains uses equals, so toggling the same subscription twice keeps one entry instead of
        // a duplicate.
        if (!pendingChanges.contains(notificationSubscription)) {
            pendingChanges.add(notificationSubscription);
        }
    }

    public void onRetry() {
        dataAdapter.invalidateInitData();
    }

    public final Callbacks.ObjectCallback<INotificationSubscriptionGroups> createInitCallback() {
        return new Callbacks.ObjectCallback<INotificationSubscriptionGroups>() {
            @Override
            public void onError(ProcessErrorInfo error) {
                dataAdapter.onDataInitError(initialValue);
            }

            @Override
            public void onObjectReceived(INotificationSubscriptionGroups object) {
                // A response that arrives while the data adapter is not waiting for init data is
                // ignored, leaving subscriptions unchanged.
                if (dataAdapter.isWaitingForDataInit()) {
                    subscriptions = object.getPushGroup();
                    dataAdapter.onDataInitComplete();
                }
            }
        };
    }


    public final Callbacks.ApiCallback createSaveCallback() {
        return new Callbacks.ApiCallback() {
            @Override
            public void onSuccess(String successMessage) {
            }

            @Override
            public void onError(ProcessErrorInfo error) {
                // The save runs as the screen closes, so the app's context shows the failure.
                Toast.makeText(MambaApplication.getContext(), R.string.notification_subscriptions_save_error, Toast.LENGTH_LONG).show();
            }
        };
    }

    public final List<INotificationSubscription> copySubscriptions(@NonNull List<NotificationSubscription> origin) {
        // Copies into a new list typed as INotificationSubscription, since a
        // List<NotificationSubscription> cannot be passed where a List<INotificationSubscription>
        // is expected; the element objects are shared, not copied.
        return new ArrayList<INotificationSubscription>(origin);
    }

    @Override
    public void representInitData() {
        onSubscriptionsLoaded(copySubscriptions(subscriptions));
    }

    @Override
    public void representInitError(int errorCode) {
        // The error code is not used, so every init error shows the same error panel.
        mView.showError();
    }
}
