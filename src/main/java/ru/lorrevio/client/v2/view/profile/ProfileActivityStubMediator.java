/*
 * Mediates for ProfileActivityStub. It fetches the login controller on creation, listens for
 * feature photo events and performs logout. A logout click goes to LoginController.doLogout with
 * logoutCallback. On success the callback opens the start screen in a new, cleared task, while
 * errors are only logged. A feature photo change event that carries a positive purchase count
 * makes the activity show a success snackbar.
 */
package ru.lorrevio.client.v2.view.profile;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import java.util.Arrays;
import java.util.List;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.MambaNavigationUtils;
import ru.lorrevio.client.v2.controlles.ControllersProvider;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.controlles.login.LoginController;
import ru.lorrevio.client.v2.event.EventConfig;
import ru.lorrevio.client.v2.event.EventListener;
import ru.lorrevio.client.v2.view.mediators.ActivityMediator;
import ru.lorrevio.client.v2.view.profile.account.AccountScreenCommon;

public class ProfileActivityStubMediator extends ActivityMediator<ProfileActivityStub> implements EventListener, AccountScreenCommon.LogoutClickListener {
	public final static String LOG_TAG = "ProfileActivityStubMediator";

    public LoginController loginController;

    @Override
    public void onMediatorCreate() {

        // Fetched once here, and logout depends on it, so logout must not run before
        // onMediatorCreate.
        loginController = ControllersProvider.getInstance().getController(LoginController.class);
    }

    @Override
    public void onMediatorStart() { }

    @Override
    public void onMediatorStop() { }

    @Override
    public void onMediatorDestroy() { }

    @Override
    public void onNavigationUpdate(int prevId, int currentId) {
    }

    /**
     * Lists only the feature photo category, the one onDataUpdate handles.
     */
    @Override
    public List<Integer> defineSourceCategories() {
        return Arrays.asList(EventConfig.FEATURE_PHOTO);
    }

	public void onSettingsMenuItemClick(FragmentActivity activity) {
		AccountScreenCommon.onSettingsMenuItemClick(activity);
	}

    @Override
    public void onLogoutClick() {

        logout();
    }

	/**
	 * Do logout. Execute logout via logout controller, redirect to start screen.
	 */
	public void logout() {
		LogHelper.i(LOG_TAG, "Do logout");
        loginController.doLogout(this, logoutCallback);
	}

    /**
     * Starts the start screen from the application context, which requires FLAG_ACTIVITY_NEW_TASK.
     * Combined with CLEAR_TASK, this removes the existing back stack, profile included.
     */
    public Callbacks.LogOutCallback logoutCallback = new Callbacks.LogOutCallback() {
        @Override
        public void onLogout(String logoutMessage) {

            LogHelper.d(LOG_TAG, "On logout complete");

            Intent intent = MambaNavigationUtils.openStartScreen(MambaApplication.getContext(), false);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setAction("show.splash.with.buttons");
            MambaApplication.getContext().startActivity(intent);
        }

        @Override
        public void onLogoutError(@Nullable String reason) {

            LogHelper.e(LOG_TAG, "On logout error: " + reason);
        }

        @Override
        public void onError(@Nullable ProcessErrorInfo errorInfo) {

            LogHelper.e(LOG_TAG, "On logout unknown error: " + errorInfo);
        }
    };

    @Override
    public void onDataUpdate(int eventType, int sourceType, @Nullable Bundle data) {
        // Only SOURCE_CHANGE with a bundle carries the purchase count. getInt returns 0 for a
        // missing key, so the snackbar is not shown.
        if (sourceType == EventConfig.SOURCE_CHANGE && data != null) {
            int feauturesPurchased = data.getInt("out_bundle_key_total_features_purchased");
            // mView is null while no activity is attached, and the event is then dropped.
            if (feauturesPurchased > 0 && mView != null) {
                mView.showPhotoSuccessSnackbar(feauturesPurchased);
            }
        }
    }

}
