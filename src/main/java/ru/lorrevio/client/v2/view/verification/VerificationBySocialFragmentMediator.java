/*
 * Runs the social-network verification flow behind VerificationBySocialFragment and reports its
 * outcome. On create it subscribes a verification handler to the view; initData then fetches the
 * verification controller and asks the handler for a social access token. When the token arrives,
 * verificationCallback sends it with the stored account password to the controller, and
 * socialCallback turns the controller's answer into init-complete or init-error reports on the
 * data adapter. Errors appear either as the fragment's error page or as a dialog whose dismissal
 * navigates back, and state picks which page showResult displays.
 */
package ru.lorrevio.client.v2.view.verification;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.jetbrains.annotations.NotNull;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.R;
import ru.lorrevio.client.auth.AppAccountManager;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.MambaUiUtils;
import ru.lorrevio.client.v2.controlles.ControllersProvider;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.controlles.realstatus.VerificationController;
import ru.lorrevio.client.v2.domain.social.VerificationHandler;
import ru.lorrevio.client.v2.domain.social.VerificationHandlerProvider;
import ru.lorrevio.client.v2.event.EventConfig;
import ru.lorrevio.client.v2.view.mediators.FragmentMediator;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;
import ru.lorrevio.client.v2.view.support.dialog.AlertDialog;
import ru.lorrevio.client.v2.view.support.dialog.DialogManager;

