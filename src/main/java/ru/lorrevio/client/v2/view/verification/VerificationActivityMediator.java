/*
 * Runs the verification screen as a small state machine. Navigation events from the screen's
 * fragments (OPEN, CLOSE, BACK, APPLY) change a state code kept in a Memento, and changeState asks
 * the activity to show the matching step. Back navigation follows a fixed chain of previous
 * states. At the first step or the result step it instead finishes the activity with a result, or
 * offers logout when the screen is blocking. The memento is written to the saved-state bundle and
 * read back in onViewCreated, which must run for any step to be shown. A back request that arrives
 * while the activity is not resumed is held in a flag and replayed on the next resume.
 */
package ru.lorrevio.client.v2.view.verification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.List;

import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.LoginUtils;
import ru.lorrevio.client.v2.analytics.AnalyticManager;
import ru.lorrevio.client.v2.controlles.ControllersProvider;
import ru.lorrevio.client.v2.controlles.realstatus.VerificationController;
import ru.lorrevio.client.v2.domain.verificatoin.PhotoGesture;
import ru.lorrevio.client.v2.event.EventConfig;
import ru.lorrevio.client.v2.event.EventListener;
import ru.lorrevio.client.v2.event.EventListenerEx;
import ru.lorrevio.client.v2.view.mediators.ActivityMediator;

public class VerificationActivityMediator extends ActivityMediator<VerificationActivity> implements EventListener, EventListenerEx {

    private static final String TAG = VerificationActivityMediator.class.getSimpleName();

    /**
     * The saved bundle stores these raw integers, so renumbering a code changes which step a
     * previously saved state restores to.
     */
    protected static final int STATE_START_VERIFICATION = 0;
    protected static final int STATE_PHONE_INPUT = 1;
    protected static final int STATE_CODE_VERIFICATION = 2;
    protected static final int STATE_VERIFICATION_SUCCESS = 3;
    protected static final int STATE_PHOTO_VERIFICATION = 6;
    protected static final int STATE_PHOTO_CAPTURING = 7;
    protected static final int STATE_TELEGRAM_VERIFICATION = 8;

    /**
     * Holds the current step, the blocking flag and the chosen gesture; onViewCreated replaces the
     * whole object when a saved state exists.
     */
    protected Memento mMemento;
    protected VerificationController controller;

    private final String bindingKey = "socialNetworkBinding";

    /**
     * Set by handleBackRequest when the activity is not resumed; onMediatorResume consumes it
     * exactly once.
     */
    private boolean mPendingBack = false;

    /**
     * Create Activity mediator for Verification screen
     *
     * @param blocking Means this verification forced to activity bu logical
     */
    public VerificationActivityMediator(boolean blocking) {
        // A new memento starts at STATE_START_VERIFICATION; the blocking flag decides whether back
        // from that first step offers logout instead of closing.
        mMemento = new Memento();
        Memento.setBlocking(mMemento, blocking);
    }

    @Override
    public void onMediatorCreate() {
        // The controller is fetched once per mediator creation from the shared provider.
        controller = ControllersProvider.getInstance().getController(VerificationController.class);
    }

    @Override
    public void onMediatorStart() {
        // Do nothing
    }

    @Override
    public void onMediatorResume() {
        super.onMediatorResume();
        // Replays a back press that was deferred while the activity was paused; clearing the flag
        // after the call means one deferred request gives one back press.
        if (mPendingBack) {
            mView.onBackPressed();
            mPendingBack = false;
        }
    }

    @Override
    public void onMediatorStop() {
        // Do nothing
    }

    @Override
    public void onMediatorDestroy() {
        // Do nothing
    }

    @Override
    public void onSaveViewState(Bundle outState) {
        // Writes the step, blocking flag and gesture under the bundle_* keys so that onViewCreated
        // can rebuild the same step after the activity is recreated.
        Memento.saveState(mMemento, outState);
        super.onSaveViewState(outState);
    }

