/*
 * Drives a reject-content screen whose look and button behaviour depend on an integer `state`,
 * numbered 0 to 7. On create it fetches its controllers from ControllersProvider, copies the
 * constructor type into `state` and requests a form for that type. A button tap in state 1 or 2
 * writes the entry text into a form field and posts the form; in the other known states the tap
 * closes the screen. Controller replies arrive through the callback fields at the end of the class
 * and pass through shared helpers such as onFormReceived, handleError and showResult, which all
 * read `state` and `formBuilder`. A password delivered by the PASSWORD_VERIFICATION event starts a
 * consent withdrawal, and a successful withdrawal logs the user out.
 */
package ru.lorrevio.client.v2.view.reject;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.List;

import ru.lorrevio.client.R;
import ru.lorrevio.client.api.ApiErrorCode;
import ru.lorrevio.client.model.api.IProfileMini;
import ru.lorrevio.client.model.formbuilder.Field;
import ru.lorrevio.client.model.formbuilder.FormBuilder;
import ru.lorrevio.client.model.formbuilder.field.FieldValue;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.controlles.ControllersProvider;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.controlles.gdpr.GdprController;
import ru.lorrevio.client.v2.controlles.login.LoginController;
import ru.lorrevio.client.v2.controlles.reject.RejectContentController;
import ru.lorrevio.client.v2.event.EventConfig;
import ru.lorrevio.client.v2.event.EventListener;
import ru.lorrevio.client.v2.view.mediators.FragmentMediator;
import ru.lorrevio.client.v2.view.support.utility.ViewUtility;
import ru.lorrevio.client.v2.view.verification.VerificationPasswordFragmentMediator;

