/*
 * Runs the phone verification flow and tells the fragment what to show. During init it loads phone
 * prefixes and then checks whether a password is required, chaining the second request from the
 * first callback before it reports completion or an error to the data adapter. representInitData
 * turns the prefixes into the widget's country-code dictionary and moves to the idle state. A
 * single state field (loading, idle, error) is turned into view calls by showResult, which is also
 * called on start so a view attached late catches up. Confirming sends prefix, number and optional
 * password to the controller, and the verification callback either navigates to code entry or
 * shows a password error, an in-use dialog or the error panel.
 */
package ru.lorrevio.client.v2.view.verification;

import static ru.lorrevio.client.v2.view.verification.VerificationPhoneFragment.STATE_ERROR;
import static ru.lorrevio.client.v2.view.verification.VerificationPhoneFragment.STATE_IDLE;
import static ru.lorrevio.client.v2.view.verification.VerificationPhoneFragment.STATE_LOADING;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.LinkedList;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.api.v6.Country;
import ru.lorrevio.client.model.formbuilder.field.PhoneInputField;
import ru.lorrevio.client.model.formbuilder.field.PhoneInputField.CodesDictionary;
import ru.lorrevio.client.model.formbuilder.field.PhoneInputField.CodesDictionary.Code;
import ru.lorrevio.client.util.MambaUiUtils;
import ru.lorrevio.client.v2.analytics.AnalyticManager;
import ru.lorrevio.client.v2.controlles.ControllersProvider;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.controlles.realstatus.VerificationController;
import ru.lorrevio.client.v2.event.EventConfig;
import ru.lorrevio.client.v2.network.api.data.verification.IPasswordRequirement;
import ru.lorrevio.client.v2.network.api.data.verification.IPhonePrefixInfo;
import ru.lorrevio.client.v2.network.api.data.verification.IRealPhonePrefixes;
import ru.lorrevio.client.v2.view.mediators.FragmentMediator;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;
import ru.lorrevio.client.v2.view.support.dialog.AlertDialog;
import ru.lorrevio.client.v2.view.support.dialog.DialogManager;

