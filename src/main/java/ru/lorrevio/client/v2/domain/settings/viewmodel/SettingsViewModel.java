/*
 * Keeps a local copy of every setting in a set of setting types, loads those copies through
 * requests that each subclass supplies, and applies changes at once with a rollback if they fail.
 * The constructor fills states with default values. init then asks the subclass to load every
 * type, and each load callback stores the mapped server value and reports to the single listener.
 * That listener hears onInitLoadingFinished once every state is loaded. changeSetting stores the
 * new value immediately and keeps the previous one; its callback then either commits the new
 * value, restores the old one, or reloads the setting when the subclass asks for a refresh.
 */
package ru.lorrevio.client.v2.domain.settings.viewmodel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;

public abstract class SettingsViewModel<T extends SettingsViewModel.SettingType> {
    /**
     * Computed from the runtime class, so a subclass logs under its own simple name; field
     * initializers run before the constructor body, so log() already works inside the constructor.
     */
    public final String logTag = this.getClass().getSimpleName();

    public interface SettingType {}

    /**
     * Every callback receives the same setting key that the view model was called with, so a
     * listener can refresh just the affected control.
     */
    public interface SettingsModelListener<T> {
        void onInitLoadingStarted();
        void onInitLoadingFinished();
        void onSettingSuccessInited(T type);
        void onSettingFailedInited(T type);
        void onSettingStartUpdating(T type);
        void onSettingSuccessUpdated(T type);
        void onSettingFailedUpdated(T type);
    }

    /**
     * Only one listener is kept; every notify method checks it for null, so events raised while no
     * one is subscribed are dropped rather than queued.
     */
    @Nullable
    public SettingsModelListener<T> listener = null;

    /**
     * Replaces any earlier listener instead of adding a second one.
     */
    public final void subscribe(SettingsModelListener<T> listener) {
        log("subscribe");
        this.listener = listener;
    }

    public final void unsubscribe() {
        log("unsubscribe");
        this.listener = null;
    }

    // ---------------------------------------------------------------------------------------------

    public class SettingState {
        /**
         * loaded becomes true only after a successful load; valid is false while a change is in
         * flight and true once it is committed or rolled back.
         */
        public boolean loaded = false;
        public boolean valid = false;

        @NonNull
        public Object value;

        /**
         * Holds the last value the server accepted; during a change it is the value restored on
         * failure, for example false while value holds the pending true.
         */
        @NonNull
        public Object committedValue;

        public SettingState(@NonNull Object value) {
            this.value = value;
            this.committedValue = value;
        }
    }

    /**
     * Keyed by every type from getSettingTypes, so getState returns null only for a key missing
     * from that array.
     */
    public final Map<T, SettingState> states = new HashMap<T, SettingState>();

    // ---------------------------------------------------------------------------------------------

    public abstract T[] getSettingTypes();

    @NonNull
    public abstract Object getDefaultValue(T type);

    /**
     * The cast is unchecked and R is chosen by the caller, so a wrong R fails with
     * ClassCastException where the result is used, not here.
     */
    @NonNull
    public <R> R getSettingValue(T type) {
        return (R) getState(type).value;
    }


    // ---------------------------------------------------------------------------------------------

    public SettingsViewModel() {
        // Runs inside the base constructor, before subclass fields are initialized, so
        // getSettingTypes and getDefaultValue must not depend on subclass fields.
        for (T type : getSettingTypes()) {
            states.put(type, new SettingState(getDefaultValue(type)));
        }
    }

    /**
     * Each type gets its own load callback; the loading-finished event comes later from
     * notifySettingSuccessLoaded, once every state has loaded.
     */
    public final void init(ViewMediator mediator) {
        log("init");
        notifyInitLoadingStarted();
        for (T type : getSettingTypes()) {
            initSetting(mediator, type, createLoadCallback(type));
        }
    }

    public abstract void initSetting(ViewMediator mediator, T type, Callbacks.ObjectCallback callback);

    public abstract Object mapServerValue(T type, Object object);

    /**
     * The local state is changed before the request is sent, so the view shows the new value at
     * once with valid false.
     */
    public final void changeSetting(ViewMediator mediator, T type, Object value) {
        log("change settings, type = " + type.toString());
        notifySettingStartUpdating(type, value);
        changeSettingImpl(mediator, type, value,
                isNeedToRefreshSettingAfterUpdate(type)
                        ? createRefreshingCallback(mediator, type)
                        : createUpdateCallback(type)
        );
    }

    /**
     * Returning true makes a successful change reload the setting through initSetting instead of
     * committing the sent value.
     */
    public boolean isNeedToRefreshSettingAfterUpdate(T type) {
        return false;
    }

    public abstract void changeSettingImpl(ViewMediator mediator, T type, Object value, Callbacks.SettingChangeCallback callback);

    public final SettingState getState(T type) {
        return states.get(type);
    }

