/*
 * Drives the deletion page through an int state that the fragment renders. initData first asks the
 * delete controller whether deletion is allowed now. A returned object shows the not-allowed
 * dialog and disables the button, while an empty reply fetches the email from the profile
 * controller to finish the initial data. Each outcome either goes through changeState or stores
 * state and reports to the data adapter, whose later representInitData or representInitError
 * renders it. The controllers are taken in onMediatorCreate and released in onMediatorDestroy, so
 * initData and deleteAccount must run between those two calls.
 */
package ru.lorrevio.client.v2.view.settings.main.delete;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.controlles.ControllersProvider;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.controlles.delete.DeleteController;
import ru.lorrevio.client.v2.controlles.profile.ProfileController;
import ru.lorrevio.client.v2.network.api.data.IDeleteAllowedResponse;
import ru.lorrevio.client.v2.network.api.data.IEmailResponse;
import ru.lorrevio.client.v2.view.mediators.FragmentMediator;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;

public class SettingsDeleteReasonFragmentMediator extends FragmentMediator<SettingsDeleteReasonFragment>
        implements ViewMediator.Representer {

    public static final String TAG = SettingsDeleteReasonFragmentMediator.class.getSimpleName();
    /**
     * Email from the email reply; when it is empty, showResult falls back to the account email
     * stored in the app settings.
     */
    public String email;
    /**
     * Holds one of the State values and survives stop and start, so onMediatorStart can render it
     * again.
     */
    public int state;

    public ViewMediator.DataPresentAdapter dataAdapter;

    public DeleteController deleteController;
    public ProfileController profileController;

    public SettingsDeleteReasonFragmentMediator() {
        state = State.NONE;
    }

    @Override
    public void onMediatorCreate() {
        // Both controllers come from the shared provider; this mediator passes itself to their
        // requests and unsubscribes on destroy.
        deleteController = ControllersProvider.getInstance().getController(DeleteController.class);
        profileController = ControllersProvider.getInstance().getController(ProfileController.class);
    }

    @Override
    public void onMediatorDestroy() {
        // Removes this mediator as a subscriber before the reference is cleared.
        if(null != deleteController) {
            deleteController.unsubscribe(this);
        }
        deleteController = null;

        if(null != profileController) {
            profileController.unsubscribe(this);
        }
        profileController = null;
    }

    @Override
    public void onMediatorStart() {
        // Renders the saved state again after a stop, since changeState skips drawing while
        // mViewStopped is set.
        changeState(state);
    }

    @Override
    public void onMediatorStop() {

    }

    @Override
    public void initData(ViewMediator.DataPresentAdapter dataAdapter) {
        this.dataAdapter = dataAdapter;
        // Starts the initial load; the answer arrives in deleteAllowedCallback, which may chain on
        // to requestEmail.
        deleteController.checkDeleteAllowed(this, deleteAllowedCallback);
    }

    @Override
    public void representInitData() {
        // Both init outcomes only render the state that the callbacks have already stored.
        changeState(state);
    }

    @Override
    public void representInitError(int errorCode) {
        changeState(state);
    }

    public void deleteAccount() {
        // The state is not changed before the request, so the page keeps its current panes until
        // deleteCallback answers.
        deleteController.requestAccountRemoval(this, deleteCallback);
    }

    public void changeState(int state) {
        this.state = state;
        log("Change state to: " + state);

        // The state is always stored, but drawing waits until the view has started.
        if (!mViewStopped) {
            showResult();
        }
    }

    public final void showResult() {
        LogHelper.v(getLogTag(), "Show results: " + state);
        // Without a view the state stays stored and is drawn on the next start.
        if (mView == null) {
            return;
        }

        // NONE shares the value 0 with LOADING, so the starting state renders as loading; any
        // value outside the three cases draws nothing.
        switch (state) {
            case State.LOADING:
                log("Show loading state as result");
                mView.onLoading();
                break;

            case State.IDLE:
                log("Show idle state as result");
                // For example, if the email reply carried an empty address, the account email kept
                // in settings is shown instead.
                mView.onIdle(TextUtils.isEmpty(email) ?
                        MambaApplication.getSettings().getAccountEmail() : email);
                break;

            case State.ERROR:
                mView.showError();
                break;
        }
    }

    public final void requestEmail() {
        profileController.getMyEmail(this, emailCallback);
    }

    /**
     * Answers the deletion check: an object means deletion is blocked until the time it carries,
     * and an empty reply means it is allowed.
     */
    public Callbacks.ObjectCallbackWithEmpty<IDeleteAllowedResponse> deleteAllowedCallback = new Callbacks.ObjectCallbackWithEmpty<IDeleteAllowedResponse>() {
        @Override
        public void onError(@Nullable ProcessErrorInfo errorInfo) {
            log("Error = " + errorInfo);

            state = State.ERROR;
            // The code -1 is passed along; representInitError ignores it and renders the ERROR
            // state stored just above.
            dataAdapter.onDataInitError(-1);
        }

        @Override
        public void onObjectReceived(IDeleteAllowedResponse representation) {
            log("Is too often delete");
            // This branch goes straight to changeState and never calls the data adapter, so no
            // email is fetched.
            mView.showNotAllowedDialog(representation.willBeAllowedAt());
            mView.disableActions();
            changeState(State.IDLE);
        }

        @Override
        public void onObjectEmpty() {
            requestEmail();
        }
    };

    /**
     * Handles the removal result; success and the email error both return to IDLE, so only onError
     * shows the error pane.
     */
    public Callbacks.SettingDeleteCallback deleteCallback = new Callbacks.SettingDeleteCallback() {
        @Override
        public void onDeleteSuccess() {
            log("Success delete");
            // The button is disabled before the dialog appears so it cannot be pressed again, and
            // the dialog's button then leaves the page.
            mView.disableActions();
            mView.showDeletedDialog();
            changeState(State.IDLE);
        }

        @Override
        public void onEmailError() {
            mView.showEmailErrorToast();
            changeState(State.IDLE);
        }

        @Override
        public void onError(@Nullable ProcessErrorInfo errorInfo) {
            changeState(State.ERROR);
        }
    };

    /**
     * Finishes the initial load once deletion is allowed: the email and IDLE are stored, then the
     * adapter leads to representInitData drawing them.
     */
    public Callbacks.ObjectCallback<IEmailResponse> emailCallback = new Callbacks.ObjectCallback<IEmailResponse>() {
        @Override
        public void onError(@Nullable ProcessErrorInfo errorInfo) {
            log("Error = " + errorInfo);

            state = State.ERROR;
            dataAdapter.onDataInitError(-1);
        }

        @Override
        public void onObjectReceived(IEmailResponse representation) {
            email = representation.getEmail();
            log("Email from server = " + email);

            state = State.IDLE;
            dataAdapter.onDataInitComplete();
        }
    };

    public final void log(String message) {
        LogHelper.i(TAG, message);
    }

    /**
     * Plain int constants compared in showResult's switch; NONE and LOADING are both 0.
     */
    private class State {
        public static final int NONE = 0;
        public static final int LOADING = 0;
        public static final int IDLE = 1;
        public static final int ERROR = -1;
    }
}
