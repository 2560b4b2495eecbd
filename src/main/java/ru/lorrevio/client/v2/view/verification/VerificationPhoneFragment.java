/*
 * Shows the phone verification screen: a phone input with a country code, an optional password
 * field with a show/hide toggle, a confirm button, and separate loading and error panels. Its
 * mediator runs the logic and drives it by calling showLoading, showContent, showError and
 * showPasswordErrorMessage, and by handing it a PhoneInputField through setPhoneField. User
 * actions flow back the other way: confirm, retry and password-toggle taps become onConfirmRequest
 * and onRetryRequest calls or a local refresh of the password input. The confirm button is enabled
 * only while the phone widget reports a valid number.
 */
package ru.lorrevio.client.v2.view.verification;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.formbuilder.field.PhoneInputField;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.view.formbuilder.FormBuilderFieldWidget;
import ru.lorrevio.client.v2.view.formbuilder.PhoneInputWidget;
import ru.lorrevio.client.v2.view.fragments.BaseFragment;

public class VerificationPhoneFragment extends BaseFragment<VerificationPhoneFragmentMediator> {

    public static final String TAG = VerificationPhoneFragment.class.getSimpleName();

    /**
     * State codes that the mediator keeps in its state field and turns into showLoading,
     * showContent or showError calls.
     */
    protected final static int STATE_LOADING = 0;
    protected final static int STATE_IDLE = 1;
    protected final static int STATE_ERROR = 2;

    @Retention(RetentionPolicy.SOURCE)
    public @interface State {}

    /**
     * Its text colour and clickability track the phone widget's valid state through valueListener
     * and updateConfirmButton.
     */
    @BindView(R.id.method_button)
    Button mConfirmButton;

    @BindView(R.id.form_phone_input_widget)
    PhoneInputWidget mPhoneInput;

    @BindView(R.id.password)
    EditText mPasswordEditText;

    @BindView(com.wamba.client.R.id.show_password_button)
    ToggleButton mShowPasswordButton;

    @BindView(R.id.password_container)
    View mPasswordContainer;

    @BindView(com.wamba.client.R.id.container)
    View mContainer;

    @BindView(com.wamba.client.R.id.page_progress)
    View mProgressView;

    @BindView(com.wamba.client.R.id.page_error)
    View mErrorView;

    @BindView(com.wamba.client.R.id.error_msg)
    TextView mErrorMessage;

    @BindView(R.id.error_underline)
    View mErrorUnderline;

    public VerificationPhoneFragment() {}

    public static VerificationPhoneFragment newInstance() {
        VerificationPhoneFragment fragment = new VerificationPhoneFragment();

        return fragment;
    }

