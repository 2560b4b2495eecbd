/*
 * Binds the generic settings model to a SettingsController. The four VIP options share one
 * getVipSettings request, while the subscription flag uses getSubscriptionsList. Load callbacks
 * for VIP types are queued in pendingCallbacks under its lock, and only the first one starts a
 * request. vipSettingsCallback then passes the single response or error to every queued callback
 * and resets the queue, so each type maps its own field out of the same object through
 * mapServerValue. Changes are sent through the controller setter that matches the type.
 */
package ru.lorrevio.client.v2.domain.settings.viewmodel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.LinkedHashSet;
import java.util.Set;

import ru.lorrevio.client.model.api.v6.AgeRange;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.controlles.settings.SettingsController;
import ru.lorrevio.client.v2.network.api.data.ISubscriptionsList;
import ru.lorrevio.client.v2.network.api.data.IVipSettings;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;

public class VipSettingsViewModel extends SettingsViewModel<VipSettingsType> {

    public final SettingsController controller;

    /**
     * A LinkedHashSet keeps queued callbacks in the order they were added, so they are answered in
     * that order. Each load callback is a new object, so none are merged.
     */
    public final Set<Callbacks.ObjectCallback> pendingCallbacks = new LinkedHashSet<Callbacks.ObjectCallback>();
    /**
     * Read and written only while holding the pendingCallbacks lock; it is true from the moment a
     * shared request is sent until its response or error is dispatched.
     */
    public boolean loadingVipSettings = false;

    public VipSettingsViewModel(SettingsController controller) {
        this.controller = controller;
    }

    @NonNull
    @Override
    public Object getDefaultValue(VipSettingsType type) {
        // Switching on a null type throws NullPointerException; the exception after the switch is
        // reached only by a constant that has no case here.
        switch (type) {
            case HIDE_ONLINE_TIME:
                return Boolean.FALSE;
            case HIDE_MY_AGE:
                return Boolean.FALSE;
            case INVISIBLE:
                return Boolean.FALSE;
            case MESSAGE_AGE_RANGE:
                return new AgeRange(18, 80);
            case HAVE_CANCELLABLE_SUBSCRIPTIONS:
                return Boolean.FALSE;
        }

        throw new RuntimeException();
    }

    @Override
    public VipSettingsType[] getSettingTypes() {
        return VipSettingsType.values();
    }

    @Override
    public void initSetting(ViewMediator mediator, VipSettingsType type, Callbacks.ObjectCallback callback) {
        switch (type) {
            case HIDE_ONLINE_TIME:
            case HIDE_MY_AGE:
            case INVISIBLE:
            case MESSAGE_AGE_RANGE:
                // A callback added while a request is in flight joins that request. One added
                // after the dispatch starts a new request.
                synchronized (pendingCallbacks) {
                    pendingCallbacks.add(callback);

                    if (!loadingVipSettings) {
                        controller.getVipSettings(mediator, vipSettingsCallback);
                        loadingVipSettings = true;
                    }
                }

                break;

            // The subscription flag bypasses the queue and receives the controller's response
            // directly.
            case HAVE_CANCELLABLE_SUBSCRIPTIONS:
                controller.getSubscriptionsList(mediator, callback);
                break;
        }
    }

    @Override
    public Object mapServerValue(VipSettingsType type, Object object) {
        // The cast depends on initSetting's routing: the VIP types receive an IVipSettings object
        // and the subscription flag receives an ISubscriptionsList.
        switch (type) {
            case HIDE_ONLINE_TIME:
                return ((IVipSettings) object).isLastAccessTimeHidden();
            case HIDE_MY_AGE:
                return ((IVipSettings) object).isAgeHidden();
            case INVISIBLE:
                return ((IVipSettings) object).isInvisibleEnabled();
            case MESSAGE_AGE_RANGE:
                return ((IVipSettings) object).getMessageFilterAge();
            case HAVE_CANCELLABLE_SUBSCRIPTIONS:
                return ((ISubscriptionsList) object).haveCancellableSubscription();
        }

        throw new RuntimeException();
    }

    @Override
    public void changeSettingImpl(ViewMediator mediator, VipSettingsType type, Object value, Callbacks.SettingChangeCallback callback) {
        // Only the four VIP options have a branch here; a change to HAVE_CANCELLABLE_SUBSCRIPTIONS
        // sends no request and never calls its callback.
        switch (type) {
            case HIDE_ONLINE_TIME:
                // The cast unboxes the value, so the value must be a Boolean.
                controller.setLastTimeHidden(mediator, (boolean) value, callback);
                break;
            case HIDE_MY_AGE:
                controller.setAgeHidden(mediator, (boolean) value, callback);
                break;
            case INVISIBLE:
                controller.setInvisibleModeEnabled(mediator, (boolean) value, callback);
                break;
            case MESSAGE_AGE_RANGE:
                controller.setMessageFilterAge(mediator, (AgeRange) value, callback);
                break;
        }
    }

    /**
     * Created once per view model and passed to every getVipSettings call, so one response object
     * reaches all queued types.
     */
    public final Callbacks.ObjectCallback vipSettingsCallback = new Callbacks.ObjectCallback() {
        @Override
        public void onError(@Nullable ProcessErrorInfo info) {
            synchronized (pendingCallbacks) {

                for (Callbacks.ObjectCallback cb : pendingCallbacks) {
                    cb.onError(info);
                }

                // Clearing the queue and the flag together lets the next initSetting call start a
                // fresh request.
                pendingCallbacks.clear();
                loadingVipSettings = false;

            }
        }

        @Override
        public void onObjectReceived(Object object) {
            synchronized (pendingCallbacks) {

                for (Callbacks.ObjectCallback cb : pendingCallbacks) {
                    cb.onObjectReceived(object);
                }

                pendingCallbacks.clear();
                loadingVipSettings = false;

            }
        }
    };
}
