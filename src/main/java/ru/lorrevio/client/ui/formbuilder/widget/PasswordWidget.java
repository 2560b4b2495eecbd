/*
 * A text input field for a password. getView inflates the password layout with a title, an
 * optional HTML description, and either the stored mField.stringValue or the name as a hint.
 * getValue returns the text as typed, or FieldValue.EMPTY when it is blank.
 * persistFieldValuesInForm copies the text into mField.stringValue. populateWidgetIfNeeded always
 * resets the input to the hint.
 */
package ru.lorrevio.client.ui.formbuilder.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.formbuilder.Field;
import ru.lorrevio.client.ui.formbuilder.BaseFormBuilderWidget;

public class PasswordWidget extends BaseFormBuilderWidget {

    public EditText inputView;

    public PasswordWidget(Context context, Field field) {
        super(context, field);
    }

    @Override
    public FieldValue getValue() {
        // Unlike the phone and height widgets, the text is not trimmed, so spaces count as
        // content.
        String password = inputView.getText().toString();
        if (TextUtils.isEmpty(password)) {
            // Empty input leaves the field out rather than sending an empty string.
            return FieldValue.EMPTY;
        }

        FieldValue fieldValue = new FieldValue();
        fieldValue.put(mField.formField, password);
        return fieldValue;
    }

    @Override
    public void persistFieldValuesInForm() {
        mField.stringValue = inputView.getText().toString();
    }

    @Override
    public void clearView() {

    }

    @Override
    public View getView() {
        mRootView = mInflater.inflate(R.layout.formbuilder_password_widget, null);
        inputView = (EditText) mRootView.findViewById(R.id.edt_value);
        mTitleView = (TextView) mRootView.findViewById(R.id.txt_title);
        Spanned spanned = Html.fromHtml(mField.name);
        mTitleView.setText(spanned);

        mCommentsView = (TextView) mRootView.findViewById(R.id.txt_comment);
        if (TextUtils.isEmpty(mField.description)) {
            mCommentsView.setVisibility(View.INVISIBLE);
        } else {
            mCommentsView.setVisibility(View.VISIBLE);
            mCommentsView.setText(Html.fromHtml(mField.description));
        }
        if (TextUtils.isEmpty(mField.stringValue)) {
            inputView.setHint(spanned);
        } else {
            // populateWidgetIfNeeded, if called afterwards, empties the input again.
            inputView.setText(mField.stringValue);
        }

        return mRootView;
    }

    @Override
    public void populateWidgetIfNeeded() {
        // Unconditionally empties the input, so restored or typed text remains only in
        // mField.stringValue.
        setWidgetHint(mField.name);
    }

    @Override
    public void setWidgetText(String value) {
        inputView.setText(value);
    }

    @Override
    public void setWidgetHint(String hint) {
        // Clears the text first, because a hint shows only while the EditText is empty.
        inputView.setText("");
        inputView.setHint(hint);
    }

    @Override
    public void showError() {
        // Shows mField.error in the comment view in white on the error background, even if the
        // description was hidden.
        mRootView.setBackgroundResource(R.drawable.error_field_bg);
        mTitleView.setTextColor(Color.WHITE);
        mCommentsView.setTextColor(Color.WHITE);
        mCommentsView.setVisibility(View.VISIBLE);
        mCommentsView.setText(mField.error);
    }

    @Override
    public void setEnabled(boolean enabled) {
        inputView.setEnabled(enabled);
    }

}
