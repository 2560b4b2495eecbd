package ru.lorrevio.client.v2.view.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.formbuilder.Block;
import ru.lorrevio.client.model.formbuilder.Field;
import ru.lorrevio.client.model.formbuilder.FormBuilder;
import ru.lorrevio.client.util.MambaNavigationUtils;
import ru.lorrevio.client.util.MambaUiUtils;
import ru.lorrevio.client.v2.controlles.ControllersProvider;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.controlles.login.LoginController;
import ru.lorrevio.client.v2.controlles.login.RestorePasswordController;
import ru.lorrevio.client.v2.view.formbuilder.FormBuilderInflater;
import ru.lorrevio.client.v2.view.formbuilder.options.BlockOptions;
import ru.lorrevio.client.v2.view.formbuilder.options.FieldOptions;
import ru.lorrevio.client.v2.view.formbuilder.options.Options;
import ru.lorrevio.client.v2.view.formbuilder.validation.PhoneValidator;
import ru.lorrevio.client.v2.view.mediators.FragmentMediator;

/**
 * Mediator for @link ru.lorrevio.client.v2.view.login.RestorePasswordFragment
 *
 */
public class RestorePasswordFragmentMediator extends FragmentMediator<RestorePasswordFragment> {

    /**
     * DATA_SENT is handled once; showResult then moves the state back to DATA_RECEIVED.
     */
    enum State {
        /**
         * DATA_LOADING is also the starting state, so a start before any answer shows only
         * progress; DATA_ERROR comes from a failed form fetch or post.
         */
        DATA_LOADING, DATA_RECEIVED, DATA_SENT, DATA_ERROR
    }

    private State state = State.DATA_LOADING;
    /**
     * Both controllers come from ControllersProvider in onMediatorCreate, and the callbacks below
     * rely on them.
     */
    private RestorePasswordController mRestorePasswordController;
    private LoginController loginController;
    /**
     * Null until the first form arrives. It is replaced by each later form, including a rejected
     * one from onFormInvalid, and serialized to JSON when the form is posted.
     */
    private FormBuilder formBuilder;
    /**
     * Text shown after a post: the server message, or the local not-exist string for code 40.
     */
    private String errorMessage;

    private static final Options FORM_OPTIONS;

    @Override
    public void onMediatorCreate() {
        mRestorePasswordController = ControllersProvider.getInstance().getController(RestorePasswordController.class);
        loginController = ControllersProvider.getInstance().getController(LoginController.class);

        // The form is requested once per mediator. After that it is fetched again only from
        // onActivityResult and from the error page's retry.
        getForm();
    }

    @Override
    public void onMediatorStart() {
        showResult();
    }

    @Override
    public void onMediatorStop() {
    }

