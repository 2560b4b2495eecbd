/*
 * Polls the email confirmation controller until the account email is confirmed. Each check passes
 * the shared callback. A confirmed answer makes the fragment finish. A not-confirmed answer or an
 * error shows the waiting state and posts Checker, which runs the next check one minute later.
 * Stopping removes pending checks and unsubscribes, and the next start checks again right away.
 * onMediatorCreate must run first because it sets the controller, handler and runnable that the
 * other methods use.
 */
package ru.lorrevio.client.v2.view.email.confirmation;

import android.os.Handler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.controlles.ControllersProvider;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.controlles.confirmation.email.EmailConfirmationController;
import ru.lorrevio.client.v2.view.mediators.FragmentMediator;

public class EmailConfirmationFragmentMediator extends FragmentMediator<EmailConfirmationFragment> {

    public static final String TAG = EmailConfirmationFragmentMediator.class.getSimpleName();

    /**
     * Delay between checks in milliseconds: 60000 ms is one minute.
     */
    private static final long CHECK_INTERVAL = 60000;

    public static final int STATE_WAITING_CONFIRMATION = 1;
    public static final int STATE_EMAIL_CONFIRMED = 2;

    public EmailConfirmationController controller;
    public Handler handler;
    public Runnable checkRunnable;

    public Callbacks.DataConfirmedCallback callback = new Callbacks.DataConfirmedCallback() {
        @Override
        public void onConfirmed(String account) {
            onEmailConfirmed();
        }

        @Override
        public void onError(ProcessErrorInfo error) {
            onEmailCheckFailed();
        }

        @Override
        public void onNotConfirmed(String account) {
            onEmailNotConfirmed(account);
        }
    };

    @Override
    public void onMediatorCreate() {
        controller = ControllersProvider.getInstance().getController(EmailConfirmationController.class);
        handler = new Handler();
        checkRunnable = new Checker();
    }

    @Override
    public void onMediatorStart() {
        checkEmailConfirmation();
    }

    @Override
    public void onMediatorStop() {
        // Passing null removes every pending Checker post, so no check runs while the mediator is
        // stopped.
        handler.removeCallbacksAndMessages(null);
        // Unsubscribes using the same object that isEmailConfirmed was called with.
        controller.unsubscribe(this);
    }

    @Override
    public void onMediatorDestroy() {
        handler = null;
        checkRunnable = null;
    }

    public final void checkEmailConfirmation() {
        LogHelper.v(TAG, "checkEmailConfirmation");
        controller.isEmailConfirmed(this, callback);
    }

    public final void onEmailConfirmed() {
        LogHelper.v(TAG, "emailConfirmed");
        mView.setState(STATE_EMAIL_CONFIRMED);
    }

    private void onEmailCheckFailed() {
        LogHelper.v(TAG, "emailCheckFailed");
        mView.setState(STATE_WAITING_CONFIRMATION);
        handler.postDelayed(checkRunnable, CHECK_INTERVAL);
    }

    public final void onEmailNotConfirmed(String errorDescription) {
        LogHelper.v(TAG, "emailNotConfirmed");
        // The quoted email is stored before setState, because the waiting state reads the account
        // email from settings to render the description.
        saveAccountEmail(errorDescription);
        mView.setState(STATE_WAITING_CONFIRMATION);
        handler.postDelayed(checkRunnable, CHECK_INTERVAL);
    }

    /**
     * Stores every double-quoted substring of text as the account email and commits after each
     * one, so the last one wins: for Send to "x" or "y", y ends up stored. Text with no quotes
     * saves nothing.
     */
    public static void saveAccountEmail(String text) {
        Pattern pattern = Pattern.compile("\"([^\"]*)\"");
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            String email = matcher.group(1);
            MambaApplication.getSettings().setAccountEmail(email);
            MambaApplication.getSettings().commitUpdates();
        }
    }

    public class Checker implements Runnable {
        @Override
        public void run() {
            checkEmailConfirmation();
        }
    }
}
