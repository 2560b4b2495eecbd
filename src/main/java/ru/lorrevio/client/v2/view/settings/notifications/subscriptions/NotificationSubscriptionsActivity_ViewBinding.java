/*
 * Finds the activity's fragment container view and assigns it to the activity's field; unbind
 * clears that field.
 */
package ru.lorrevio.client.v2.view.settings.notifications.subscriptions;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.lorrevio.client.R;

public class NotificationSubscriptionsActivity_ViewBinding implements Unbinder {
    public NotificationSubscriptionsActivity target;

    @UiThread
    public NotificationSubscriptionsActivity_ViewBinding(NotificationSubscriptionsActivity target) {
        // With no explicit root, the search starts at the window's decor view, which covers the
        // whole content layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NotificationSubscriptionsActivity_ViewBinding(NotificationSubscriptionsActivity target, View source) {
        this.target = target;

        // findRequiredView throws if the id is not found, so a layout without the container fails
        // at bind time.
        target.mFragmentContainer = Utils.findRequiredView(source, R.id.notification_subscriptions_fragment_container, "field 'mFragmentContainer'");
    }

    @Override
    @CallSuper
    public void unbind() {
        NotificationSubscriptionsActivity target = this.target;
        // Because target is cleared first, a repeated unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFragmentContainer = null;
    }
}
