/*
 * Shows one form field as an editable single-line text input with an icon, a coloured underline
 * and focus and error styling. populate() binds the field's stored string to the EditText, picks
 * an input type from the validator class and then lets options override it. Typing and focus
 * changes flow through the watcher and focus listener into onNewValueInput() and onFocusChanged().
 * Those write the value back to the field, re-run validation and update the shared mFocused and
 * mError flags. onCreateDrawableState turns those two flags into drawable states.
 */
package ru.lorrevio.client.v2.view.formbuilder;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.view.WidgetIconsFactory;
import ru.lorrevio.client.v2.view.formbuilder.options.FieldOptions;
import ru.lorrevio.client.v2.view.formbuilder.options.Options;
import ru.lorrevio.client.v2.view.formbuilder.validation.EmailValidator;
import ru.lorrevio.client.v2.view.formbuilder.validation.MessageValidator;
import ru.lorrevio.client.v2.view.formbuilder.validation.PasswordValidator;
import ru.lorrevio.client.v2.view.formbuilder.validation.PhoneValidator;
import ru.lorrevio.client.v2.view.formbuilder.validation.WidgetValidator;

public class TextFieldWidget extends FormBuilderFieldWidget {

    /**
     * Merged into the drawable state while mError is true, so backgrounds can style the error case
     * through this custom attribute.
     */
    public static final int[] STATE_ERROR_SET = {R.attr.state_error};
    public static final int[] STATE_FOCUSED_SET = {android.R.attr.state_focused};

    protected EditText mEditText;

    protected View mViewLine;

    /**
     * mFocused and mError are read only by onCreateDrawableState; each method that changes them
     * calls refreshDrawableState so drawables follow.
     */
    protected boolean mFocused = false;
    protected boolean mFocusRequested = false;
    protected boolean mError = false;
    /**
     * When true, typing no longer clears the field's error state, so an error set from outside
     * survives later edits.
     */
    protected boolean mShouldKeepErrorStateOnTextChange = false;

