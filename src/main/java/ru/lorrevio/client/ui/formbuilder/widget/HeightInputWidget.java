/*
 * A numeric text input field. getView inflates the numeric layout, shows the HTML-formatted name
 * as title and hint, shows the description when there is one, and pre-fills mField.intValue unless
 * it is 0. persistFieldValuesInForm parses the text into intValue, while getValue sends the
 * trimmed raw text under formField. setWidgetText, setWidgetHint, getValue and setEnabled all use
 * inputView, which getView assigns, so getView must run before them.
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

public class HeightInputWidget extends BaseFormBuilderWidget {

    public EditText inputView;

    public HeightInputWidget(Context context, Field field) {
        super(context, field);
    }

    @Override
    public FieldValue getValue() {
        FieldValue fieldValue = new FieldValue();
        // Sends the trimmed text, not the parsed int; empty input gives an empty string rather
        // than FieldValue.EMPTY.
        fieldValue.put(mField.formField, inputView.getText().toString().trim());
        return fieldValue;
    }

    @Override
    public void persistFieldValuesInForm() {
        try {
            // Empty or non-numeric text throws NumberFormatException, and intValue is then
            // reset to 0, meaning no value.
            mField.intValue = Integer.valueOf(inputView.getText().toString());
        } catch (NumberFormatException nfe) {
            mField.intValue = 0;
        }
    }

    @Override
    public void clearView() {

    }

    @Override
    public View getView() {
        // Each call builds a new view tree and reassigns inputView and the title and comment views
        // to it.
        mRootView = mInflater.inflate(R.layout.formbuilder_numeric_widget, null);
        inputView = (EditText) mRootView.findViewById(R.id.edt_value);
        mTitleView = (TextView) mRootView.findViewById(R.id.txt_title);
        Spanned spanned = Html.fromHtml(mField.name);
        mTitleView.setText(spanned);

        mCommentsView = (TextView) mRootView.findViewById(R.id.txt_comment);
        if (TextUtils.isEmpty(mField.description)) {
            // INVISIBLE keeps the comment's space in the layout, so showError can reveal it
            // without shifting other views.
            mCommentsView.setVisibility(View.INVISIBLE);
        } else {
            mCommentsView.setVisibility(View.VISIBLE);
            mCommentsView.setText(Html.fromHtml(mField.description));
        }
        // A value of 0 means no value, so text such as "abc" that persisted as 0 comes back as the
        // hint.
        if (mField.intValue == 0) {
            inputView.setHint(spanned);
        } else {
            inputView.setText(String.valueOf(mField.intValue));
        }

        return mRootView;
    }

    @Override
    public void populateWidgetIfNeeded() {
        // Only overwrites the input when stringValue is non-empty; otherwise getView's content
        // stays.
        if (!TextUtils.isEmpty(mField.stringValue)) {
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
        // The error state turns the title and comment white on the error background and replaces
        // the description with mField.error.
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