    /**
     * Native Activity back press handling
     */
    @Override
    public boolean canGoBack() {
        // Back stays inside the screen for every step except the first and the result. For
        // example, at STATE_CODE_VERIFICATION this returns true and onNavigationBack moves to
        // STATE_PHONE_INPUT.
        return Memento.getState(mMemento) != STATE_START_VERIFICATION && Memento.getState(mMemento) != STATE_VERIFICATION_SUCCESS;
    }

    /**
     * Navigation back from fragments
     */
    public void onNavigationBack() {
        LogHelper.i(TAG, "Back navigation to previous screen");

        // This analytic event is sent on every back navigation, whatever the current step.
        AnalyticManager.sendEnterPhoneButtonEvent("back");

        if (canGoBack()) {
            // getPreviousState reads the current state, so it must run before setState;
            // changeState then stores the same value again after updating the view.
            Memento.setState(mMemento, getPreviousState());
            changeState(Memento.getState(mMemento));
        } else {
            // At the result step, back finishes the screen with success. At the first step, a
            // blocking screen asks to log out and a non-blocking one finishes without setting a
            // result.
            if (Memento.getState(mMemento) == STATE_VERIFICATION_SUCCESS) {
                closeScreen(true, true);
            } else if (Memento.isBlocking(mMemento)) {
                mView.openLogOutDialog();
            } else{
                closeScreen(false, true);
            }
        }
    }

    @Override
    public void onDataUpdate(int category, int action, @Nullable Bundle args) {

    }

    public void onViewCreated(Bundle savedState) {
        // On recreation the restored memento replaces the one built in the constructor, including
        // its blocking flag.
        if (savedState != null) {
            mMemento = Memento.restoreState(savedState);
        }

        // Shows the current step; for a fresh screen this is the start step.
        changeState(Memento.getState(mMemento));
    }

    /**
     * Event updates
     *
     * @param category Event category
     * @param action   Event action
     */
    @Override
    public void onNavigationUpdate(int category, int action) {
        LogHelper.i(TAG, "Navigation event: category=" + category + ", action=" + action);
        // OPEN switches the step, CLOSE closes the screen and BACK requests back. The category
        // picks the step or the close mode.
        switch (action) {
            case EventConfig.OPEN:
                switch (category) {
                    case EventConfig.PHONE_VERIFICATION:
                        changeState(STATE_PHONE_INPUT);
                        break;

                    case EventConfig.PHOTO_VERIFICATION:
                        changeState(STATE_PHOTO_VERIFICATION);
                        break;

                    case EventConfig.CODE_VERIFICATION:
                        changeState(STATE_CODE_VERIFICATION);
                        break;

                        case EventConfig.TELEGRAM_VERIFICATION:
                            changeState(STATE_TELEGRAM_VERIFICATION);
                            break;

                    // Any action or category not matched in these switches is ignored without a
                    // log entry.
                    case EventConfig.CODE_VERIFICATION_RESULT:
                        changeState(STATE_VERIFICATION_SUCCESS);
                        break;
                }
                break;

            case EventConfig.CLOSE:
                switch (category) {
                    case EventConfig.PHOTO_VERIFICATION:
                        // PHOTO_VERIFICATION closes as a success without the email confirmation
                        // request; REAL closes as a success with it.
                        closeScreen(true, false);
                        break;

                    case EventConfig.REAL:
                        closeScreen(true, true);
                        break;
                }
                break;

            case EventConfig.BACK:
                handleBackRequest();
                break;
        }
    }

    @Override
    public void onNavigationUpdate(int category, int action, @Nullable Bundle args) {
        LogHelper.i(TAG, "Navigation Exevent: category=" + category + ", action=" + action);
        // APPLY from PHOTO_VERIFICATION carries the chosen gesture under "event.arg.enum". It is
        // stored before the state changes because showAsPhotoCapturing reads it from the memento.
        if (action == EventConfig.APPLY) {
            if (category == EventConfig.PHOTO_VERIFICATION) {
                final PhotoGesture onnApplied = (PhotoGesture) args.getSerializable("event.arg.enum");
                LogHelper.d(TAG, "On gesture applied: " + onnApplied);
                Memento.setGesture(mMemento, onnApplied);
                changeState(STATE_PHOTO_CAPTURING);
            }
        }
    }

