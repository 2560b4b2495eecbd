/*
 * Carries out the two actions of the restore-account screen: restoring the deleted profile through
 * DeleteController and logging out through LoginController. Both controllers are fetched in
 * onMediatorCreate. Results come back through the two callback fields, which drive the fragment:
 * restore success closes the screen, restore failures show a snackbar, and logout success restarts
 * the app at its start screen.
 */
package ru.lorrevio.client.v2.view.blocking;

import android.content.Intent;

import androidx.annotation.Nullable;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.R;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.MambaNavigationUtils;
import ru.lorrevio.client.v2.controlles.ControllersProvider;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.controlles.delete.DeleteController;
import ru.lorrevio.client.v2.controlles.login.LoginController;
import ru.lorrevio.client.v2.view.mediators.FragmentMediator;

public class RestoreAccountFragmentMediator extends FragmentMediator<RestoreAccountFragment> {
    public static final String TAG = RestoreAccountFragmentMediator.class.getSimpleName();

    /**
     * Set in onMediatorCreate and cleared in onMediatorDestroy, so restoreAccount may run only
     * between those two calls.
     */
    public DeleteController deleteController;
    public LoginController loginController;

    public void doLogOut() {
        logInfo("Do logout");
        loginController.doLogout(this, logOutCallback);
    }

    public Callbacks.LogOutCallback logOutCallback = new Callbacks.LogOutCallback() {
        @Override
        public void onLogout(String downloaderId) {
            logInfo("On logout complete");
            // The intent is started from the application context, which is why
            // FLAG_ACTIVITY_NEW_TASK is needed. CLEAR_TASK together with it drops every existing
            // activity, so back cannot return to the blocking screen.
            Intent intent = MambaNavigationUtils.openStartScreen(MambaApplication.getContext(), false);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setAction("show.splash.with.buttons");
            MambaApplication.getContext().startActivity(intent);
        }

        @Override
        public void onError(@Nullable ProcessErrorInfo errorInfo) {
            // Both logout failure paths only write to the log; nothing is shown on screen.
            logInfo("On logout unknown error: " + errorInfo);
        }

        @Override
        public void onLogoutError(@Nullable String errorMessage) {
            logInfo("On logout error: " + errorMessage);
        }
    };

    @Override
    public void onMediatorCreate() {
        deleteController = ControllersProvider.getInstance().getController(DeleteController.class);
        loginController = ControllersProvider.getInstance().getController(LoginController.class);
    }

    @Override
    public void onMediatorStart() {
    }

    @Override
    public void onMediatorStop() {

    }

    @Override
    public void onMediatorDestroy() {
        // Unsubscribes this mediator, which restoreAccount passed as the caller, before dropping
        // the controller.
        if (deleteController != null) {
            deleteController.unsubscribe(this);
        }
        deleteController = null;
    }

    public void restoreAccount() {
        deleteController.restoreProfile(this, restoreCallback);
    }

    public Callbacks.RestoreCallback restoreCallback = new Callbacks.RestoreCallback() {
        @Override
        public void onRestoreError() {
            logInfo("On restore error");
            // A restore failure and a generic error both show the same retry message.
            mView.showSnackbar(mView.getString(R.string.error_unknown_try_begin));
        }

        @Override
        public void onRestoreSuccess() {
            logInfo("Success account restore");
            // Success finishes the host activity, which ends the blocking screen.
            mView.closeView();
        }

        @Override
        public void onError(@Nullable ProcessErrorInfo errorInfo) {
            logInfo("On restore unknown error: " + errorInfo);
            mView.showSnackbar(mView.getString(R.string.error_unknown_try_begin));
        }
    };

    public void logInfo(String message) {
        LogHelper.i(TAG, message);
    }

}
