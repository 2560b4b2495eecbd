/*
 * Connects a lifecycle-bound component to a shared greenrobot EventBus. subscribeToEvents
 * registers it, and onEvent then receives each posted BaseEvent on the main thread. It passes on
 * events whose category the subclass lists to that subclass's EventListener callbacks, and the
 * notify methods post data or navigation events to every registered mediator. To receive anything,
 * the subclass must implement EventListener and call subscribeToEvents, then call
 * unsubscribeFromEvents to stop. Events of type 11 become data updates and type 12 navigation
 * updates.
 */
package ru.lorrevio.client.v2.event;

import android.os.Bundle;

import androidx.annotation.Nullable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.view.activities.LifecycleProxyManager;

public class EventMediator extends LifecycleProxyManager {

    public boolean subscribed = false;

    /**
     * Shared by every mediator and filled lazily by getEventBus with the default bus, so posts
     * from one mediator reach all registered ones.
     */
    public static EventBus eventBus;

    public static EventBus getEventBus() {
        if (eventBus != null) {
            return eventBus;
        }

        return eventBus = EventBus.getDefault();
    }

    @SuppressWarnings("unchecked")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent event) {
        writeLog("On event: " + event);

        // Guards the cast below: a mediator whose class does not implement EventListener ignores
        // every event.
        if (!isEventsSupported()) {
            return;
        }

        final EventListener listener = (EventListener)this;

        // At most one delivery happens per event: a matching type-11 event breaks out of the loop
        // after delivery and type 12 returns, while other types fall to default and deliver
        // nothing.
        for (int category : listener.defineSourceCategories()) {
            if (event.getCategory() != category) {
                continue;
            }

            switch (event.getType()) {
                case 11: // событие данных
                    if (!DataEvent.class.isInstance(event)) {
                        writeLog("Unsupported event data update");
                        return;
                    }

                    listener.onDataUpdate(
                            event.getCategory(),
                            ((DataEvent)event).getAction(),
                            ((DataEvent)event).getEventArguments()
                    );

                    break;
                case 12: // событие навигации
                    if (!NavigationEvent.class.isInstance(event)) {
                        writeLog("Unsupported event data update");
                        return;
                    }

                    NavigationEvent navigationEvent = (NavigationEvent)event;

                    // Arguments reach the extended callback only when present and when the
                    // listener implements EventListenerEx; otherwise the two-argument callback
                    // runs and any arguments are dropped.
                    if (navigationEvent.hasArguments() && EventListenerEx.class.isInstance(listener)) {
                        ((EventListenerEx) listener).onNavigationUpdate(
                                navigationEvent.getCategory(),
                                navigationEvent.getAction(),
                                navigationEvent.getArguments()
                        );
                    } else {
                        listener.onNavigationUpdate(
                                navigationEvent.getCategory(),
                                navigationEvent.getAction()
                        );
                    }

                    return;
                default:
                    continue;
            }

            break;
        }
    }

    public void subscribeToEvents() {
        writeLog("Subscribe to events...");

        // This cast requires the subclass to implement EventListener, otherwise it throws
        // ClassCastException; a null or empty category list skips registration and leaves
        // subscribed false.
        List<Integer> interestedInCategories = ((EventListener)this).defineSourceCategories();

        if (interestedInCategories == null || interestedInCategories.isEmpty()) {
            writeLog("Mediator doesn't define event categories. Skip subscription");
            return;
        }

        writeLog("Mediator interested in this categories: " + interestedInCategories);

        getEventBus().register(this);

        subscribed = true;
    }

    public void unsubscribeFromEvents() {
        writeLog("Unsubscribe from events...");

        // The flag keeps unregister from running for a mediator that never registered, such as one
        // with no categories.
        if (!subscribed) {
            writeLog("Mediator isn't subscribed.");
            return;
        }

        getEventBus().unregister(this);

        subscribed = false;
    }

    public void writeLog(String msg) {
        if (!isLogEnabled()) {
            return;
        }

        LogHelper.i(getLogTag(), msg);
    }

    public String getLogTag() {
        return getClass().getSimpleName();
    }

    public boolean isEventsSupported() {
        return EventListener.class.isInstance(this);
    }

    /**
     * Subclasses override this to turn logging on; while it returns false, writeLog prints
     * nothing.
     */
    public boolean isLogEnabled() {
        return false;
    }

    public void notifyDataUpdate(@EventConfig.Category int category, @EventConfig.DataAction int action) {
        notifyDataUpdate(category, action, null);
    }

    public void notifyDataUpdate(
            @EventConfig.Category int category, @EventConfig.DataAction int action, @Nullable Bundle args
    ) {
        writeLog("On data event. Category=" + category + ". Action=" + action);

        final DataEvent event = new DataEvent(category, action, args);

        // When posted from the main thread, matching onEvent handlers run before post returns,
        // since they use ThreadMode.MAIN; from other threads they are queued to the main thread.
        getEventBus().post(event);
    }

    public void notifyNavigation(@EventConfig.Category int category, @EventConfig.NavigationAction int action) {
        writeLog("On navigation event. Category=" + category + ". Action=" + action);

        final NavigationEvent event = new NavigationEvent(category, action);

        getEventBus().post(event);
    }

    public void notifyNavigation(
            @EventConfig.Category int category, @EventConfig.NavigationAction int action, @Nullable Bundle args
    ) {
        writeLog("On navigation event. Category=" + category + ". Action=" + action);

        final NavigationEvent event = new NavigationEvent(category, action, args);

        getEventBus().post(event);
    }
}