    @Override
    public List<Integer> defineSourceCategories() {
        // Every category acted on by either onNavigationUpdate overload appears in this list.
        return Arrays.asList(
                EventConfig.PHONE_VERIFICATION,
                EventConfig.CODE_VERIFICATION,
                EventConfig.CODE_VERIFICATION_RESULT,
                EventConfig.PASSWORD_VERIFICATION,
                EventConfig.REAL,
                EventConfig.PHOTO_VERIFICATION,
                EventConfig.TELEGRAM_VERIFICATION
        );
    }

    /**
     * Change screen state. Call fragments to display specific UI.
     *
     * @param state new Screen state
     */
    private void changeState(@State int state) {
        LogHelper.i(TAG, "Change screen state to " + state);
        // The view is updated first and the state is stored last, so a case can still read the
        // previous step from the memento.
        switch (state) {
            case STATE_PHOTO_VERIFICATION:
                mView.showAsPhotoVerification();
                break;

            case STATE_START_VERIFICATION:
                mView.showAsVerification(Memento.isBlocking(mMemento));
                break;

            case STATE_PHONE_INPUT:
                mView.showAsPhoneInput();
                break;

            case STATE_CODE_VERIFICATION:
                mView.showAsCodeVerification();
                break;

            case STATE_VERIFICATION_SUCCESS:
                // The old state picks the result variant. Reaching the result from
                // STATE_CODE_VERIFICATION passes 0; reaching it from any other step, such as
                // Telegram, passes 1.
                if (Memento.getState(mMemento) == STATE_CODE_VERIFICATION) {
                    mView.showAsResult(0);
                } else {
                    mView.showAsResult(1);
                }
                break;

            case STATE_PHOTO_CAPTURING:
                // Depends on setGesture having run first, as the APPLY handler does; otherwise
                // this passes the restored gesture or null.
                mView.showAsPhotoCapturing(Memento.getGesture(mMemento));
                break;

            case STATE_TELEGRAM_VERIFICATION:
                mView.showAsTelegramVerification();
                break;

        }
        // The code is stored even when no case matched, so an unknown state is kept without any
        // view change.
        Memento.setState(mMemento, state);
    }

    /**
     * Close screen and send closing result
     * @param success whether the verification succeeded
     * @param showEmailConfirmationRequest shows the dialog to confirm the email address
     */
    private void closeScreen(boolean success, boolean showEmailConfirmationRequest) {
        LogHelper.i(TAG, "Closing verification screen. Succeed: " + success);
        Intent intent = mView.getIntent();
        // The blocking flag here is read from the activity's launch intent, not from the memento.
        // The email dialog is requested only when that extra is true and the caller asks for it.
        // For example, a REAL close on a blocking launch gives true, and a PHOTO_VERIFICATION
        // close gives false.
        boolean isBlocking = intent.getBooleanExtra("extra_is_blocking", false);
        boolean showEmailDialog = isBlocking ? showEmailConfirmationRequest : false;
        // On failure no result is set, so the caller receives the activity's default canceled
        // result.
        if (success) {
            Intent data = new Intent();
            data.putExtra("need_to_show_email_dialog", showEmailDialog);
            mView.setResult(Activity.RESULT_OK, data);
        }
        mView.finish();
    }

    /**
     * Handle back press from Activity or fragments
     */
    private void handleBackRequest() {
        // A fragment can request back while the activity is paused. In that case the press is
        // deferred to onMediatorResume through mPendingBack.
        if (mView.isOnResumed()) {
            mView.onBackPressed();
        } else {
            mPendingBack = true;
        }
    }