public class RejectContentFragmentMediator
        extends FragmentMediator<RejectContentFragment>
        implements View.OnClickListener, EventListener {

    public static final String TAG = RejectContentFragmentMediator.class.getSimpleName();

    /**
     * Set once in the constructor. Unlike `state`, it is what getForm and getProfile send to the
     * controller and what onMediatorStart checks for 4.
     */
    public final int initialState;


    /**
     * All Controllers, that are used in this View
     */
    public RejectContentController rejectController;
    public GdprController        gdprController;
    public LoginController       loginController;

    public FormBuilder formBuilder;

    /**
     * onClick and showResult handle values 0 to 7. Any other value is drawn as -1, and button taps
     * are logged and ignored. In this class it is assigned only through changeState.
     */
    @FormFieldKey public int state;

    /**
     * SOURCE retention keeps this marker in the source for tooling only; it is not present at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FormFieldKey {
    }

    /**
     * The type becomes initialState now and becomes the starting `state` in onMediatorCreate.
     */
    public RejectContentFragmentMediator(@FormFieldKey int type) {
        super();
        initialState = type;
    }

    /**
     * Override section
     */
    @Override
    public List<Integer> defineSourceCategories() {
        // Only PASSWORD_VERIFICATION is subscribed, so `onDataUpdate` handles just that category.
        return Arrays.asList(EventConfig.PASSWORD_VERIFICATION);
    }

    /******************OnClick**********************/
    @Override
    public void onClick(View view) {
        // The listener is read before the switch so that both posting branches can signal loading.
        // It may be null, so each use is guarded.
        RejectContentFragment.OnRejectContentFragmentListener listener = mView.getListener();
        switch (view.getId()) {
            case R.id.reject_content_button:
                switch (state){
                    case 2:
                        // The post is sent only when updateField returns true. If the form has not
                        // arrived yet or has no "name" field, the tap only logs a warning and no
                        // loading indicator starts.
                        if(updateField("name", mView.getEntryText())){
                            // The literal 2 matches the state. The reply comes back through
                            // formPostCallback.
                            rejectController.postForm(this,
                                    2,
                                    formBuilder.getJsonString(),
                                    formPostCallback);
                            if(listener!=null){
                                listener.onStartLoading();
                            }
                        }
                        break;
                    case 1:
                        // State 1 writes the "aboutme" field and serializes with
                        // convertJsonString, while state 2 uses getJsonString.
                        if(updateField("aboutme", mView.getEntryText())){
                            rejectController.postForm(this,
                                    1,
                                    formBuilder.convertJsonString(),
                                    formPostCallback);
                            if(listener!=null){
                                listener.onStartLoading();
                            }
                        }
                        break;
                    // In these states the button only dismisses the screen; showResult hides it in
                    // states 3 to 7.
                    case 0:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        closeView();
                        break;
                    default:
                        LogHelper.w(TAG,"Mediator is in an unknown state! Click event skipped");
                }
                break;
            case R.id.reject_content_footer_link:
                mView.openSupportScreen();
                break;
          // This button does not withdraw consent itself. The password it asks for returns through
          // onDataUpdate.
          case R.id.gdpr_button:
              mView.showPasswordDialog();
              break;
        }
    }

    @Override
    public void onDataUpdate(int category, int action, @Nullable Bundle data) {
        switch (category) {
            case EventConfig.PASSWORD_VERIFICATION:
                // A missing key gives "", and the isEmpty check below then skips the withdrawal.
                String password = data.getString(VerificationPasswordFragmentMediator.getARG_PASSWORD(), "");
                LogHelper.d(TAG, "Get password from verification");
                if (!TextUtils.isEmpty(password)) {
                    withdrawConsent(password);
                }
                break;
        }
    }

    @Override
    public void onMediatorCreate() {
        // These references are cleared in onMediatorDestroy, and the request helpers dereference
        // them without checks, so the helpers must run between create and destroy.
        rejectController = ControllersProvider.getInstance().getController(RejectContentController.class);
        gdprController = ControllersProvider.getInstance().getController(GdprController.class);
        loginController = ControllersProvider.getInstance().getController(LoginController.class);

        // `state` is set before the request so that showResult, reached when the form arrives,
        // draws the right layout.
        changeState(initialState);

        requestForm();
    }

    @Override
    public void onMediatorDestroy() {
        // Each controller is unsubscribed before its reference is dropped. The null checks let
        // destroy run even when create did not assign them.
        if(rejectController!=null){
            rejectController.unsubscribe(this);
        }
        if(gdprController!=null) {
            gdprController.unsubscribe(this);
        }

        if (loginController != null) {
            loginController.unsubscribe(this);
        }

        loginController = null;
        gdprController = null;
        rejectController = null;
    }

    @Override
    public void onMediatorStart() {
        // Only initial state 4 asks for the GDPR status; the reply fills the fragment's GDPR text
        // through gdprStatusCallback.
        if (initialState == 4) {
            requestGdprStatus();
        }
        // This runs on every start, so the layout is drawn from the current `state` before any
        // request has finished.
        showResult();
    }

    @Override
    public void onMediatorStop() {
    }

    @Override
    public void onNavigationUpdate(int category, int action) {

    }
    /******************Helpers**********************/

    public final boolean updateField(String keyword, @Nullable String newValue) {
        // Returns true only if a form is loaded, the value is non-null and the form has the field.
        // The new value always gets TYPE_STRING.
        if (formBuilder != null && newValue != null) {
            // A null result means the loaded form has no field with this keyword.
            Field updateField = formBuilder.getFieldByFormField(keyword);
            if (updateField != null) {
                LogHelper.v(TAG, "Update Field [" + keyword + "]:" + updateField.stringValue + " ; new value: " + newValue);
                FieldValue value = new FieldValue.Builder()
                        .setType(FieldValue.TYPE_STRING)
                        .setValue(newValue)
                        .build();
                updateField.setFieldValue(value);
                return true;
            } else {
                LogHelper.w(TAG, "No such field [" + keyword + "] in FormBuilder !");
            }
        } else {
            LogHelper.w(TAG, "Form or input value is null: value = " + newValue);
        }
        return false;
    }

    public final void changeState(@FormFieldKey int state) {
        LogHelper.v(TAG, "Mediator current state has been set to: " + state);
        this.state = state;
    }

    /**
     * States 2 and 4 refresh by fetching the profile. Success closes the screen and an error goes
     * to handleError. Every other state fetches the form again.
     */
    public void onRefresh() {
        switch (state){
            case 2:
            case 4:
                requestProfile();
                break;
            default:
                requestForm();
                break;
        }
    }

    /**
     * Does nothing when the view is detached or has no listener. Loading is stopped before the
     * listener is told the view closed.
     */
    public final void closeView() {
        if(mView!=null){
            RejectContentFragment.OnRejectContentFragmentListener listener = mView.getListener();
            if (listener != null) {
                listener.onStopLoading();
                listener.onViewClosed();
            }
        }
    }
    /******************Request data process**********************/

    public void requestForm(){
        // Sends initialState, not `state`, so a refresh after changeState still asks for the
        // original form type.
        rejectController.getForm(this, initialState, formBuilderCallback);
    }

    public final void requestProfile(){
        rejectController.getProfile(this, initialState, profileMiniCallback);
    }

    public final void withdrawConsent(String userPassword){
        // The lexeme is read from the fragment at call time, so mView must be attached.
        final String gdprLexeme = mView.getGdprLexeme();
        gdprController.withdrawConsent(this, gdprLexeme, userPassword, gdprRejectCallback);
    }

    public final void requestGdprStatus() {
        gdprController.getGdbrStatus(this, gdprStatusCallback);
    }

    /**
     * Replaces any form held before, so later updateField calls edit the newest copy.
     */
    public final void onFormReceived(FormBuilder responseForm){
        LogHelper.d(TAG, "Received Form: "+responseForm.getJsonString());
        formBuilder = responseForm;
        showResult();
    }

    public final void onFormPosted(FormBuilder responseForm){
        LogHelper.d(TAG, "Posted Form: "+responseForm.getJsonString());
        // closeView already calls onStopLoading when a listener exists. The block below calls it a
        // second time while the view is still attached.
        closeView();
        if(mView==null){
            return;
        }
        RejectContentFragment.OnRejectContentFragmentListener listener = mView.getListener();
        if(listener!=null) {
            listener.onStopLoading();
        }
    }

    public final void onProfileLocked() {
        // In state 2 a locked profile leads to a form request, and the form's arrival then draws
        // the state-2 layout. Other states just redraw what they already have.
        if( state == 2) {
            LogHelper.d(TAG, "Profile is locked. Requesting form...");
            requestForm();
        } else {
            LogHelper.d(TAG, "Profile is locked, but obtained with another request. Show content");
            showResult();
        }
    }

    /**
     * Loading always stops first. For example, state 4 hides the entry and button widgets and
     * shows the footer, while state 1 shows the entry and hides the footer.
     */
    public final void showResult(){
        if(mView != null) {
            RejectContentFragment.OnRejectContentFragmentListener listener = mView.getListener();
            if (listener!=null) {
                listener.onStopLoading();
            }
            // Only states 1 and 2 show the entry widgets. States 3 to 7 also hide the button, so
            // state 0 is the only other state whose button stays visible to close the screen.
            switch (state) {
                case 0:
                    mView.setState(0);
                    mView.hideEntryWidgets();
                    break;
                case 1:
                    mView.setState(1);
                    mView.showEntryWidgets();
                    mView.hideFooterWidget();
                    break;
                case 2:
                    mView.setState(2);
                    mView.showEntryWidgets();
                    mView.showFooterWidget();
                    break;
                case 3:
                    mView.setState(3);
                    mView.hideEntryWidgets();
                    mView.hideButtonWidget();
                    break;
                case 4:
                    mView.setState(4);
                    mView.hideEntryWidgets();
                    mView.hideButtonWidget();
                    mView.showFooterWidget();
                    break;
                case 5:
                    mView.setState(5);
                    mView.hideEntryWidgets();
                    mView.hideButtonWidget();
                    mView.showFooterWidget();
                    break;
                case 6:
                    mView.setState(6);
                    mView.hideEntryWidgets();
                    mView.hideButtonWidget();
                    break;
                case 7:
                    mView.setState(7);
                    mView.hideEntryWidgets();
                    mView.hideButtonWidget();
                    break;
                default:
                    // Unknown states pass -1 and leave widget visibility as it was.
                    mView.setState(-1);
            }
        }
    }

    public final void handleError() {
        // The code comes from rejectController, not from the ProcessErrorInfo the callbacks
        // receive.
        int errorCode = rejectController.getApiErrorCode();
        LogHelper.e(TAG, "onError: code = " + errorCode);
        // Blocked-profile codes go to onProfileLocked; every other code closes the screen.
        if (ApiErrorCode.checkProfileBlocked(errorCode) ) {
            onProfileLocked();
        }else{
            closeView();
        }
    }

    public Callbacks.GdprStatusCallback gdprStatusCallback = new Callbacks.GdprStatusCallback() {
        @Override
        public void onGdbrUnavailable() {
            LogHelper.d(TAG, "Gdbr Unavailable");
        }

        @Override
        public void onGetTimeSuccess(long sinceTimeStamp) {
            // Scales seconds to milliseconds; for example, 60 becomes 60000.
            mView.setGdrpText(sinceTimeStamp * 1000L);
        }
    };

    public Callbacks.GdprRejectCallback gdprRejectCallback = new Callbacks.GdprRejectCallback() {

        @Override
        public void onSuccess() {
            // A successful withdrawal logs out with a null callback.
            loginController.doLogout(RejectContentFragmentMediator.this, null);
        }

        @Override
        public void onNeedPassword() {
            // The verification screen returns the password as a PASSWORD_VERIFICATION event, which
            // reaches onDataUpdate and calls withdrawConsent again.
            mView.openPasswordVerification();
        }

        @Override
        public void onError(@Nullable ProcessErrorInfo errorInfo) {
            // errorInfo is not inspected; every failure shows the same generic message.
            ViewUtility.showSnackbar(mView.getActivity(), R.string.error_unknown_try_begin);
        }
    };

    public Callbacks.FormBuilderCallback formBuilderCallback = new Callbacks.FormBuilderCallback() {
        @Override
        public void onError(@NonNull ProcessErrorInfo errorInfo){
            LogHelper.e(TAG, "Form request: ERROR");
          handleError();
        }

        @Override
        public void onFormAvailable(@NonNull FormBuilder responseForm) {
            LogHelper.d(TAG, "Form request: RECEIVED");
            onFormReceived(responseForm);
        }
    };

    public Callbacks.ProfileMiniCallback profileMiniCallback = new Callbacks.ProfileMiniCallback() {
        @Override
        public void onError(@NonNull ProcessErrorInfo errorInfo) {
            LogHelper.e(TAG, "Profile request: ERROR");
            handleError();
        }

        @Override
        public void onProfileMiniAvailable(@NonNull IProfileMini profile) {
            LogHelper.d(TAG, "Profile request: RECEIVED");
            // The profile itself is not used; its successful arrival just closes the screen.
            closeView();
        }
    };

    public Callbacks.FormPostCallback formPostCallback = new Callbacks.FormPostCallback() {
        @Override
        public void onError(@NonNull ProcessErrorInfo errorInfo) {
            // A failed post logs, stops loading, and the screen keeps its current state.
            LogHelper.w(TAG, "Modified Form has not been sent !");
            showResult();
        }

        @Override
        public void onFormInvalid(FormBuilder serverForm) {
            // A form sent back by the server is handled like a posted one: the screen closes and
            // loading stops.
            onFormPosted(serverForm);
        }

        @Override
        public void onSuccess(String statusMessage) {

        }
    };
}
