/*
 * Runs the data flow of the registration form for RegistrationFragment. onMediatorCreate restores
 * saved field values. initData either asks for location permission or loads the form, and the form
 * callback stores the loaded form and notifies the data adapter. Submitting shows loading and
 * sends the form. A rejected form is rebuilt from the returned copy, while success fires the
 * AUTHORIZATION/CREATE event that the activity mediator handles. Field edits switch the register
 * button on or off through valueChangeListener.
 */
package ru.lorrevio.client.v2.view.registration;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.api.IProfileMini;
import ru.lorrevio.client.model.formbuilder.Field;
import ru.lorrevio.client.model.formbuilder.FormBuilder;
import ru.lorrevio.client.model.formbuilder.Variant;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.MambaUiUtils;
import ru.lorrevio.client.util.PermissionsManager;
import ru.lorrevio.client.v2.controlles.ControllersProvider;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.controlles.registration.RegistrationController;
import ru.lorrevio.client.v2.event.EventConfig;
import ru.lorrevio.client.v2.view.formbuilder.FormBuilderFieldWidget;
import ru.lorrevio.client.v2.view.formbuilder.FormBuilderInflater;
import ru.lorrevio.client.v2.view.mediators.FragmentMediator;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;
import ru.lorrevio.client.v2.view.support.utility.ViewUtility;

public class RegistrationFragmentMediator extends FragmentMediator<RegistrationFragment> implements ViewMediator.Representer {

    public static final String TAG = RegistrationFragmentMediator.class.getSimpleName();

    public ViewMediator.DataPresentAdapter dataAdapter;

    /**
     * Starts idle. Within this class only changeState assigns it, and changeState also redraws the
     * view.
     */
    public int currentState = RegistrationFragment.STATE_IDLE;
    public RegistrationController registrationController;
    public RegistrationFormBuilderHelper formHelper;
    public FormBuilder formBuilder;
    /**
     * The loaded form is stored before the adapter is notified, because representInitData passes
     * that field to populateForm.
     */
    public Callbacks.FormBuilderCallback formCallback = new Callbacks.FormBuilderCallback() {
        @Override
        public void onFormAvailable(FormBuilder formBuilder) {
            RegistrationFragmentMediator.this.formBuilder = formBuilder;
            dataAdapter.onDataInitComplete();
        }

        @Override
        public void onError(ProcessErrorInfo errorInfo) {
            dataAdapter.onDataInitError(RegistrationFragment.STATE_ERROR);
        }
    };

    public Callbacks.RegistrationCallback registrationCallback = new Callbacks.RegistrationCallback() {
        @Override
        public void onError(ProcessErrorInfo errorInfo) {
            changeState(RegistrationFragment.STATE_ERROR);
        }

        @Override
        public void onFormInvalid(FormBuilder formBuilder) {
            populateForm(formBuilder);
        }

        @Override
        public void onRegistrationComplete(IProfileMini profileMini, String status) {
            notifyAuthDataUpdate();
        }
    };

    /**
     * Records the state and redraws at once, so callers need no separate showResult call.
     */
    public final void changeState(@RegistrationFragment.State int state) {
        currentState = state;
        showResult();
    }

    @Override
    public void initData(ViewMediator.DataPresentAdapter dataAdapter) {
        this.dataAdapter = dataAdapter;
        registrationController = ControllersProvider.getInstance().getController(RegistrationController.class);

        // The form is fetched at once when location is granted or the user asked not to be asked
        // again. Otherwise loading waits for the permission result, which calls requestForm
        // whatever the answer.
        if (!PermissionsManager.get().isLocationGranted() && !PermissionsManager.get().neverAskForLocation(mView)) {
            PermissionsManager.get().requestLocationPermission(mView);
        } else {
            requestForm();
        }
    }

    public final void requestForm() {
        registrationController.getForm(this, formCallback);
    }

    @Override
    public void representInitData() {
        populateForm(formBuilder);
    }

    @Override
    public void representInitError(int errorCode) {
        changeState(RegistrationFragment.STATE_ERROR);
    }

    @Override
    public void onMediatorStart() {
    }

    @Override
    public void onMediatorCreate() {
        // When saved state exists, the helper reads back the field values that onSaveViewState
        // stored in it.
        if (mSavedInstanceState != null) {
            formHelper = RegistrationFormBuilderHelper.fromBundle(mSavedInstanceState);
        } else {
            formHelper = new RegistrationFormBuilderHelper();
        }
    }

