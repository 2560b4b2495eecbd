/*
 * An input field that wraps an EditText with an icon, an underline and an error row, and colours
 * the icon and underline by state. Focus changes in the inner EditText go through focusListener,
 * applyFocusState and updateFocusColor to applyStateColor, which paints focusedColor or
 * unfocusedColor; showError paints errorColor or unfocusedColor through the same method. These
 * paths share the icon and underline, so the last call wins: a focus change while an error shows
 * replaces the error colour, and the error row stays visible. setEnabled(false) detaches the focus
 * listener, so a disabled field keeps the unfocused colour until it is enabled again.
 */
package ru.lorrevio.client.v2.view.support.view.material;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import ru.lorrevio.client.R;
import ru.lorrevio.client.util.MambaUiUtils;

/**
 * Поле ввода с иконкой, подчёркиванием и сообщением об ошибке.
 * Цвет иконки и подчёркивания меняется при получении фокуса и при ошибке.
 *
 */
public class MaterialEditText extends FrameLayout {

    /**
     * The focused colour comes from the theme, while the unfocused and error colours are fixed
     * resources.
     */
    public @ColorInt int focusedColor;
    public @ColorInt int unfocusedColor;
    public @ColorInt int errorColor;

    public ViewGroup rootLayout;
    public ViewGroup errorContainer;
    public ImageView iconView;
    /**
     * Tinted with the error colour once in initViews and never changed after that.
     */
    public ImageView errorIconView;
    public EditText editText;
    public TextView errorTextView;
    public View underlineView;

    /**
     * Kept in a field so setEnabled can attach the same listener again.
     */
    public View.OnFocusChangeListener focusListener;

    public MaterialEditText(Context context) {
        this(context, null);
    }

    public MaterialEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Colours must load first, because initViews applies them right away.
        loadColors(context);
        initViews(context);
    }

    public final void loadColors(Context context) {
        Resources res = context.getResources();
        focusedColor = MambaUiUtils.getAttributeColor(context, R.attr.refPrimaryColor);
        unfocusedColor = res.getColor(R.color.text_disabled_dark);
        errorColor = res.getColor(R.color.error_red);
    }

    public final void initViews(Context context){

        // With attachToRoot true, inflate returns this view, so rootLayout is the MaterialEditText
        // itself.
        rootLayout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.material_edit_text, this, true);

        errorContainer = (ViewGroup) rootLayout.findViewById(R.id.fb_widget_error_container);
        iconView = (ImageView) rootLayout.findViewById(R.id.icon);
        errorIconView = (ImageView) rootLayout.findViewById(R.id.iv_error_icon);
        editText = (EditText) rootLayout.findViewById(R.id.et_message);
        errorTextView = (TextView) rootLayout.findViewById(R.id.fb_widget_error_textview);
        underlineView = rootLayout.findViewById(R.id.underline);

        focusListener = new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                applyFocusState(MaterialEditText.this, hasFocus);
            }
        };

        // The icon starts with the unfocused tint; showError(false) below also paints the
        // underline.
        iconView.setColorFilter(unfocusedColor, PorterDuff.Mode.SRC_IN);
        errorIconView.setColorFilter(errorColor, PorterDuff.Mode.SRC_IN);

        editText.setOnFocusChangeListener(focusListener);

        // Hides the error row at the start and sets the icon and underline to the unfocused
        // colour.
        showError(false);
    }

    public static void applyFocusState(MaterialEditText view, boolean isFocused){

        view.updateFocusColor(isFocused);
    }

    public final void applyStateColor(@ColorInt int color){

        iconView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        underlineView.setBackgroundColor(color);

        // Asks the view to refresh its drawable state after its colours change.
        refreshDrawableState();
    }

    public final void updateFocusColor(boolean isFocused) {

        applyStateColor(isFocused ? focusedColor : unfocusedColor);
    }

    public void addTextChangedListener(TextWatcher watcher){
        editText.addTextChangedListener(watcher);
    }

    /**
     * Sets the unfocused colour directly as well, which also covers a disabled field whose focus
     * listener is detached; this replaces any error colour on the icon and underline.
     */
    @Override
    public void clearFocus() {
        super.clearFocus();

        editText.clearFocus();
        updateFocusColor(false);
    }

    public Editable getText() {
        return editText.getText();
    }

    /**
     * Disabling resets the colour to unfocused and removes the focus listener; enabling attaches
     * it again, but the colour stays until the next focus change.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        editText.setEnabled(enabled);

        if(enabled) {
            editText.setOnFocusChangeListener(focusListener);
        } else {
            updateFocusColor(false);
            editText.setOnFocusChangeListener(null);
        }
    }

    /**
     * Only sets the text; showError(true) is what makes the error row visible.
     */
    public void setErrorMessage(String message){

        errorTextView.setText(message);
    }

    public void setFilters(InputFilter[] filters){

        // Replaces the EditText's input filters with the given array.
        editText.setFilters(filters);
    }

    public void setHint(@StringRes int stringId) {

        editText.setHint(stringId);
    }

    public void setIcon(@DrawableRes int iconResource){

        iconView.setImageResource(iconResource);
    }

    /**
     * Shows or hides the error message under the field and colours
     * the icon and underline with the error or unfocused colour.
     *
     * @param error whether the error state is shown
     */
    public void showError(boolean error) {

        // Hiding an error always paints the unfocused colour, even while the field has focus.
        applyStateColor(error ? errorColor : unfocusedColor);
        errorContainer.setVisibility(error ? View.VISIBLE : View.GONE);
    }
}
