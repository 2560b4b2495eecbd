/*
 * Hosts the notification subscriptions screen. It inflates a layout with a fragment container,
 * sets up the toolbar and places the subscriptions fragment in the container. Toolbar navigation
 * clicks go to the mediator, which calls back into onBackPressed. As a result, toolbar back and
 * system back both report the exit to the mediator before the activity closes.
 */
package ru.lorrevio.client.v2.view.settings.notifications.subscriptions;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.view.activities.BaseActivity;

public class NotificationSubscriptionsActivity extends BaseActivity<NotificationSubscriptionsActivityMediator> {

    @BindView(R.id.notification_subscriptions_fragment_container)
    View mFragmentContainer;

    /**
     * Builds a plain explicit intent with no extras.
     */
    public static Intent getIntent(Context context){
        return new Intent(context, NotificationSubscriptionsActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_subscriptions_activity);
        ButterKnife.bind(this);

        initToolbar();

        final FragmentManager fragmentManager = getSupportFragmentManager();

        // After the activity is recreated, the fragment manager restores the existing fragment
        // under this tag, so this check keeps a second copy from being added.
        if (fragmentManager.findFragmentByTag(NotificationSubscriptionsFragment.TAG) == null) {
            NotificationSubscriptionsFragment fragment = NotificationSubscriptionsFragment.newInstance();
            fragmentManager.beginTransaction()
                    .replace(mFragmentContainer.getId(), fragment, NotificationSubscriptionsFragment.TAG)
                    .commit();
        }
    }

    @Override
    public NotificationSubscriptionsActivityMediator createMediator() {
        return new NotificationSubscriptionsActivityMediator();
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        mToolbar.setTitle(R.string.notification_subscriptions_title_activity);
        // The mediator is the click listener, so toolbar back runs its onClick and not the default
        // navigation handling.
        mToolbar.setNavigationOnClickListener(mMediator);
    }

    @Override
    public void onBackPressed() {
        // The mediator's exit event is sent before the default back handling runs.
        mMediator.onExitRequest();
        super.onBackPressed();
    }
}
