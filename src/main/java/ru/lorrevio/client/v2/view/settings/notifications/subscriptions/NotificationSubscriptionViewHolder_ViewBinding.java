/*
 * Assigns the view holder's three view fields from the row view and clears them again on unbind.
 */
package ru.lorrevio.client.v2.view.settings.notifications.subscriptions;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.lorrevio.client.R;

public class NotificationSubscriptionViewHolder_ViewBinding implements Unbinder {
    public NotificationSubscriptionViewHolder target;

    @UiThread
    public NotificationSubscriptionViewHolder_ViewBinding(NotificationSubscriptionViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or the view has the wrong type, so a
        // layout mismatch fails when the holder is built, not on first use.
        target.mName = Utils.findRequiredViewAsType(source, R.id.notification_subscription_item_name, "field 'mName'", TextView.class);
        target.mDescription = Utils.findRequiredViewAsType(source, R.id.notification_subscription_item_description, "field 'mDescription'", TextView.class);
        target.mChecked = Utils.findRequiredViewAsType(source, R.id.notification_subscription_item_checkbox, "field 'mChecked'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NotificationSubscriptionViewHolder target = this.target;
        // target is cleared before the fields, so a second unbind call reaches this check and
        // throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the holder's references to the row's views.
        target.mName = null;
        target.mDescription = null;
        target.mChecked = null;
    }
}