    /**
     * On success the raw server object goes through mapServerValue before it is stored; on error
     * the state keeps its current value and stays not loaded.
     */
    public final Callbacks.ObjectCallback createLoadCallback(final T type) {
        return new Callbacks.ObjectCallback() {
            @Override
            public void onError(@Nullable ProcessErrorInfo info) {
                log("setting get error, type = " + type.toString());
                notifySettingFailedLoaded(type);
            }

            @Override
            public void onObjectReceived(Object object) {
                log("setting get success, type = " + type.toString());
                notifySettingSuccessLoaded(type, mapServerValue(type, object));
            }
        };
    }

    public final Callbacks.SettingChangeCallback createUpdateCallback(final T type) {
        return new Callbacks.SettingChangeCallback() {
            @Override
            public void onError(@Nullable ProcessErrorInfo info) {
                log("setting change error, type = " + type.toString());
                notifySettingFailedUpdated(type);
            }

            @Override
            public void onSettingsChangeSuccess() {
                log("setting change success, type = " + type.toString());
                notifySettingSuccessUpdated(type);
            }
        };
    }

    /**
     * The mediator is held weakly so a pending request does not keep it alive after the view is
     * gone.
     */
    public final Callbacks.SettingChangeCallback createRefreshingCallback(ViewMediator mediator, final T type) {
        final WeakReference<ViewMediator> mediatorRef = new WeakReference<ViewMediator>(mediator);
        return new Callbacks.SettingChangeCallback() {
            @Override
            public void onError(@Nullable ProcessErrorInfo info) {
                log("setting change error, type = " + type.toString());
                notifySettingFailedUpdated(type);
            }

            @Override
            public void onSettingsChangeSuccess() {
                log("setting change success, type = " + type.toString());

                // If the mediator has already been collected, no reload runs and the state keeps
                // valid false. Otherwise the reload's load callback overwrites value and
                // committedValue and sets valid to true.
                ViewMediator currentMediator = mediatorRef.get();
                if (currentMediator != null) {
                    initSetting(currentMediator, type, createLoadCallback(type));
                }
            }
        };
    }

    // ---------------------------------------------------------------------------------------------

    public boolean isLoaded(T type) {
        return getState(type).loaded;
    }

    public boolean isValid(T type) {
        return getState(type).valid;
    }

    /**
     * A failed load never sets loaded, so the finished event is raised only after every type has
     * loaded successfully. It is raised again whenever a later successful load, such as a refresh,
     * finds all states loaded.
     */
    public final boolean isAllLoaded() {
        for(SettingState state : states.values()) {
            if (!state.loaded) {
                return false;
            }
        }

        return true;
    }

    // ---------------------------------------------------------------------------------------------

    public final void notifyInitLoadingStarted() {
        log("notifyInitLoadingStarted");
        if (listener != null) {
            listener.onInitLoadingStarted();
        }
    }

    public final void notifyInitLoadingFinished() {
        log("notifyInitLoadingFinished");
        if (listener != null) {
            listener.onInitLoadingFinished();
        }
    }

    public final void notifySettingSuccessLoaded(T type, Object value) {
        log("notifySettingSuccessLoaded, type = " + type.toString());

        // A fresh server value replaces both the shown and the committed value, discarding any
        // pending local change.
        SettingState state = getState(type);
        state.loaded = true;
        state.valid = true;
        state.value = value;
        state.committedValue = value;

        if (listener != null) {
            listener.onSettingSuccessInited(type);
        }

        if (isAllLoaded()) {
            notifyInitLoadingFinished();
        }
    }

    /**
     * The state is left untouched, so the setting keeps its default or earlier value with loaded
     * still false.
     */
    public final void notifySettingFailedLoaded(T type) {
        log("notifySettingFailedLoaded, type = " + type.toString());

        if (listener != null) {
            listener.onSettingFailedInited(type);
        }
    }

    public final void notifySettingStartUpdating(T type, Object value) {
        log("notifySettingStartUpdating, type = " + type.toString());

        SettingState state = getState(type);
        // The order matters: the current value is saved into committedValue before it is
        // overwritten. For example, a value of false changed to true gives committedValue false
        // and value true.
        state.valid = false;
        state.committedValue = state.value;
        state.value = value;

        if (listener != null) {
            listener.onSettingStartUpdating(type);
        }
    }

    public final void notifySettingSuccessUpdated(T type) {
        log("notifySettingSuccessUpdated, type = " + type.toString());

        SettingState state = getState(type);

        // Accepts the pending value, so a later failed change rolls back to it.
        state.committedValue = state.value;
        state.valid = true;

        if (listener != null) {
            listener.onSettingSuccessUpdated(type);
        }
    }

    public final void notifySettingFailedUpdated(T type) {
        log("notifySettingFailedUpdated, type = " + type.toString());

        SettingState state = getState(type);

        // Restores the value saved when the update started; in the earlier example value returns
        // from true to false.
        state.value = state.committedValue;
        state.valid = true;

        if (listener != null) {
            listener.onSettingFailedUpdated(type);
        }
    }

    public final void log(String message) {
        LogHelper.i(logTag, message);
    }
}
