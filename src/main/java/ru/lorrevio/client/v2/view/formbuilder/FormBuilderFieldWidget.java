/*
 * Base for form widgets that each display one Field: a label, a description hint, an error line
 * and an optional tinted icon, all found by fixed view ids in the subclass layout. When the widget
 * is built, its populate call returns at once because no field is set yet. So theme colours and
 * view references are first loaded when setField or setOptions runs populate. populate shows or
 * hides the name, hint and error from the Field, then applies per-field Options last so they can
 * override those choices. Validity changes go to mListener, and value changes go to the listener
 * taken from the options.
 */
package ru.lorrevio.client.v2.view.formbuilder;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.formbuilder.Field;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.view.formbuilder.options.FieldOptions;
import ru.lorrevio.client.v2.view.formbuilder.options.Options;
import ru.lorrevio.client.v2.view.formbuilder.validation.WidgetValidator;
import ru.lorrevio.client.v2.view.menu.bottombar.ViewDimensUtil;

public abstract class FormBuilderFieldWidget extends FormBuilderWidget {

    /**
     * Mirrors attach state from the attach and detach callbacks, and isAttachedToWindow returns
     * this flag instead of the framework's own answer.
     */
    public boolean windowAttached = false;
    /**
     * Taken from the FieldOptions on each applyOptions run, so any earlier value is replaced,
     * possibly with null. notifyValueChanged calls it.
     */
    @Nullable
    public OnValueChangeListener valueChangeListener;
    protected Field mField;
    protected TextView mNameTextView;
    protected TextView mHintTextView;
    protected TextView mMainTextView;
    protected TextView mErrorTextView;
    protected ImageView mIconView;
    protected View mMainBlockView;
    protected View mDescriptionBlockView;
    /**
     * Starts true, so the listener is told only once the widget first turns invalid.
     */
    protected boolean mValueIsValid = true;
    protected View mErrorContainer;
    /**
     * Receives validity changes from setIsValueValid. It is separate from valueChangeListener,
     * which notifyValueChanged uses.
     */
    protected OnInputValueUpdatedListener mListener;
    protected WidgetValidator mValidator = null;

    public FormBuilderFieldWidget(Context context) {
        super(context);
        inflateByResource();
    }

