/*
 * Shows the user's notification subscriptions as a list that switches between loading, content and
 * error panels. The mediator drives it by passing loaded items to addSubscriptions and choosing
 * the panel through the LceView methods. The list adapter reports toggles back to the mediator,
 * and the retry button calls onRetry. Views are bound in onCreateView, so these methods need the
 * view to exist before they run.
 */
package ru.lorrevio.client.v2.view.settings.notifications.subscriptions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.network.api.data.notification.subscriptions.INotificationSubscription;
import ru.lorrevio.client.v2.view.fragments.BaseFragment;
import ru.lorrevio.client.v2.view.support.content.LceView;
import ru.lorrevio.client.v2.view.widget.BetterViewAnimator;

public class NotificationSubscriptionsFragment extends BaseFragment<NotificationSubscriptionsFragmentMediator> implements LceView {

    public static final String TAG = NotificationSubscriptionsFragment.class.getSimpleName();

    @BindView(R.id.notification_subscriptions_view_animator)
    BetterViewAnimator mViewAnimator;
    @BindView(R.id.notification_subscriptions_content)
    View mContent;
    @BindView(R.id.notification_subscriptions_progress)
    View mProgress;
    @BindView(com.wamba.client.R.id.page_error)
    View mError;
    @BindView(com.wamba.client.R.id.error_retry_button)
    View mRetryButton;
    @BindView(R.id.notification_subscriptions_recycler_view)
    RecyclerView mSubscriptionsList;

    /**
     * Kept on the fragment rather than the view, so it is made once in onCreate and reattached
     * each time onCreateView builds a new view.
     */
    public SubscriptionGroupsAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The mediator is passed as the adapter's toggle listener, which the adapter hands to each
        // view holder it creates.
        adapter = new SubscriptionGroupsAdapter(mMediator);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.notification_subscriptions_fragment, container, false);
        // Fills the @BindView fields from the inflated layout; the list and retry setup below read
        // them, so this must come first.
        ButterKnife.bind(this, rootView);

        mSubscriptionsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSubscriptionsList.setHasFixedSize(true);
        mSubscriptionsList.setAdapter(adapter);

        mRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMediator.onRetry();
            }
        });

        return rootView;
    }

    public static NotificationSubscriptionsFragment newInstance() {
        Bundle bundle = new Bundle();
        NotificationSubscriptionsFragment notificationSubscriptionsFragment = new NotificationSubscriptionsFragment();
        notificationSubscriptionsFragment.setArguments(bundle);
        return  notificationSubscriptionsFragment;
    }

    @Override
    public NotificationSubscriptionsFragmentMediator createMediator() {
        return new NotificationSubscriptionsFragmentMediator();
    }


    public void addSubscriptions(List<INotificationSubscription> subscriptions) {
        // Replaces the adapter's whole list with the given one rather than appending to it.
        adapter.addAll(subscriptions);
    }

    @Override
    public void showContent() {
        mViewAnimator.setDisplayedChildId(mContent.getId());
    }

    @Override
    public void showError() {
        mViewAnimator.setDisplayedChildId(mError.getId());

    }

    @Override
    public void showLoading() {
        mViewAnimator.setDisplayedChildId(mProgress.getId());
    }
}