    protected TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // By default any edit counts as a correction, so the field leaves error state before
            // the new value is stored and validated.
            if(!mShouldKeepErrorStateOnTextChange) {
                mField.resetErrorState();
            }
            onNewValueInput(s.toString());
        }
    };

    protected View.OnFocusChangeListener mOnEditTextFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            onFocusChanged(hasFocus);
        }
    };

    public TextFieldWidget(Context context) {
        super(context);
    }

    public TextFieldWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getInflateResource() {
        return R.layout.v2_fb_widget_text_field_singleline;
    }

    @Override
    public void setValidator(WidgetValidator validator){
        super.setValidator(validator);
        updateInputType();
        setIsValueValid(mValidator.valueIsValid(TextFieldWidget.this));
    }

    /**
     * Chooses a keyboard from the validator's class; other validator types, or a missing validator
     * or EditText, leave the current input type as it is. For example, an EmailValidator gives
     * TYPE_CLASS_TEXT combined with the email-address variation, while a PhoneValidator gives
     * TYPE_CLASS_PHONE alone.
     */
    public void updateInputType(){
        if(mValidator != null && mEditText != null){
            if(mValidator instanceof EmailValidator){
                mEditText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS |
                        InputType.TYPE_CLASS_TEXT);
            }else if(mValidator instanceof MessageValidator){
                mEditText.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE |
                        InputType.TYPE_CLASS_TEXT);
            }else if(mValidator instanceof PasswordValidator){
                mEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD |
                        InputType.TYPE_CLASS_TEXT);
            }else if(mValidator instanceof PhoneValidator){
                mEditText.setInputType(InputType.TYPE_CLASS_PHONE);
            }
        }
    }

    @Override
    public void populate() {
        super.populate();

        if(mField == null){
            return;
        }

        // The main text view from the inflated layout is this widget's EditText; the cast assumes
        // the layout declares it as one.
        mEditText = (EditText) mMainTextView;
        if(mEditText != null) {
            // Sets the default sentence-capitalised text type first; updateInputType and
            // applyOptions run later and may replace it, so their result wins.
            mEditText.setInputType(InputType.TYPE_CLASS_TEXT |
                    InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        }
        hideNameText();
        updateInputType();
        // The text is set before the watcher is attached, so loading the stored value does not
        // clear the field's error state. The value is then pushed through onNewValueInput by hand
        // instead.
        mEditText.setText(mField.stringValue);

        if(mField.stringValue != null) {
            onNewValueInput(mField.stringValue);
        }

        mViewLine = findViewById(R.id.fb_widget_select_line);
        mIconView.setImageResource(WidgetIconsFactory.getWidgetIconResource(mField.formField));

        mEditText.setOnFocusChangeListener(mOnEditTextFocusListener);
        mEditText.addTextChangedListener(mTextWatcher);

        // Resets the underline and colours to the unfocused look; this also hides the error text,
        // which is why the error display is decided only after this call.
        showFocusedBackground(false);
        if(mField.getIsInErrorState()) {
            showErrorText();
        }
        // A non-empty error message on the field is shown; otherwise the error text is hidden.
        if(!TextUtils.isEmpty(mField.error)){
            showErrorText(mField.error);
        }else{
            hideErrorText();
        }
        applyOptions();
    }

    @Override
    public void applyOptions(){
        super.applyOptions();

        if(mOptions == null){
            return;
        }

        // Options can force a raw input type, but a validator set further down calls
        // updateInputType again. For a known validator class, that validator's input type
        // overrides the forced one.
        FieldOptions fieldOptions = mOptions.getOptionsForField(mField);
        if(mEditText != null){
            if(fieldOptions.shouldChangeInputType){
                mEditText.setInputType(fieldOptions.textInputType);
            }

            // Autofocus is skipped for a field that already has an error.
            if(fieldOptions.focused && !mField.hasError()){
                mEditText.setFocusableInTouchMode(true);
                mEditText.setFocusable(true);
                mEditText.requestFocus();
            }
        }

        if(fieldOptions.validator != null){
            setValidator(fieldOptions.validator);
        }
    }

    /**
     * Single path for a new value: store it on the field, notify the widget's value-change hooks
     * and listener, then recompute validity. Without a validator the valid flag is left as it was.
     */
    public void  onNewValueInput(String valueString){
        mField.stringValue = valueString;
        notifyValueChanged();

        if(mListener != null){
            mListener.onValueChanged(TextFieldWidget.this);
        }

        if(mValidator != null){
            setIsValueValid(mValidator.valueIsValid(TextFieldWidget.this));
        }
    }

    @Override
    public void showNameText(String nameText){
        mMainTextView.setHint(nameText);
    }

    /**
     * Entering or leaving focus always clears the error look; onFocusChanged may reapply it right
     * after.
     */
    public void showFocusedBackground(boolean isFocused) {
        mFocused = isFocused;
        hideErrorText();

        if (isFocused) {
            mViewLine.setBackgroundColor(mIconActivatedColor);
        } else {
            mViewLine.setBackgroundResource(R.drawable.view_divider);
        }

        affectColor(isFocused ? mIconActivatedColor : mIconPrimaryColor);

        refreshDrawableState();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Disabling drops the focus listener, so later focus changes cannot restyle a disabled
        // widget; enabling attaches it again.
        super.setEnabled(enabled);
        mEditText.setEnabled(enabled);
        if(!enabled){
            showFocusedBackground(false);
            mEditText.setOnFocusChangeListener(null);
        }else{
            mEditText.setOnFocusChangeListener(mOnEditTextFocusListener);
        }
    }

    @Override
    public void showErrorText(String message){
        // A null message clears the error styling and a non-null one applies it.
        super.showErrorText(message);
        applyErrorState(message != null);
    }

    @Override
    public void hideErrorText(){
        super.hideErrorText();
        mError = false;
        refreshDrawableState();
    }

    /**
     * Keeps the flag, icon colour and underline in one state: the error colour when true, the
     * primary colour and divider drawable when false.
     */
    public final void applyErrorState(boolean appliedErrorState){
        mError = appliedErrorState;
        affectColor(appliedErrorState ? mErrorColor : mIconPrimaryColor);

        if(appliedErrorState){
            if(mViewLine != null) {
                mViewLine.setBackgroundColor(mErrorColor);
            }
        }else{
            if(mViewLine != null) {
                mViewLine.setBackgroundResource(R.drawable.view_divider);
            }
        }
        refreshDrawableState();
    }

    /**
     * Validation errors show only once the user leaves the field. For example, blurring an invalid
     * value first resets the look to unfocused and then applies the error state; refocusing clears
     * it again.
     */
    public void onFocusChanged(boolean focused){
        showFocusedBackground(focused);
        if(!focused && !mValueIsValid){
            applyErrorState(true);
        }
    }

    @Override
    public void clearFocus(){
        super.clearFocus();
        if(mEditText == null){
            return;
        }
        mEditText.clearFocus();
        showFocusedBackground(false);
    }

    /**
     * Reads the live EditText text, not the field's stored value; returns null before populate has
     * bound an EditText.
     */
    public String getValue(){
        if(mEditText != null) {
            return mEditText.getText().toString();
        }
        return null;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Two extra slots are reserved because up to two states (error and focused) are merged
        // into the array below.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 2);
        if (mError) {
            mergeDrawableStates(drawableState, STATE_ERROR_SET);
        }
        if (mFocused) {
            mergeDrawableStates(drawableState, FrameLayout.FOCUSED_STATE_SET);
        }
        return drawableState;
    }
}