    public FormBuilderFieldWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateByResource();
    }

    /**
     * populate runs before setEnabled, so a subclass populate sees the new field while the
     * previous enabled state is still in place.
     */
    public void setField(Field field) {
        mField = field;
        populate();
        setEnabled(mField.enable);
    }

    /**
     * SRC_IN replaces the icon's colour with the given colour and keeps its alpha shape. Without
     * an icon view nothing happens.
     */
    public void affectColor(int color) {
        if (mIconView != null) {
            mIconView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    public Field getField() {
        return mField;
    }

    public boolean getIsValueValid() {
        return mValueIsValid;
    }

    /**
     * Fires the listener only on a real change: setting true twice notifies nothing, and true to
     * false notifies once.
     */
    public void setIsValueValid(boolean newValidValue) {
        if (mValueIsValid != newValidValue) {
            mValueIsValid = newValidValue;
            if (mListener != null) {
                mListener.onValueValidStateChanged(this, newValidValue);
            }
        }
    }

    public void setValidator(WidgetValidator validator) {
        mValidator = validator;
    }

    @Override
    public boolean isAttachedToWindow() {
        return windowAttached;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        windowAttached = true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        windowAttached = false;
    }

    @Override
    public void populate() {
        if (mField == null) {
            return;
        }
        super.populate();
        LogHelper.v("FormBuilderWidget", "Populating: " + this.getClass().getSimpleName());

        // A view reference is only replaced when the id is found, so a layout without, say, the
        // icon keeps mIconView null.
        View widgetBlock = findViewById(R.id.fb_widget_block);
        final View mainText = findViewById(R.id.fb_widget_main_textview);
        final View nameText = findViewById(R.id.fb_widget_name_textview);
        final View hintText = findViewById(R.id.fb_widget_hint_textview);
        final View errorText = findViewById(R.id.fb_widget_error_textview);
        final View descriptionBlock = findViewById(R.id.fb_description_group);
        final View iconView = findViewById(R.id.fb_widget_icon);
        final View errorContainer = findViewById(R.id.fb_widget_error_container);

        if (mainText != null) {
            mMainTextView = (TextView) mainText;
        }
        if (nameText != null) {
            mNameTextView = (TextView) nameText;
        }
        if (hintText != null) {
            mHintTextView = (TextView) hintText;
        }
        if (errorText != null) {
            mErrorTextView = (TextView) errorText;
        }
        if (iconView != null) {
            mIconView = (ImageView) iconView;
        }
        if (errorContainer != null) {
            mErrorContainer = errorContainer;
        }
        if (widgetBlock != null) {
            mMainBlockView = widgetBlock;
        }
        if (descriptionBlock != null) {
            mDescriptionBlockView = descriptionBlock;
        }

        // A null or empty name hides the label, so no blank row takes up space.
        if (mField.name != null && mField.name.length() > 0) {
            showNameText(mField.name);
        } else {
            hideNameText();
        }

        if (mField.description != null && !mField.description.isEmpty()) {
            showHintText();
        } else {
            hideHintText();
        }

        // Runs after the hint step because showErrorText hides the hint. A field in error
        // therefore shows its error in place of its description.
        if (mField.getIsInErrorState()) {
            showErrorText();
        } else {
            hideErrorText();
        }

        // Runs last so option visibilities override what the field data chose above.
        applyOptions();
    }

    public void applyOptions() {
        if (mOptions == null) {
            return;
        }
        FieldOptions fieldOptions = mOptions.getOptionsForField(this.mField);
        // Assumes getOptionsForField returns an object for every field, because the result is used
        // without a null check.
        this.valueChangeListener = fieldOptions.getOnValueChangeListener();

        // GONE removes the whole widget from layout, so the other options are skipped.
        if (!fieldOptions.isVisible) {
            setVisibility(View.GONE);
            return; // the rest parameters are unneeded in this case
        }

        if (mNameTextView != null) {
            mNameTextView.setVisibility(fieldOptions.showName ? View.VISIBLE : View.GONE);
        }
        if (mHintTextView != null) {
            mHintTextView.setVisibility(fieldOptions.showDesc ? View.VISIBLE : View.GONE);
        }
        if (mIconView != null) {
            mIconView.setVisibility(fieldOptions.showIcon ? View.VISIBLE : View.GONE);

        }

        // Padding is changed only when both blocks exist. The main block loses its side padding
        // and keeps the small dimension at top and bottom, and the description block keeps only
        // that dimension on its left.
        if (fieldOptions.noPadding && mMainBlockView != null && mDescriptionBlockView != null) {
            int compressedPadding = getContext().getResources().getDimensionPixelSize(R.dimen.fb_block_small_padding);
            mMainBlockView.setPadding(
                    0,
                    compressedPadding,
                    0,
                    compressedPadding
            );

            mDescriptionBlockView.setPadding(
                    compressedPadding,
                    0,
                    0,
                    0
            );
        }
    }

    /**
     * Uses the field's own message and does nothing unless the field reports an error state.
     */
    public void showErrorText() {
        if (!mField.getIsInErrorState()) {
            return;
        }
        String errorMessage = mField.error;
        showErrorText(errorMessage);
    }

    /**
     * Tints the icon with the error colour and sets the text only when an error container exists.
     * The hint is hidden either way.
     */
    public void showErrorText(String errorText) {
        affectColor(mErrorColor);
        if (mErrorContainer != null) {
            mErrorContainer.setVisibility(VISIBLE);
            mErrorTextView.setText(errorText);
        }
        hideHintText();
    }

    /**
     * Restores the primary icon tint and clears the text, but does not bring back a hint that
     * showErrorText hid.
     */
    public void hideErrorText() {
        affectColor(mIconPrimaryColor);
        if (mErrorContainer != null) {
            mErrorContainer.setVisibility(GONE);
            mErrorTextView.setText(null);
        }
    }

    public void hideMainText() {
        if (mMainTextView == null) {
            return;
        }
        mMainTextView.setVisibility(View.GONE);
    }

    /**
     * Visibility is set only when it differs, then the text is always replaced.
     */
    public void showMainText(String text) {
        if (mMainTextView == null) {
            return;
        }
        if (mMainTextView.getVisibility() != View.VISIBLE) {
            mMainTextView.setVisibility(View.VISIBLE);
        }
        mMainTextView.setText(text);
    }

    public void hideHintText() {
        if (mHintTextView == null) {
            return;
        }
        mHintTextView.setVisibility(View.GONE);
    }

    /**
     * Uses the field description only when it is non-empty. Otherwise the hint keeps its current
     * state.
     */
    public void showHintText() {
        if (mField.description != null && !mField.description.isEmpty()) {
            String question = mField.description;
            showHintText(question);
        }
    }

    public void showHintText(String text) {
        if (mHintTextView == null) {
            return;
        }
        if (mHintTextView.getVisibility() != View.VISIBLE) {
            mHintTextView.setVisibility(View.VISIBLE);
        }
        mHintTextView.setText(text);
    }

    public void hideNameText() {
        if (mNameTextView == null) {
            return;
        }
        mNameTextView.setVisibility(View.GONE);
    }

    public void showNameText(String text) {
        if (mNameTextView == null) {
            return;
        }
        if (mNameTextView.getVisibility() != View.VISIBLE) {
            mNameTextView.setVisibility(View.VISIBLE);
        }
        mNameTextView.setText(text);
    }

    /**
     * Re-runs the whole populate so the views follow changes made to the Field object.
     */
    public void onFieldUpdated() {
        populate();
    }

    public void setOnValueChangedListener(OnInputValueUpdatedListener listener) {
        mListener = listener;
    }

    public void notifyValueChanged() {
        if (valueChangeListener != null) {
            valueChangeListener.onChanged(this.mField);
        }
    }

    /**
     * Generic in the widget type so a listener can accept a specific widget subclass.
     */
    public interface OnInputValueUpdatedListener<W extends FormBuilderFieldWidget> {
        void onValueChanged(final W widget);

        void onValueValidStateChanged(final W widget, boolean isValid);
    }

    public interface OnValueChangeListener {
        void onChanged(Field field);
    }
}