public class VerificationBySocialFragmentMediator extends FragmentMediator<VerificationBySocialFragment>
        implements ViewMediator.Representer {

    /**
     * Source-only marker for the three failure kinds passed to representInitError and
     * showErrorDialog.
     */
    @IntDef({
      ERROR_ACCOUNT_FOUL,
      ERROR_ACCOUNT_ALREADY_IN_USE,
      ERROR_API
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface VerificationError {}

    protected static final String TAG = "VerificationBySocialFragmentMediator";

    /**
     * These share the values 0 to 2 with the screen states but are a separate set; only ERROR_API
     * leads to the error page.
     */
    protected static final int ERROR_ACCOUNT_FOUL = 0;
    protected static final int ERROR_ACCOUNT_ALREADY_IN_USE = 1;
    protected static final int ERROR_API = 2;

    public VerificationController verificationController;
    public ViewMediator.DataPresentAdapter dataPresentAdapter;
    public VerificationHandler verificationHandler;

    /**
     * Starts as STATE_LOADING, so the screen begins in loading.
     */
    public @VerificationBySocialFragment.State int state;

    public VerificationBySocialFragmentMediator() {
        super();

        state = VerificationBySocialFragment.STATE_LOADING;
    }

    @Override
    public void onMediatorStart() {
        // do nothing
    }

    @Override
    public void onMediatorStop() {
        // do nothing
    }

    @Override
    public void initData(ViewMediator.DataPresentAdapter dataPresentAdapter) {
        this.dataPresentAdapter = dataPresentAdapter;

        // Stays null if initData never runs; onMediatorDestroy allows for that.
        verificationController = ControllersProvider.getInstance().getController(VerificationController.class);

        // Uses verificationHandler, so onMediatorCreate must already have run.
        startTokenReceiving();
    }

    @Override
    public void onMediatorCreate() {
        verificationHandler = new VerificationHandlerProvider().createVerificationHandler();
        // The handler gets the fragment and reports back through verificationCallback.
        verificationHandler.subscribe(mView, verificationCallback);
    }

    @Override
    public void onMediatorDestroy() {
        // Not null-checked, so this relies on onMediatorCreate having run.
        verificationHandler.unsubscribe();
        if (verificationController != null) {
            verificationController.unsubscribe(this);
        }
    }

    @Override
    public void representInitData() {
        // Sends the open event for the verification result screen.
        notifyNavigation(EventConfig.CODE_VERIFICATION_RESULT, EventConfig.OPEN);
    }

    @Override
    public void representInitError(int errorType) {
        // Example: ERROR_API (2) switches to the error page, while ERROR_ACCOUNT_FOUL (0) or
        // ERROR_ACCOUNT_ALREADY_IN_USE (1) shows a dialog that closes the screen when dismissed.
        if (errorType == ERROR_API) {
            changeState(VerificationBySocialFragment.STATE_ERROR);
        } else {
            showErrorDialog(errorType);
        }
    }

    /**
     * Stores the new state and redraws at once through showResult.
     */
    public final void changeState(@VerificationBySocialFragment.State int state) {
        this.state = state;

        showResult();
    }

    public final void showErrorDialog(@VerificationError int type) {
        int description;
        // Any type other than ERROR_ACCOUNT_FOUL, ERROR_API included, gets the already-in-use
        // text.
        if (type == ERROR_ACCOUNT_FOUL) {
            description = R.string.verification_social_alert_text;
        } else {
            description = R.string.verification_social_in_use_text;
        }

        // Tapping outside does not dismiss this dialog; any dismissal goes through the listener
        // below and closes the screen.
        AlertDialog dialog = new AlertDialog.Builder(mView.getActivity(), 0)
                .setTitle(R.string.verification_social_alert_title)
                .setDescription(description)
                .setRightButton(R.string.button_agree, null,
                        MambaUiUtils.getAttributeColor(mView.getActivity(), R.attr.refControlActivatedColor))
                .setDissmissableOnTouchOutside(false)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        closeFragment();
                    }
                })
                .build();
        DialogManager.showImageDialog(dialog, mView.getActivity(), mView.getActivity().getSupportFragmentManager());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result on without checking the request code.
        verificationHandler.onActivityResult(requestCode, resultCode, data);
    }

    public final void startTokenReceiving() {
        verificationHandler.startVerificationTokenReceiving();
    }

    public final void closeFragment() {
        LogHelper.v(TAG, "Close fragment");
        // Cancelling sign-in and dismissing an error dialog both leave the screen through this
        // back navigation.
        notifyNavigation(EventConfig.REAL, EventConfig.BACK);
    }

    /**
     * Does nothing before the view is attached; a state set then is shown only on the next
     * changeState.
     */
    public final void showResult() {
        if (mView != null) {
            switch (state) {
                case VerificationBySocialFragment.STATE_LOADING:
                    mView.showLoading();
                    break;
                case VerificationBySocialFragment.STATE_ERROR:
                    mView.showError();
                    break;
                case VerificationBySocialFragment.STATE_IDLE:
                    mView.showContent();
                    break;
            }
        }
    }

    public final void requestVerification(String socialType, String token) {
        // The stored account password goes to the controller along with the social token.
        final String password = AppAccountManager.instance(MambaApplication.getContext()).getAccountPassword();
        // The mediator passes itself, and onMediatorDestroy later unsubscribes it from the
        // controller.
        verificationController.verificationBySocialAccessToken(this,
                socialType, token, password, socialCallback);
    }

    public final VerificationHandler.VerificationCallback verificationCallback = new VerificationHandler.VerificationCallback() {
        @Override
        public void onComplete(@NotNull String socialName, @NotNull String token) {
            // The type sent is always the literal facebook, whatever socialName the handler
            // reports.
            requestVerification("facebook", token);
        }

        @Override
        public void onCancel() {
            // A cancelled sign-in leaves the screen with no error shown.
            closeFragment();
        }

        @Override
        public void onError() {
            // Handler failures use the not-suitable-account dialog, which closes the screen on
            // dismissal.
            showErrorDialog(ERROR_ACCOUNT_FOUL);
        }
    };

    public Callbacks.VerificationBySocialCallback socialCallback = new Callbacks.VerificationBySocialCallback() {
        @Override
        public void onError(@Nullable ProcessErrorInfo errorInfo) {
            LogHelper.i(TAG, "Facebook account verification error!");
            // Shows the error page directly and also reports ERROR_API to the adapter.
            changeState(VerificationBySocialFragment.STATE_ERROR);

            dataPresentAdapter.onDataInitError(ERROR_API);
        }

        @Override
        public void onSuccess(String newToken) {
            LogHelper.i(TAG, "Facebook account verification success!");
            // Success only reports completion; the new token is not used here.
            dataPresentAdapter.onDataInitComplete();
        }

        @Override
        public void onInvalidSocialAccount() {
            LogHelper.i(TAG, "Facebook account is not suitable for verification!");

            // show error and close
            dataPresentAdapter.onDataInitError(ERROR_ACCOUNT_FOUL);
        }

        @Override
        public void onSocialAccountAlreadyInUse() {
            LogHelper.i(TAG, "Facebook account is already in use!");

            // show error and close
            dataPresentAdapter.onDataInitError(ERROR_ACCOUNT_ALREADY_IN_USE);
        }
    };
}