    /**
     * Get previous screen state depending on current state
     *
     * @return Previous state code
     */
    private @State
    int getPreviousState() {
        // Phone and code steps also send their own back analytic. The result step maps to itself,
        // capturing returns to photo verification, and every other step, including photo and
        // Telegram verification, falls back to the start step.
        switch (Memento.getState(mMemento)) {
            case STATE_CODE_VERIFICATION:
                AnalyticManager.sendEnterPinButtonEvent("back");
                return STATE_PHONE_INPUT;
            case STATE_PHONE_INPUT:
                AnalyticManager.sendScreenSettingsVerificationPhoneButtonEvent("back");
                return STATE_START_VERIFICATION;
            case STATE_VERIFICATION_SUCCESS:
                return STATE_VERIFICATION_SUCCESS;
            case STATE_PHOTO_CAPTURING:
                return STATE_PHOTO_VERIFICATION;
            default:
                return STATE_START_VERIFICATION;
        }
    }

    /**
     * Save / Restore state class for Activity
     */
    private static class Memento {
        /**
         * Current activity state
         */
        private int state = STATE_START_VERIFICATION;
        /**
         * Indicate that this Screen launched by logic and forced to verify
         */
        private boolean blocking;
        /**
         * Photo verification gesture
         */
        private PhotoGesture gesture;

        /**
         * Missing keys fall back to the start step and to false for blocking; the gesture is read
         * only when its key is present and otherwise stays null.
         */
        private static Memento readState(@NonNull Bundle bundle) {
            final Memento memento = new Memento();
            memento.state =
                    bundle.getInt("bundle_current_state", STATE_START_VERIFICATION);
            memento.blocking =
                    bundle.getBoolean("bundle_is_blocking");

            if (bundle.containsKey("bundle_ver_gesture")) {
                memento.gesture =
                        (PhotoGesture) bundle.getSerializable("bundle_ver_gesture");
            }
            return memento;
        }

        private void writeState(@NonNull Bundle bundle) {
            bundle.putInt("bundle_current_state", state);
            bundle.putBoolean("bundle_is_blocking", blocking);
            // A null gesture is written too, so after any save the key exists and readState reads
            // back null.
            bundle.putSerializable("bundle_ver_gesture", gesture);
        }

        /**
         * These static accessors take the memento explicitly; callers must pass a non-null
         * instance.
         */
        public static int getState(Memento memento) {
            return memento.state;
        }

        public static boolean isBlocking(Memento memento) {
            return memento.blocking;
        }

        public static PhotoGesture getGesture(Memento memento) {
            return memento.gesture;
        }

        public static void setState(Memento mMemento, int state) {
            mMemento.state = state;
        }

        public static void setBlocking(Memento mMemento, boolean blocking) {
            mMemento.blocking = blocking;
        }

        public static void setGesture(Memento mMemento, PhotoGesture gesture) {
            mMemento.gesture = gesture;
        }

        public static void saveState(Memento mMemento, Bundle outState) {
            mMemento.writeState(outState);
        }

        public static Memento restoreState(Bundle savedState) {
            return Memento.readState(savedState);
        }
    }

    /**
     * Possible screen state codes
     */
    @IntDef({STATE_START_VERIFICATION, STATE_PHONE_INPUT, STATE_CODE_VERIFICATION, STATE_PHOTO_VERIFICATION, STATE_VERIFICATION_SUCCESS, STATE_PHOTO_CAPTURING, STATE_TELEGRAM_VERIFICATION})
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {

    }

    /**
     * Confirms the logout dialog that onNavigationBack opens on a blocking first step.
     */
    public void onLogoutRequest() {
        LogHelper.i(TAG, "Logout account...");
        AnalyticManager.sendExitRealButtonEvent("Screen_BackToStart_Button", "exit");
        LoginUtils.logoutAccount();
    }

    public void onLogoutCancel() {
        // Cancelling leaves the current step and the screen unchanged.
        AnalyticManager.sendExitRealButtonEvent("Screen_BackToStart_Button", "cancel");
        LogHelper.i(TAG, "Logout account canceled.");
    }
}
