/*
 * Shows notification sections as swipeable tabs, with one NotificationsFragment per section.
 * onResume clears the stored new-notification counter. It then either requests sections from the
 * network or, if the sections field already holds them, rebuilds the pager from it.
 * loadNotifications shows the loading view and requests the groups; both the success and error
 * callbacks end in showData, which chooses between the tabbed data view and the empty view. Retry
 * and the toolbar refresh action both reload.
 */
package ru.lorrevio.client.ui.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.R;
import ru.lorrevio.client.annotation.ShowActionBar;
import ru.lorrevio.client.model.notification.NotificationSection;
import ru.lorrevio.client.model.notification.NotificationSections;
import ru.lorrevio.client.ui.ActionBarHomeAction;
import ru.lorrevio.client.ui.fragment.NotificationsFragment;
import ru.lorrevio.client.ui.widget.PagerSlidingTabStrip;
import ru.lorrevio.client.util.MambaUiUtils;
import ru.lorrevio.client.v2.analytics.AnalyticManager;
import ru.lorrevio.client.v2.network.ApiResponseCallback;
import ru.lorrevio.client.v2.network.MambaNetworkManager;
import ru.lorrevio.client.v2.network.api.data.INotifications;
import ru.lorrevio.client.v2.network.api.error.ApiError;

@ShowActionBar(homeAction = ActionBarHomeAction.GO_BACK)
public class NotificationsFeedActivity extends MambaActivity {

    public ViewPager viewPager;
    public PagerSlidingTabStrip tabStrip;
    public View dataView;
    public View emptyView;

    public NotificationSections sections;

    /**
     * A state-saving fragment adapter, so pages far from the current one may be destroyed and
     * later rebuilt through getItem.
     */
    public static class NotificationsPagerAdapter extends FragmentStatePagerAdapter {

        @NonNull
        public final List<NotificationSection> sections;

        public NotificationsPagerAdapter(FragmentManager fm, @NonNull List<NotificationSection> sections) {
            super(fm);
            this.sections = sections;
        }

        @Override
        public int getCount() {
            return sections.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each call creates a new fragment built only from the section's tag.
            return NotificationsFragment.getInstance(sections.get(position).tag);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return sections.get(position).name;
        }
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        defaultRefreshToolbar(R.string.app_menu_notifications);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event is sent before the activity closes.
                AnalyticManager.sendNotificationsScreenButtonEvent("back");
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);

        initViews();
    }

    @Override
    public IntentFilter getIntentFilter() {
        return null;
    }

    @Override
    public void onResponseReceive(Intent intent) {

    }

    @Override
    public void onRetry() {
        loadNotifications();
    }

    @Override
    public void onRefreshPressed() {
        super.onRefreshPressed();
        onRetry();
    }

    @Override
     public void onResume() {
        super.onResume();
        // The counter is reset on every resume, before any loading, so opening this screen counts
        // as having seen all notifications.
        MambaApplication.getSettings().setNewNotificationsCount(0);
        MambaApplication.getSettings().commitUpdates();
        // While sections is null, each resume sends a new request; this includes every resume
        // after a failed first load. Once a load has succeeded, later resumes reuse the held
        // sections without a request.
        if (sections == null) {
            loadNotifications();
        } else {
            showData();
        }
    }

    public final void showData() {
        showNormalView();
        // The empty view is shown when sections, its inner list, or the list's contents are
        // missing. The error callback reaches this branch when nothing was loaded before.
        if (sections != null && sections.sections != null && sections.sections.size() > 0) {
            emptyView.setVisibility(View.GONE);
            dataView.setVisibility(View.VISIBLE);
            // A new adapter is set on each call, so every resume recreates the pages from the
            // current list, and the tab strip is rebound to the pager.
            viewPager.setAdapter(new NotificationsPagerAdapter(
                    getSupportFragmentManager(), sections.sections));
            tabStrip.setViewPager(viewPager);
        } else {
            dataView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    public final void initViews() {
        viewPager = (ViewPager) findViewById(R.id.pager);
        // Keeps up to four pages on each side of the current one alive. For example, with five
        // sections the farthest page is four away, so no page is destroyed while swiping.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAnimation(null);

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        MambaUiUtils.setShadowDrawable(getResources(),
                findViewById(R.id.tabstrip_shadow), R.drawable.actionbar_shadow);

        dataView = findViewById(R.id.notifications_data);
        emptyView = findViewById(R.id.notifications_empty);
    }

    public final void loadNotifications() {
        startProgressActionAnimation();
        showLoadingView();

        // On success, the response's sections replace the field before showData runs. On error,
        // the field keeps its previous value.
        MambaNetworkManager.getInstance().getNotificationGroups(new ApiResponseCallback<INotifications>() {

            @Override
            public void onApiResponse(INotifications iNotifications) {
                sections = iNotifications.getSections();
                showData();
            }

            @Override
            public void onError(ApiError error) {
                stopProgressActionAnimation();
                showData();
            }

        });
    }
}