    @Override
    public void onMediatorStop() {
    }

    @Override
    public void onMediatorDestroy() {
        // The null check covers a destroy that happens before initData has fetched the controller.
        if (registrationController != null) {
            registrationController.unsubscribe(this);
        }
        registrationController = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 2) {
            // A denial, or an empty result such as from a cancelled request, shows a snackbar that
            // opens the app settings. The form is requested in either case.
            if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                String message = mView.getString(R.string.open_settings_message);
                int okId = R.string.open_settings_ok;
                ViewUtility.showSnackbar(mView.getActivity(), message, okId, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PermissionsManager.get().intentToAppSettings(mView.getActivity());
                    }
                });
            }
            requestForm();
        }
    }

    public void onRetryButtonClick() {
        changeState(RegistrationFragment.STATE_LOADING);
        dataAdapter.invalidateInitData();
    }

    @Override
    public void onSaveViewState(Bundle outState) {
        super.onSaveViewState(outState);

        // The helper writes nothing when no form has loaded yet.
        formHelper.toBundle(outState, formBuilder);
    }

    public final void showResult() {
        // With no view attached nothing is drawn, but currentState still holds the new value for
        // the next call.
        if (mView == null) {
            return;
        }
        switch (currentState) {
            case RegistrationFragment.STATE_LOADING:
                mView.showLoading();
                break;
            case RegistrationFragment.STATE_ERROR:
                mView.showError();
                break;
            case RegistrationFragment.STATE_IDLE:
                mView.showContent();
                break;
        }
    }

    public final void notifyAuthDataUpdate() {
        LogHelper.i(TAG, "On registration form posted. Notify authorization data update");
        // Category AUTHORIZATION and message CREATE must match
        // RegistrationActivityMediator.defineSourceCategories and its onDataUpdate switch.
        notifyDataUpdate(EventConfig.AUTHORIZATION, EventConfig.CREATE);
    }

    /**
     * Needs a non-null form. The gender variants keyed "M" and "F" and the location field get
     * their names from local string resources. The helper then reapplies the saved values, so the
     * inflated widgets show these labels and the restored input.
     */
    public final void populateForm(FormBuilder formBuilder) {

        Field genderField = formBuilder.getFieldByFormField("gender");
        if (genderField != null) {
            Variant male = genderField.getVariantByKey("M");
            Variant female = genderField.getVariantByKey("F");

            if (male != null) {
                male.name = mView.getString(R.string.registration_form_male);
            }
            if (female != null) {
                female.name = mView.getString(R.string.registration_form_female);
            }
        }

        Field location = formBuilder.getFieldByFormField("location");
        if (location != null) {
            location.name = mView.getString(R.string.registration_form_location);
        }

        this.formBuilder = formBuilder;

        formHelper.fillForm(formBuilder);

        // Options are rebuilt on every call with the same valueChangeListener. The state switches
        // to idle only after the new form is in the container.
        View form = FormBuilderInflater.getInstance().inflateForm(getActivity(), formBuilder, RegistrationFormBuilderHelper.createOptions(getActivity(), valueChangeListener));
        mView.showForm(form);
        changeState(RegistrationFragment.STATE_IDLE);
    }

    public FormBuilderFieldWidget.OnValueChangeListener valueChangeListener = new FormBuilderFieldWidget.OnValueChangeListener() {
        @Override
        public void onChanged(Field field) {
            // Checks the whole stored form rather than the field that changed. For example, with
            // name, email and birth filled but gender empty, the button stays disabled.
            mView.setRegisterButtonEnabled(RegistrationFormBuilderHelper.isFormComplete(formBuilder));
        }
    };

    public void onRegisterButtonClick() {
        // Loading is shown before the request. Only the registration callbacks move the state on:
        // an error shows the error layout, and an invalid form returns to idle through
        // populateForm.
        changeState(RegistrationFragment.STATE_LOADING);
        registrationController.registerUser(this, formBuilder, registrationCallback);
    }

    public void closeFragment() {
        // Hides the soft keyboard and then finishes the host activity; if no view or activity is
        // attached, nothing happens.
        if (mView != null && mView.getActivity() != null) {
            MambaUiUtils.hideSoftKeyboard(mView.getActivity());
            mView.getActivity().finish();
        }
    }
}
