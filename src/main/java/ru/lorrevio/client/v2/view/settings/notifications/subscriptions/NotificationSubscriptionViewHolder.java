/*
 * Binds one notification subscription to a list row that shows its name and a checkbox. Checkbox
 * changes are written back into the subscription object, and then the adapter's toggle listener is
 * told. A click anywhere on the row toggles the checkbox, so row clicks and direct checkbox taps
 * follow the same path.
 */
package ru.lorrevio.client.v2.view.settings.notifications.subscriptions;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.network.api.data.notification.subscriptions.INotificationSubscription;

public class NotificationSubscriptionViewHolder extends RecyclerView.ViewHolder {

    public final SubscriptionGroupsAdapter.OnToggleItemListener listener;

    @BindView(R.id.notification_subscription_item_name)
    TextView mName;

    @BindView(R.id.notification_subscription_item_description)
    TextView mDescription;

    @BindView(R.id.notification_subscription_item_checkbox)
    CheckBox mChecked;

    public NotificationSubscriptionViewHolder(View convertView, SubscriptionGroupsAdapter.OnToggleItemListener listener) {
        super(convertView);
        ButterKnife.bind(this, convertView);
        this.listener = listener;
    }

    public void bindTo(final INotificationSubscription subscription) {
        // A row click only flips the checkbox; the checked-change listener set below handles the
        // actual change.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mChecked.toggle();
            }
        });

        mName.setText(subscription.getName());

        // The description view is hidden for every item and is never filled.
        mDescription.setVisibility(View.GONE);

        // The old listener is removed first because setChecked fires it when the state changes. On
        // a recycled row it would otherwise write the new state into the previously bound
        // subscription and report a toggle the user never made.
        mChecked.setOnCheckedChangeListener(null);
        mChecked.setChecked(subscription.isSubscribed());
        mChecked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                subscription.setSubscribed(checked);
                listener.toggled(subscription);
            }
        });

    }

}
