/*
 * Feeds a RecyclerView with notification subscription rows. It holds the current list, creates a
 * view holder for each row with the shared toggle listener, and binds each position to its item.
 * addAll swaps in the whole list at once.
 */
package ru.lorrevio.client.v2.view.settings.notifications.subscriptions;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.network.api.data.notification.subscriptions.INotificationSubscription;

public class SubscriptionGroupsAdapter extends RecyclerView.Adapter<NotificationSubscriptionViewHolder> {

    /**
     * Starts as an empty immutable list, so getItemCount returns 0 before any data arrives.
     */
    public List<INotificationSubscription> items = Collections.emptyList();
    public final OnToggleItemListener toggleListener;

    public SubscriptionGroupsAdapter(OnToggleItemListener toggleListener) {
        this.toggleListener = toggleListener;
    }

    @Override
    public NotificationSubscriptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NotificationSubscriptionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_subscription_item, null), toggleListener);
    }

    @Override
    public void onBindViewHolder(NotificationSubscriptionViewHolder holder, int position) {
        holder.bindTo(getItem(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addAll(List<INotificationSubscription> items) {
        // Keeps the caller's list itself, not a copy, and redraws every row because no per-item
        // change is reported.
        this.items = items;
        notifyDataSetChanged();
    }

    public final INotificationSubscription getItem(int position) {
        return items.get(position);
    }

    public interface OnToggleItemListener {
        void toggled(INotificationSubscription subscription);
    }
}
