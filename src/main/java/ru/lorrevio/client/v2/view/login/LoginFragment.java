/*
 * Login form screen that inflates its layout, binds the views and hands retry and sign-in clicks
 * to its mediator, which also supplies the password-restore link text. The sign-in button is
 * enabled only while both the login and password fields hold text, and this is checked again on
 * every edit of either field. setState switches between the data, error and progress panels, and
 * getLogin and getPassword return the raw field contents. The events listener set by the hosting
 * activity is only stored and returned here.
 */
package ru.lorrevio.client.v2.view.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IntDef;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.R;
import ru.lorrevio.client.util.MambaUiUtils;
import ru.lorrevio.client.v2.view.fragments.BaseFragment;

public class LoginFragment extends BaseFragment<LoginFragmentMediator> {

    public static final String TAG = "LoginFragment";

    /**
     * STATE_UNDEFINED has no branch in setState, so passing it leaves the panels as they are.
     */
    public static final int STATE_UNDEFINED = -1;
    public static final int STATE_LOADING = 1;
    public static final int STATE_IDLE = 2;
    public static final int STATE_ERROR = 3;

    @BindView(R.id.restore)
    TextView mRestoreView;

    @BindView(com.wamba.client.R.id.error_retry_button)
    Button mRetryButton;

    @BindView(com.wamba.client.R.id.login)
    EditText mLoginView;

    @BindView(R.id.password)
    EditText mPasswordView;

    @BindView(R.id.btn_signin)
    Button mSignIn;

    @BindView(R.id.page_data_container)
    View mDataContainer;

    @BindView(R.id.page_data)
    ViewGroup mDataView;

    @BindView(com.wamba.client.R.id.page_error)
    View mErrorView;

    @BindView(com.wamba.client.R.id.page_progress)
    View mProgressView;

    @IntDef({STATE_UNDEFINED, STATE_LOADING, STATE_IDLE, STATE_ERROR})
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {}

    public OnLoginFragmentEventsListener eventsListener;
    public View rootView;

    public interface OnLoginFragmentEventsListener {
        void onAuthorizationSuccess();

        void onRealStatusConfirmRequired();

        void onSignUpRequired();

        void onEmailConfirmRequired();
    }

    @Override
    public LoginFragmentMediator createMediator() {
        return new LoginFragmentMediator();
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle instance) {
        super.onCreateView(inflater, container, instance);
        rootView = inflater.inflate(R.layout.login_fragment, container, false);

        ButterKnife.bind(this, rootView);

        // One mediator instance handles clicks from both buttons.
        mRetryButton.setOnClickListener(mMediator);
        mSignIn.setOnClickListener(mMediator);

        // LinkMovementMethod makes the links inside the restore text clickable.
        mRestoreView.setMovementMethod(LinkMovementMethod.getInstance());
        mRestoreView.setText(mMediator.getRestoreRedirectForText());

        final TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The enabled state follows each change in either field. Until the first edit, the
                // button keeps the enabled state set by its layout.
                updateSignInState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        mLoginView.addTextChangedListener(textWatcher);
        mPasswordView.addTextChangedListener(textWatcher);

        return rootView;
    }

    @Override
    public void onPause() {
        // getView is non-null here because onCreateView returns the inflated root.
        hideSoftKeyboard(getView().getWindowToken());
        super.onPause();
    }

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    public final boolean isFilled(EditText field) {
        // Only an empty string counts as unfilled, so a field of spaces counts as filled.
        return !TextUtils.isEmpty(field.getText().toString());
    }

    public final void updateSignInState() {
        mSignIn.setEnabled(isFilled(mLoginView) && isFilled(mPasswordView));
    }

    public void setState(@State int state) {
        switch (state) {
            case STATE_ERROR:
                showError();
                break;
            case STATE_IDLE:
                showData();
                break;
            case STATE_LOADING:
                showLoading();
                break;
        }
    }

    public final void showData() {
        mDataContainer.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.INVISIBLE);
        mProgressView.setVisibility(View.INVISIBLE);
        mDataContainer.setEnabled(true);
    }
    public final void showError() {
        mErrorView.setVisibility(View.VISIBLE);
        mProgressView.setVisibility(View.INVISIBLE);
        mDataContainer.setVisibility(View.INVISIBLE);
        mDataContainer.setEnabled(false);
    }
    public final void showLoading() {
        mProgressView.setVisibility(View.VISIBLE);
        // While loading, existing content stays visible but disabled. The data panel is hidden
        // only when nothing has been added to it yet, so loaded data stays on screen during a
        // reload.
        if (mDataView.getChildCount() == 0) {
            mDataContainer.setVisibility(View.INVISIBLE);
        }
        mDataContainer.setEnabled(false);
        mErrorView.setVisibility(View.INVISIBLE);
    }

    public String getLogin() {
        // Returned untrimmed, so leading or trailing spaces reach the caller as typed.
        return mLoginView.getText().toString();
    }
    public String getPassword() {
        return mPasswordView.getText().toString();
    }

    public void showSnackBar(String message) {
        // The keyboard is hidden first so it does not cover the message. On tablets, a long toast
        // is shown centered instead of a snackbar.
        MambaUiUtils.hideSoftKeyboard(getActivity());

        if (!MambaApplication.isTablet()) {
            MambaUiUtils.createSnackBar(rootView, message).show();
        } else {
            Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public OnLoginFragmentEventsListener getOnLoginFragmentEventsListener() {
        return eventsListener;
    }

    public void setOnLoginFragmentEventsListener(OnLoginFragmentEventsListener listener) {
        eventsListener = listener;
    }
}
