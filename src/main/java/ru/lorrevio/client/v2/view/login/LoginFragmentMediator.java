package ru.lorrevio.client.v2.view.login;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.R;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.analytics.AnalyticManager;
import ru.lorrevio.client.v2.controlles.ControllersProvider;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.controlles.login.LoginController;
import ru.lorrevio.client.v2.view.mediators.FragmentMediator;

/**
 * Mediator for @link ru.lorrevio.client.v2.view.login.LoginFragment
 *
 */
public class LoginFragmentMediator extends FragmentMediator<LoginFragment> implements View.OnClickListener {
    private static final String TAG = "LoginFragmentMediator";

    /**
     * Starts as IDLE, so the first start shows the idle view until a request changes the state.
     */
    private int state = LoginFragmentMediator.State.IDLE;
    /**
     * Controller of authentication requests
     */
    private LoginController loginController;

    @Override
    public void onMediatorCreate() {
        // Obtain controller instance
        loginController = ControllersProvider.getInstance().getController(LoginController.class);
    }

    @Override
    public void onMediatorStart() {
        // Show result in any case, it can be already ready if we came back
        showResult();
    }

    @Override
    public void onMediatorStop() {
    }

    @Override
    public void onMediatorDestroy() {
        // Unsubscribe this mediator from the controller
        loginController.unsubscribe(this);
        // Cleared after unsubscribing, so this mediator cannot send requests after destroy.
        loginController = null;
    }

    @Override
    public void onClick(View button) {
        // Sign in button pressed
        if (button.getId() == R.id.btn_signin) {
            AnalyticManager.sendScreenStartButtonSignInEvent("sing_in");

            // Stores the LOADING state, so onDataLoading shows the loading view before the
            // request is sent.
            changeState(State.LOADING);
            // Execute sign in request
            loginController.doLogin(this, mView.getLogin(), mView.getPassword(), loginCallback);

            // When we made authentication request, we save the account
            // email which has been entered by user in application settings
            saveAccountEmail(mView.getLogin());
        } else if (button.getId() == com.wamba.client.R.id.error_retry_button) {
            // Retry on the error page shows the form again, with what was typed, to sign in anew.
            changeState(State.IDLE);
        }
    }

    /**
     * Show loading state
     */
    private void onDataLoading() {
        mView.setState(1);
    }

    /**
     * Called when credentials or user information retrieved successfully
     */
    private void onFormSent() {
        LoginFragment.OnLoginFragmentEventsListener listener = mView.getOnLoginFragmentEventsListener();
        if (listener != null) {
            // Notify view owner that form is sent successfully
            listener.onAuthorizationSuccess();
        }
    }

    /**
     * Show current view state as result of current request execution
     */
    private void showResult() {
        // Skip result display action if fragment is not ready to show it
        if (mView != null) {
            // SENT does not change the view. It notifies the listener instead, and it does so
            // again on every start while the state stays SENT. Values outside State are ignored.
            switch (state) {
                case State.IDLE:
                    showIdleState();
                    break;
                case State.LOADING:
                    onDataLoading();
                    break;
                case State.SENT:
                    onFormSent();
                    break;
                case State.ERROR:
                    showErrorState();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The state is stored even while the view is stopped. onMediatorStart replays it through
     * showResult, so a result that arrives in the background is shown on return.
     */
    private void changeState(@State int state) {
        this.state = state;
        // Show current object status instantly
        if (!mViewStopped) {
            showResult();
        }
    }

    private void showIdleState() {
        mView.setState(2);
    }

    private void showErrorState() {
        mView.setState(3);
    }

    /**
     * Authentication callback listener
     */
    private Callbacks.LoginCallback loginCallback = new Callbacks.LoginCallback() {
        @Override
        public void onAuthorize(boolean codeMessageNeeded) {
            LogHelper.v(TAG, "Login callback. On authorize");
            changeState(State.SENT);
        }

        @Override
        public void onCredentialsIncorrect(String message) {
            // Incorrect credentials received
            LogHelper.v(TAG, "Login callback. On authorization error");
            // Wrong credentials return the view to idle so the user can try again, and the message
            // is shown on top of it.
            changeState(State.IDLE);
            mView.showSnackBar(mView.getActivity().getString(R.string.login_error));
        }

        @Override
        public void onError(@Nullable ProcessErrorInfo info) {
            changeState(State.ERROR);
        }
    };

    /**
     * Save user account (email) to preferences
     */
    private void saveAccountEmail(String login) {
        String email = login;
        // A login without "@" is stored as login@login. For example, "alex" is saved as
        // "alex@alex". A login that already contains "@" is saved unchanged.
        boolean isEmail = email.contains("@");
        if (!isEmail) {
            email += "@" + login;
        }
        LogHelper.v(TAG, "Save entry account email into preferences: " + email);
        MambaApplication.getSettings().setAccountEmail(email);
        MambaApplication.getSettings().applyUpdates();
    }

    private void startRestorePassword() {
        String login = mView.getLogin();
        mView.startActivity(RestorePasswordActivity.getIntent(mView.getActivity(), login));
    }

    /**
     * The restore string marks its link with a pair of asterisks. In "Forgot *password*?" the
     * first asterisk is at 7 and the last at 16. After both are removed, "password" occupies 7 to
     * 15 (end exclusive). The -1 accounts for the removed opening asterisk.
     */
    public Spannable getRestoreRedirectForText() {
        String text = mView.getString(R.string.login_restore);
        int firstAsterisk = text.indexOf("*");
        int lastAsterisk = text.lastIndexOf("*") - 1;
        text = text.replace("*", "");
        Spannable spanRestore = new SpannableString(text);
        // Without two asterisks that have at least one character between them, the text is
        // returned with no clickable span. For example, "**" gives 0 and 0.
        if (firstAsterisk >= 0 && lastAsterisk >= 0 && firstAsterisk < lastAsterisk) {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    AnalyticManager.sendScreenStartButtonSignInEvent("recoverpassword");
                    startRestorePassword();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Keeps the ClickableSpan link colour but drops the underline.
                    ds.setUnderlineText(false);
                }
            };
            spanRestore.setSpan(clickableSpan, firstAsterisk, lastAsterisk, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanRestore;
    }

    /**
     * Source-only int constants. The values are not contiguous, and showResult switches on exactly
     * these four.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
        int IDLE = 2;
        int LOADING = 0;
        int SENT = 3;
        int ERROR = 4;
    }
}