class VerificationPhoneFragmentMediator extends FragmentMediator<VerificationPhoneFragment>
        implements ViewMediator.Representer {

    private VerificationController verificationController;

    /**
     * Result of the first init request; stays null until prefixesCallback receives it.
     */
    private IRealPhonePrefixes phonePrefixes;

    /**
     * Built in representInitData; while it is null, onConfirmRequest does nothing.
     */
    private PhoneInputField phoneField;

    /**
     * Filled by the second init request and read both for the content layout and to choose which
     * confirmationPhone overload to call.
     */
    private boolean passwordRequired = false;

    /**
     * Starts as loading, so the progress panel is shown from the first start until init finishes.
     */
    private int state = STATE_LOADING;

    private ViewMediator.DataPresentAdapter dataAdapter;

    public VerificationPhoneFragmentMediator() {
    }

    @Override
    public void onMediatorCreate() {
    }

    @Override
    public void initData(ViewMediator.DataPresentAdapter dataPresentAdapter) {
        this.dataAdapter = dataPresentAdapter;

        // Init needs two requests in sequence, prefixes first and then the password check; both
        // callbacks report to the data adapter stored above.
        verificationController = ControllersProvider.getInstance().getController(VerificationController.class);
        verificationController.getRealPhonePrefixes(this, prefixesCallback);
    }

    @Override
    public void onMediatorStart() {
        // Reapplies the current state; changes made while no view was attached were skipped by
        // showResult.
        showResult();
    }

    @Override
    public void onMediatorStop() {
    }

    @Override
    public void onMediatorDestroy() {
        if (verificationController != null) {
            // Unsubscribes this mediator, the subscriber passed to every controller call, so no
            // later callback runs against a destroyed screen.
            verificationController.unsubscribe(this);
        }

        verificationController = null;
    }

    @Override
    public void representInitData() {
        // With no prefixes, phoneField stays null, yet the screen still goes idle; confirming is
        // then ignored.
        if (phonePrefixes != null && !phonePrefixes.isEmpty()) {
            Code selectedCode = null;
            LinkedList<Code> codes = new LinkedList<>();

            // Flattens every group's countries into one ordered list; for example groups with 2
            // and 1 countries give 3 codes in that order.
            for (IPhonePrefixInfo phonePrefixInfo : phonePrefixes.getPhonePrefixes()) {
                for (Country country : phonePrefixInfo.getCountries()) {
                    Code code = new Code();
                    code.name = country.getName();
                    // A country prefix of 7 is stored as the string "7", and a country code "ru"
                    // becomes "RU".
                    code.prefix = String.valueOf(country.getPrefix());
                    code.value = country.getCountryCode().toUpperCase();

                    codes.add(code);

                    // If several countries are marked selected, the last one wins; if none is, the
                    // selected code stays null.
                    if (country.isSelected()) {
                        selectedCode = code;
                    }
                }
            }
            phoneField = new PhoneInputField();
            phoneField.setDictionary(new CodesDictionary(codes));
            phoneField.setSelectedCode(selectedCode);

            mView.setPhoneField(phoneField);
        }

        // Reached after a completed init whether or not prefixes were present.
        changeState(STATE_IDLE);
    }

    @Override
    public void representInitError(int errorCode) {
        changeState(STATE_ERROR);
    }

    /**
     * Every state change goes through here so that the stored state and the visible panels stay in
     * step.
     */
    private void changeState(int newState) {
        this.state = newState;

        showResult();
    }

    private void showResult() {
        // The state is still recorded; onMediatorStart shows it once a view is attached.
        if (mView == null) {
            return;
        }

        switch (this.state) {
            case STATE_LOADING:
                mView.showLoading();
                break;

            case STATE_IDLE:
                mView.showContent(passwordRequired);
                break;

            case STATE_ERROR:
                mView.showError();
                break;
        }
    }

    private Callbacks.ObjectCallback<IRealPhonePrefixes> prefixesCallback
            = new Callbacks.ObjectCallback<IRealPhonePrefixes>() {

        @Override
        public void onObjectReceived(IRealPhonePrefixes prefixes) {
            phonePrefixes = prefixes;

            // The password check is chained here, so init completes only after both requests
            // succeed.
            verificationController.checkPasswordRequired(
                    VerificationPhoneFragmentMediator.this,
                    null,
                    passwordRequirementCallback);
        }

        @Override
        public void onError(@Nullable ProcessErrorInfo processErrorInfo) {
            // Either request failing reports an init error with the same code.
            dataAdapter.onDataInitError(2);
        }
    };

    private Callbacks.ObjectCallback<IPasswordRequirement> passwordRequirementCallback
            = new Callbacks.ObjectCallback<IPasswordRequirement>() {

        @Override
        public void onObjectReceived(IPasswordRequirement requirement) {
            // Must be stored before onDataInitComplete so that the idle layout shows or hides the
            // password block correctly.
            passwordRequired = requirement.isRequired();
            dataAdapter.onDataInitComplete();
        }

        @Override
        public void onError(@Nullable ProcessErrorInfo processErrorInfo) {
            dataAdapter.onDataInitError(2);
        }
    };

    public void onConfirmRequest() {
        if (phoneField == null) {
            return;
        }

        // Moves to loading first, which hides the content; each branch of verificationCallback
        // then sets the next state.
        changeState(STATE_LOADING);

        // Only the password route sends the analytics event and includes the password, sending
        // null when the field is empty.
        if (passwordRequired) {
            AnalyticManager.sendScreenSettingsVerificationPhoneButtonEvent("save");
            final String password = mView.getPasswordText();

            verificationController.confirmationPhone(
                    this,
                    phoneField.getSelectedCode().prefix,
                    phoneField.getCodelessNumberValue(),
                    TextUtils.isEmpty(password) ? null : password,
                    verificationCallback);
        } else {
            verificationController.confirmationPhone(
                    this,
                    phoneField.getSelectedCode().prefix,
                    phoneField.getCodelessNumberValue(),
                    verificationCallback);
        }
    }

    private Callbacks.VerificationPhoneCallback verificationCallback = new Callbacks.VerificationPhoneCallback() {
        @Override
        public void onSuccess(String action) {
            // Moves back to idle before asking for navigation to the code verification screen.
            changeState(STATE_IDLE);
            notifyNavigation(EventConfig.CODE_VERIFICATION, EventConfig.OPEN);
        }

        @Override
        public void onPasswordInvalid(String errorMessage) {
            // changeState runs first because showContent hides the error message; the reverse
            // order would hide the text just set.
            changeState(STATE_IDLE);
            showPasswordError(errorMessage);
        }

        @Override
        public void onPasswordRequired(String errorMessage) {
            changeState(STATE_IDLE);
            showPasswordError(errorMessage);
        }

        @Override
        public void onPhoneAlreadyInUse(String errorMessage) {
            changeState(STATE_IDLE);
            // Keeps the form visible and explains the conflict in a modal dialog.
            showInvalidPhoneDialog(errorMessage);
        }

        @Override
        public void onError(@Nullable ProcessErrorInfo processErrorInfo) {
            // Leaves the form for the error panel, whose retry button reaches onRetryRequest.
            changeState(STATE_ERROR);
        }
    };

    private void showPasswordError(String errorMessage) {
        mView.showPasswordErrorMessage(errorMessage);
    }

    public void onRetryRequest() {
        // Retry goes through the data adapter with invalidateInitData, rather than by repeating
        // the confirm request.
        dataAdapter.invalidateInitData();
    }

    private void showInvalidPhoneDialog(final String errorMessage) {
        // A single agree button with no click listener; touching outside the dialog does not
        // dismiss it.
        DialogManager.showImageDialog(
                new AlertDialog.Builder(mView.getActivity(), 0)
                        .setTitle(R.string.realstatus_invalid_phone_number_offile)
                        .setDescription(errorMessage)
                        .setRightButton(
                                R.string.button_agree,
                                null,
                                MambaUiUtils.getAttributeColor(mView.getActivity(), R.attr.refControlActivatedColor)
                        )
                        .setDissmissableOnTouchOutside(false)
                        .build(),
                mView.getActivity(), mView.getActivity().getSupportFragmentManager());
    }
}