    @Override
    public VerificationPhoneFragmentMediator createMediator() {
        return new VerificationPhoneFragmentMediator();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The layout must contain every view bound below, because ButterKnife.bind fails on a
        // missing required view.
        View view = inflater.inflate(R.layout.verification_phone_fragment, container, false);
        ButterKnife.bind(this, view);

        // Confirm taps go to the mediator, which ignores them until it has built a phone field.
        mConfirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mMediator.onConfirmRequest();
            }
        });

        // The retry button sits inside the error panel and is not a bound field, so it is looked
        // up from mErrorView.
        View errorButton = mErrorView.findViewById(com.wamba.client.R.id.error_retry_button);
        errorButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mMediator.onRetryRequest();
            }
        });

        // Each check change reapplies the input type, switching the password between masked and
        // plain text.
        mShowPasswordButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                refreshPasswordInput();
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reapplies the input type on resume so the masking matches the toggle's current checked
        // state.
        refreshPasswordInput();
    }

    public void setPhoneField(PhoneInputField field) {
        // The listener is attached before the field is set, so a valid-state change reported while
        // the field is applied is not missed.
        mPhoneInput.setOnValueChangedListener(valueListener);
        mPhoneInput.setField(field);
    }

    /**
     * Also hides the password error message and underline, so a caller that wants an error shown
     * must call showPasswordErrorMessage after this.
     */
    public void showContent(boolean passwordRequired) {
        mContainer.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        mProgressView.setVisibility(View.GONE);

        mErrorMessage.setVisibility(View.GONE);
        mErrorUnderline.setVisibility(View.GONE);
        // The password block appears only when the server said a password is required; otherwise
        // it is removed from layout.
        mPasswordContainer.setVisibility(passwordRequired ?
                View.VISIBLE :
                View.GONE
        );
    }

    /**
     * Leaves the password error views as they are; they sit inside the hidden content and are
     * cleared by the next showContent or showLoading.
     */
    public void showError() {
        mErrorView.setVisibility(View.VISIBLE);
        mContainer.setVisibility(View.GONE);
        mProgressView.setVisibility(View.GONE);
    }

    public void showLoading() {
        mProgressView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        mContainer.setVisibility(View.GONE);

        mErrorMessage.setVisibility(View.GONE);
        mErrorUnderline.setVisibility(View.GONE);
    }

    /**
     * Changes only the error text views and leaves the content, progress and error panels
     * untouched, so it adds to the content shown by showContent.
     */
    public void showPasswordErrorMessage(String message) {
        mErrorMessage.setVisibility(View.VISIBLE);
        mErrorUnderline.setVisibility(View.VISIBLE);
        mErrorMessage.setText(message);
    }

    /**
     * The colours come from theme attributes resolved by the phone widget; an invalid number also
     * makes the button unclickable, so taps never reach the mediator.
     */
    private void updateConfirmButton(PhoneInputWidget fragment, boolean phoneNumberInputValid) {
        if(phoneNumberInputValid) {
            mConfirmButton.setTextColor(fragment.getAttributeColor(R.attr.refControlActivatedColor));
        } else {
            mConfirmButton.setTextColor(fragment.getAttributeColor(R.attr.refControlSecondaryColor));
        }
        mConfirmButton.setClickable(phoneNumberInputValid);
    }

    private void refreshPasswordInput() {
        boolean showPassword = mShowPasswordButton.isChecked();

        // The text length is read before setInputType, which can move the cursor, so it can be
        // restored afterwards.
        int cursorPosition = getPasswordText().length();
        // Visible mode is plain text; hidden mode adds the password variation, which masks the
        // characters.
        int inputType = showPassword
                ? InputType.TYPE_CLASS_TEXT
                : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;

        mPasswordEditText.setInputType(inputType);
        // Android switches password inputs to a monospace typeface, so the default typeface is set
        // again to keep both modes looking the same.
        mPasswordEditText.setTypeface(Typeface.DEFAULT);
        // Puts the cursor back at the end of the text, for example at 6 when the password is six
        // characters long.
        mPasswordEditText.setSelection(cursorPosition);
    }

    @NonNull
    public String getPasswordText() {
        // Never null, but may be empty; the mediator sends an empty password as null.
        return mPasswordEditText.getText().toString();
    }

    /**
     * Passed to the phone widget in setPhoneField; only valid-state changes matter here, and
     * ordinary value edits are ignored.
     */
    public FormBuilderFieldWidget.OnInputValueUpdatedListener<PhoneInputWidget> valueListener
            = new FormBuilderFieldWidget.OnInputValueUpdatedListener<PhoneInputWidget>() {

        @Override
        public void onValueChanged(PhoneInputWidget inputWidget) {
            // do nothing
        }

        @Override
        public void onValueValidStateChanged(PhoneInputWidget inputWidget, boolean newValidState) {
            LogHelper.v(TAG, "On phone widget valid state changed: " + newValidState);
            // Called on every validity flip, for example when a number becomes complete (true) or
            // a digit is erased (false).
            updateConfirmButton(inputWidget, newValidState);
        }
    };
}
