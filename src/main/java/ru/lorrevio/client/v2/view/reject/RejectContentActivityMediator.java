/*
 * Drives the reject-content screen; its state is the content type passed in by the activity. It
 * turns back presses, toolbar navigation clicks and fragment callbacks into calls on the activity:
 * close, logout dialog, loading or form. State is set from initialState only in onMediatorStart;
 * until then it holds Java's default 0, which back handling treats as a plain close. Previous/next
 * navigation publishes an open-profile event with the neighbouring profile id and finishes the
 * screen. Logout first unregisters push and only then logs the account out.
 */
package ru.lorrevio.client.v2.view.reject;

import android.os.Bundle;
import android.view.View;

import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.LoginUtils;
import ru.lorrevio.client.v2.analytics.AnalyticManager;
import ru.lorrevio.client.v2.controlles.ControllersProvider;
import ru.lorrevio.client.v2.controlles.reject.RejectContentController;
import ru.lorrevio.client.v2.event.EventConfig;
import ru.lorrevio.client.v2.injection.component.ApplicationComponent;
import ru.lorrevio.client.v2.view.mediators.ActivityGcmMediator;
import ru.lorrevio.client.v2.view.profile.NavigationEssence;
import ru.lorrevio.client.v2.view.profile.ProfileFragment;
import ru.lorrevio.client.v2.view.settings.notifications.subscriptions.NotificationSubscriptionsController;

public class RejectContentActivityMediator extends ActivityGcmMediator<RejectContentActivity> implements
        RejectContentActivity.NavigateFromActivityListener, View.OnClickListener, RefreshListener,
        RejectContentFragment.OnRejectContentFragmentListener, ActivityGcmMediator.GCMScreen {

    public static final String TAG = RejectContentActivityMediator.class.getSimpleName();

    public RejectContentController contentController;
    /**
     * The content type in force, which alone selects what onBackPressed does.
     */
    public int state;
    public final int initialState;

    public final void changeState(int newState) {
        LogHelper.v(TAG, "Mediator current state has been set to: " + newState);
        state = newState;
    }

    public RejectContentActivityMediator(int initialState) {
        this.initialState = initialState;
    }

    @Override
    public void onMediatorStart() {
        changeState(initialState);
    }

    @Override
    public void onMediatorCreate() {
        super.onMediatorCreate();
        contentController = ControllersProvider.getInstance().getController(RejectContentController.class);
    }

    @Override
    public void onMediatorDestroy() {
        super.onMediatorDestroy();

        // Checked for null so destroy still works when no controller was obtained.
        if (contentController != null) {
            contentController.unsubscribe(this);
        }

        contentController = null;
    }

    @Override
    public void onBackPressed() {
        // Example: type 2 sends a "back" analytics event, then falls into the logout dialog; 5 and
        // 7 show the dialog without the event; 0, 1, 3 and 6 close the screen; -1 from a missing
        // extra reaches default.
        switch (state) {
            case 0:
            case 1:
            case 3:
            case 6:
                mView.closeView();
                break;
            case 2:
            case 4:
                AnalyticManager.sendProfileBlockedButtonEvent("back");
                // falls through to the logout dialog
            case 5:
            case 7:
                mView.openLogOutDialog();
                break;
            default:
                LogHelper.w(TAG, "Mediator is in an unknown state! Click event skipped");
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // The toolbar's navigation icon acts exactly like the system back button.
        onBackPressed();
    }

    @Override
    public void onStartLoading() {
        mView.showLoading();
    }

    @Override
    public void onStopLoading() {
        mView.showForm();
    }

    @Override
    public void onViewClosed() {
        mView.closeView();
    }

    @Override
    public void onRefresh() {
        // Progress is shown before the fragment refresh starts; onStopLoading switches back to the
        // form.
        mView.showLoading();
        mView.refreshFragment();
    }

    public void openPreviousProfile() {
        NavigationEssence navigationEssence = mView.getNavigationEssence();
        // The id is passed on as is; a -1 is kept out only because updateNavigationButtons
        // disables that item.
        if (navigationEssence != null) {
            openProfile(
                    navigationEssence.getSearchProfilePrevId(),
                    navigationEssence.getSearchProfileLastId(),
                    navigationEssence.getSearchTimestamp());
        }
    }

    public void openNextProfile() {
        NavigationEssence navigationEssence = mView.getNavigationEssence();
        if (navigationEssence != null) {
            openProfile(
                    navigationEssence.getSearchProfileNextId(),
                    navigationEssence.getSearchProfileLastId(),
                    navigationEssence.getSearchTimestamp());
        }
    }

    /**
     * Packs the target profile, the last id and the search timestamp into a Bundle, sends it as a
     * PERSONAL event with code 35, then finishes this activity.
     */
    public final void openProfile(int anketaId, int lastId, long timestamp) {
        Bundle userData = new Bundle();
        userData.putInt(ProfileFragment.EXTRA_ANKETA_ID, anketaId);
        userData.putInt("EXTRA_HIT_PLACE_CODE", 10);
        userData.putBoolean("extra.profile.from_search", true);
        userData.putLong("EXTRA_TIMESTAMP", timestamp);
        userData.putInt("EXTRA_LAST_PROFILE_ID", lastId);
        notifyDataUpdate(EventConfig.PERSONAL, 35, userData);
        mView.finish();
    }

    public void updateNavigationButtons() {
        if (mView != null && mView.getNavigationEssence() != null) {
            NavigationEssence navigationEssence = mView.getNavigationEssence();
            // -1 means there is no neighbouring profile in that direction, so that button is
            // disabled.
            if (navigationEssence.getSearchProfilePrevId() == -1) {
                mView.setPreviousEnabled(false);
            } else {
                mView.setPreviousEnabled(true);
            }
            if (navigationEssence.getSearchProfileNextId() == -1) {
                mView.setNextEnabled(false);
            } else {
                mView.setNextEnabled(true);
            }
        }
    }

    @Override
    public void injectDependencies(ApplicationComponent applicationComponent) {
        applicationComponent.inject(this);
    }

    public void onLogoutRequest() {
        // The account is logged out only in onComplete, after push unregistration has finished.
        unregisterGcm(new NotificationSubscriptionsController.OnGcmRegistrationStateChanged() {
            @Override
            public void onComplete() {
                LoginUtils.logoutAccount();
            }
        });
    }
}
