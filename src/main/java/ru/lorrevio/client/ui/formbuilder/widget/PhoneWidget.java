/*
 * A text input field for a phone number. getView inflates the phone layout, sets the title and
 * optional description, and fills in either mField.stringValue or the name as a hint. getValue
 * always returns the trimmed text under formField, even when it is empty. persistFieldValuesInForm
 * stores the untrimmed text in mField.stringValue.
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

public class PhoneWidget extends BaseFormBuilderWidget {

    public EditText inputView;

    public PhoneWidget(Context context, Field field) {
        super(context, field);
    }

    @Override
    public FieldValue getValue() {
        FieldValue fieldValue = new FieldValue();
        // Always includes the key; empty input sends "".
        fieldValue.put(mField.formField, inputView.getText().toString().trim());
        return fieldValue;
    }

    @Override
    public void persistFieldValuesInForm() {
        // Stored untrimmed, so surrounding spaces survive a persist and restore but are stripped
        // by getValue.
        mField.stringValue = inputView.getText().toString();
    }

    @Override
    public void clearView() {

    }

    @Override
    public View getView() {
        mRootView = mInflater.inflate(R.layout.formbuilder_phone_widget, null);
        inputView = (EditText) mRootView.findViewById(R.id.edt_value);
        mTitleView = (TextView) mRootView.findViewById(R.id.txt_title);
        Spanned spanned = Html.fromHtml(mField.name);
        mTitleView.setText(spanned);

        mCommentsView = (TextView) mRootView.findViewById(R.id.txt_comment);
        if (TextUtils.isEmpty(mField.description)) {
            mCommentsView.setVisibility(View.INVISIBLE);
        } else {
            mCommentsView.setVisibility(View.VISIBLE);
            // The description is set as plain text, not through Html.fromHtml as the title is, so
            // any markup in it shows literally.
            mCommentsView.setText(mField.description);
        }
        if (TextUtils.isEmpty(mField.stringValue)) {
            inputView.setHint(spanned);
        } else {
            inputView.setText(mField.stringValue);
        }

        return mRootView;
    }

    @Override
    public void populateWidgetIfNeeded() {
        if (!TextUtils.isEmpty(mField.stringValue)) {
            // Only overwrites the input when a stored number exists; otherwise the hint from
            // getView stays.
            setWidgetText(mField.stringValue);
        }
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
        // Replaces the description with mField.error in white on the error background and makes it
        // visible.
        mRootView.setBackgroundResource(R.drawable.error_field_bg);
        mTitleView.setTextColor(Color.WHITE);
        mCommentsView.setTextColor(Color.WHITE);
        mCommentsView.setText(mField.error);
        mCommentsView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        inputView.setEnabled(enabled);
    }
}