    @Override
    public void onMediatorDestroy() {
        // The null check keeps a repeated destroy from calling unsubscribe on a cleared
        // controller.
        if (mRestorePasswordController != null) {
            mRestorePasswordController.unsubscribe(this);
            mRestorePasswordController = null;
        }
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void onClick(View button) {
        // Get password button pressed
        if (button.getId() == R.id.btn_get_password) {
            // Only the view changes to LOADING and the mediator state stays DATA_RECEIVED, so a
            // restart during the post redraws the form until the post callback sets a new state.
            mView.setState(RestorePasswordFragment.STATE.LOADING);
            // Post the restore form
            mRestorePasswordController.postForm(this, formBuilder.getJsonString(), formPostCallback);
        } else if (button.getId() == com.wamba.client.R.id.error_retry_button) {
            // Retry on the error page loads the form again.
            setState(State.DATA_LOADING);
            // The new fetch ends in formCallback, which moves the state to DATA_RECEIVED or back
            // to DATA_ERROR.
            getForm();
        }
    }

    public void onFormSent() {
        // hide keyboard
        MambaUiUtils.hideSoftKeyboard(mView.getActivity());
        // With the logout flag set, the message appears as a toast and the user is logged out.
        // Otherwise it appears as a snackbar and LoginActivity opens with the same message,
        // sending the "Screen_SingIn" event.
        if (mView.isNeedToLogout()) {
            mView.showToast(errorMessage);
            loginController.doLogout(this, null);
        } else {
            mView.showSnackBar(errorMessage);

            Intent intent = LoginActivity.getMessageIntent(mView.getActivity(), errorMessage);
            MambaNavigationUtils.openActivityWithSendEvent(
                    mView.getActivity(),
                    intent,
                    "Screen_SingIn"
            );
        }
    }

    /**
     * The state is stored even when no view is attached; showResult then skips, and
     * onMediatorStart shows the state later.
     */
    private void setState(RestorePasswordFragmentMediator.State newState) {
        state = newState;
        showResult();
    }

    /**
     * Show state of the view
     */
    private void showResult() {

        if (mView == null) {
            return;
        }

        switch (state) {
            case DATA_LOADING:
                onDataLoading();
                break;
            case DATA_RECEIVED:
                showForm();
                break;
            case DATA_SENT:
                // The state is switched before onFormSent runs, so a later start redraws the form
                // instead of repeating the logout or the navigation.
                state = State.DATA_RECEIVED;
                onFormSent();
                break;
            case DATA_ERROR:
                showError();
                break;
        }
    }

    private void showError() {
        mView.setState(RestorePasswordFragment.STATE.ERROR);
    }

    private void showForm() {
        mView.setState(RestorePasswordFragment.STATE.IDLE);

        // A fresh view tree is inflated from the current formBuilder each time, so field values
        // and errors come from the latest form.
        View inflatedForm = FormBuilderInflater.getInstance().inflateForm(
                mView.getActivity(), formBuilder, FORM_OPTIONS);
        mView.showForm(inflatedForm);

        // Every block that carries an error triggers its own showSnackBar call; for example, two
        // invalid blocks give two calls.
        for (Block block : formBuilder.blocks) {
            if (block.hasError()) {
                mView.showSnackBar(block.error);
            }
        }
    }

    /**
     * The saved login fills the "id" field only when the login is non-empty and the field is still
     * empty, so a value sent by the server wins.
     */
    private void applySavedLogin(FormBuilder formBuilder) {
        String login = mView.getSavedLogin();
        if (TextUtils.isEmpty(login))
            return;

        Field usernameField = formBuilder.getFieldByFormField("id");
        if (usernameField != null) {
            if (TextUtils.isEmpty(usernameField.stringValue)) {
                usernameField.stringValue = login;
            }
        }
    }

    /**
     * Show loading state of the view
     */
    private void onDataLoading() {
        mView.setState(RestorePasswordFragment.STATE.LOADING);
    }

    /**
     * Public so the fragment can fetch again after the captcha confirmation; the answer arrives in
     * formCallback.
     */
    public void getForm() {
        mRestorePasswordController.getForm(this, formCallback);
    }

    /**
     * Restore form callback listener
     */
    private Callbacks.FormBuilderCallback formCallback = new Callbacks.FormBuilderCallback() {

        @Override
        public void onError(ProcessErrorInfo errorInfo) {
            setState(State.DATA_ERROR);
        }

        @Override
        public void onFormAvailable(FormBuilder formBuilder) {
            // The saved login is applied before the form is stored and drawn; rejected forms from
            // onFormInvalid skip this step.
            applySavedLogin(formBuilder);
            RestorePasswordFragmentMediator.this.formBuilder = formBuilder;
            setState(State.DATA_RECEIVED);
        }
    };

    private Callbacks.FormPostCallback formPostCallback = new Callbacks.FormPostCallback() {

        @Override
        public void onSuccess(String message) {
            // For code 40 the local string replaces the server message.
            if (mRestorePasswordController.getApiErrorCode() == 40) {
                RestorePasswordFragmentMediator.this.errorMessage = mView.getResources().getString(R.string.restore_profile_not_exist);
            } else {
                RestorePasswordFragmentMediator.this.errorMessage = message;
            }
            setState(State.DATA_SENT);
        }

        @Override
        public void onFormInvalid(FormBuilder formBuilder) {
            // A rejected form comes back with its errors; storing it and going to DATA_RECEIVED
            // redraws it, so showForm reports the block errors.
            RestorePasswordFragmentMediator.this.formBuilder = formBuilder;
            setState(State.DATA_RECEIVED);
        }

        @Override
        public void onError(ProcessErrorInfo errorInfo) {
            // Code 40 (no such profile) is shown as the sent result with the local text; any other
            // failure shows the error page.
            if (mRestorePasswordController.getApiErrorCode() == 40) {
                // The argument is the previous errorMessage, but onSuccess checks the code again
                // and, because it is still 40, overwrites the message with the local string
                // anyway.
                onSuccess(RestorePasswordFragmentMediator.this.errorMessage);
            } else {
                setState(State.DATA_ERROR);
            }
        }
    };

    static {

        // Built once for the class. The default options show an icon and a description for every
        // field, while the "id" and "phone" fields are also built with setFocused(true), and
        // "phone" gets a PhoneValidator. The fragment opens the keyboard only when the inflated
        // form contains a focused view.
        BlockOptions defaultBlockOptions = new BlockOptions.Builder()
                .build();

        FieldOptions defaultFieldOptions = new FieldOptions.Builder()
                .setShowIcon(true)
                .setShowDesc(true)
                .build();

        FieldOptions focusedFieldOptions = new FieldOptions.Builder()
                .setShowIcon(true)
                .setFocused(true)
                .setShowDesc(true)
                .build();

        FieldOptions focusedPhoneFieldOptions = new FieldOptions.Builder()
                .setShowIcon(true)
                .setFocused(true)
                .setShowDesc(true)
                .setValidator(new PhoneValidator())
                .build();

        FORM_OPTIONS = new Options.Builder(
                defaultBlockOptions,
                defaultFieldOptions)
                .addUniqueFieldOptions("id", focusedFieldOptions)
                .addUniqueFieldOptions("phone", focusedPhoneFieldOptions)
                .build();
    }
}
