/*
 * Connects the fragment's view fields to views in an inflated layout and clears them again. The
 * constructor looks up each id in source and assigns the match, checking the type for the animator
 * and the list. unbind sets those fields to null so the fragment stops holding the views.
 */
package ru.lorrevio.client.v2.view.settings.notifications.subscriptions;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.view.widget.BetterViewAnimator;

public class NotificationSubscriptionsFragment_ViewBinding implements Unbinder {
  public NotificationSubscriptionsFragment fragment;

  @UiThread
  public NotificationSubscriptionsFragment_ViewBinding(NotificationSubscriptionsFragment fragment,
      View source) {
    this.fragment = fragment;
    // Required lookups throw if the id is missing from source or the view has the wrong type, so
    // the layout must contain all six ids.
    fragment.mViewAnimator = Utils.findRequiredViewAsType(source, R.id.notification_subscriptions_view_animator, "field 'mViewAnimator'", BetterViewAnimator.class);
    fragment.mContent = Utils.findRequiredView(source, R.id.notification_subscriptions_content, "field 'mContent'");
    fragment.mProgress = Utils.findRequiredView(source, R.id.notification_subscriptions_progress, "field 'mProgress'");
    fragment.mError = Utils.findRequiredView(source, com.wamba.client.R.id.page_error, "field 'mError'");
    fragment.mRetryButton = Utils.findRequiredView(source, com.wamba.client.R.id.error_retry_button, "field 'mRetryButton'");
    fragment.mSubscriptionsList = Utils.findRequiredViewAsType(source, R.id.notification_subscriptions_recycler_view, "field 'mSubscriptionsList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationSubscriptionsFragment target = fragment;
    // A second unbind throws, since the first one clears fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    fragment = null;

    target.mViewAnimator = null;
    target.mContent = null;
    target.mProgress = null;
    target.mError = null;
    target.mRetryButton = null;
    target.mSubscriptionsList = null;
  }
}
