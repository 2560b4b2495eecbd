/*
 * Drives the SMS-code entry screen. When the code view reports a complete code, the mediator shows
 * loading and passes the code to the verification controller. The callback then does one of three
 * things: on success it shows content and opens the result screen, on a failed request it shows
 * the error page, and on an invalid code it shows an alert whose dismissal returns to idle. One
 * int state (0 loading, 1 idle, 2 error) is drawn by showResult on every change and again on each
 * start. Alongside this, a Handler countdown keeps the confirm button disabled for 30 one-second
 * ticks and then enables it.
 */
package ru.lorrevio.client.v2.view.verification;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.Nullable;

import ru.lorrevio.client.R;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.MambaUiUtils;
import ru.lorrevio.client.v2.analytics.AnalyticManager;
import ru.lorrevio.client.v2.controlles.BaseController;
import ru.lorrevio.client.v2.controlles.ControllersProvider;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.controlles.realstatus.VerificationController;
import ru.lorrevio.client.v2.event.EventConfig;
import ru.lorrevio.client.v2.view.mediators.FragmentMediator;
import ru.lorrevio.client.v2.view.support.dialog.DialogButtonParameters;
import ru.lorrevio.client.v2.view.support.dialog.DialogManager;

class VerificationCodeFragmentMediator extends FragmentMediator<VerificationCodeFragment> implements RealCodeView.OnRealCodeEnteredListener {

    private static final String TAG = VerificationCodeFragmentMediator.class.getSimpleName();

    /**
     * Named values for idle and error; loading has no constant and is written as the literal 0 in
     * onRealCodeValid and showResult.
     */
    private final int idleState = 1;
    private final int errorState = 2;

    /**
     * Starts idle, so the first onMediatorStart shows content rather than a spinner.
     */
    private int state = idleState;
    private VerificationController controller;
    private int secondsPassed;
    /**
     * Bound to the looper of the thread that builds the mediator, so every timer tick runs on that
     * thread.
     */
    private Handler handler = new Handler(Looper.myLooper());
    /**
     * Guards startTimer against posting a second chain of ticks, and lets a tick that is already
     * queued end the countdown after stopTimer.
     */
    private boolean timerRunning;

    /**
     * Passed to confirmationCode. Failures are routed through handleAction with code 1 for a
     * request error and 2 for an invalid code.
     */
    private Callbacks.VerificationBySmsCodeCallback smsCodeCallback = new Callbacks.VerificationBySmsCodeCallback() {
        @Override
        public void onError(@Nullable ProcessErrorInfo errorInfo) {
            LogHelper.i(TAG, "Confirmation by code error!");
            handleAction(1);
        }

        @Override
        public void onInvalidCode() {
            LogHelper.i(TAG, "Confirmation code is invalid");
            AnalyticManager.sendEnterPinButtonEvent("wrong_number");
            handleAction(2);
        }
        @Override
        public void onSuccess(String pinCode) {
            LogHelper.i(TAG, "Confirmation by code status success");
            // Returns to idle before navigating, so the spinner from onRealCodeValid is cleared if
            // this screen stays visible.
            changeState(idleState);
            AnalyticManager.sendEnterPinButtonEvent("correct_number");
            notifyNavigation(EventConfig.CODE_VERIFICATION_RESULT, EventConfig.OPEN);
        }
    };

    public void onContinue(){
        openNextScreen();
    }

    /**
     * One tick per second. Trace: at secondsPassed 0 it shows 30 and counts to 1, and at 29 it
     * shows 1 and counts to 30. The next tick, about 30 s after start, enables the button with 0
     * and stops, so the label runs from 30 down to 1.
     */
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            if (secondsPassed < 30 &&
                    timerRunning) {
                mView.updateConfirmBtnState(false,
                        30 - secondsPassed);
                secondsPassed++;
                handler.postDelayed(timerRunnable, 1000);
            } else {
                mView.updateConfirmBtnState(true, 0);
                stopTimer();
            }
        }
    };

    @Override
    public void onMediatorCreate() {
        AnalyticManager.sendOpenScreenEvent("Screen_RealStatus_Phone_EnterPIN");

        // Fetched once here; onRealCodeValid dereferences it without a null check.
        controller = ControllersProvider.getInstance().getController(VerificationController.class);
    }

    @Override
    public void onMediatorDestroy() {
        if (null != controller) {
            controller.unsubscribe(this);
        }
        // Removes any queued tick so the runnable no longer touches the view after destroy.
        stopTimer();
    }

    @Override
    public void onMediatorStart() {
        // Re-applies the stored state to the view, then starts the countdown unless one is already
        // running.
        showResult();
        startTimer();
    }

    @Override
    public void onMediatorStop() {
    }

    public void openNextScreen(){
        notifyNavigation(EventConfig.REAL, EventConfig.BACK);
    }

    @Override
    public void onRealCodeValid(String code) {
        // 0 is the loading state; it stays in effect until a callback changes it.
        changeState(0);
        // The mediator passes itself as the subscriber, matching the unsubscribe(this) in
        // onMediatorDestroy.
        controller.confirmationCode(this, code, smsCodeCallback);
    }

    void showVerificationAlert() {
        // The dialog needs a live activity and its fragment manager; without them nothing is shown
        // and the state stays loading.
        if (mView == null || mView.getActivity() == null) {
            return;
        }

        DialogManager.showAlertDialog(mView.getActivity(), mView.getActivity().getSupportFragmentManager(),
                R.string.verification_code_alert_title, R.string.verification_code_alert_text,
                new DialogButtonParameters(R.string.button_agree, new View.OnClickListener() {
                    // The button has no action of its own; the return to idle happens in the
                    // dismiss listener below.
                    @Override
                    public void onClick(View v) {
                    }
                }, MambaUiUtils.getAttributeColor(mView.getActivity(), R.attr.refControlActivatedColor)),
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Runs however the dialog closes, so after an invalid code the screen
                        // returns from loading to content.
                        changeState(idleState);
                    }
                });
    }

    private void startTimer(){
        if (!timerRunning){
            secondsPassed = 0;
            timerRunning = true;
            handler.post(timerRunnable);
        }
    }

    private void stopTimer(){
        if (timerRunning){
            timerRunning = false;
            handler.removeCallbacks(timerRunnable);
        }
    }

    /**
     * Code 1 is a request error and code 2 an invalid code; any other value is ignored.
     */
    private void handleAction(int action){
        switch (action){
            case 1:
                changeState(errorState);
                break;
            case 2:
                showVerificationAlert();
                break;
        }
    }

    private void changeState(int state){
        this.state = state;
        showResult();

    }

    /**
     * Nothing is drawn while the view is detached, and a state other than 0, 1 or 2 leaves the
     * view unchanged.
     */
    private void showResult(){
        if (null != mView) {
            switch (state) {
                case 0:
                    mView.showLoading();
                    break;
                case idleState:
                    mView.showContent();
                    break;
                case errorState:
                    mView.showError();
                    break;
            }
        }
    }

}
