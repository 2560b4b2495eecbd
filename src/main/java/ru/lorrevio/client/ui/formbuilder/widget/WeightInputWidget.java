/*
 * Edits a whole-number field in a numeric layout, keeping the number in the field's intValue,
 * where 0 stands for no value. getView shows intValue as text, or the title as a hint when it is
 * 0. persistFieldValuesInForm parses the typed text back into intValue, while getValue submits the
 * trimmed text as a string rather than a number. populateWidgetIfNeeded fills the editor from the
 * field's stringValue only when that string is non-empty.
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

public class WeightInputWidget extends BaseFormBuilderWidget {
    public EditText editText;

    public WeightInputWidget(Context context, Field field) {
        super(context, field);
    }

    @Override
    public FieldValue getValue() {
        FieldValue fieldValue = new FieldValue();
        // Sent as the trimmed string, so "85 " becomes "85", and text that is not a number is sent
        // unchanged.
        fieldValue.put(mField.formField, editText.getText().toString().trim());
        return fieldValue; 
    }

    @Override
    public void persistFieldValuesInForm() {
        try {
            // Input that is not a whole number, such as "" or "8.5", resets intValue to 0,
            // meaning no value; "85" stores 85.
            mField.intValue = Integer.valueOf(editText.getText().toString());
        } catch (NumberFormatException e) {
            // A number too large for an int, such as "99999999999", also throws
            // NumberFormatException and lands here as 0.
            mField.intValue = 0;
        }
    }

    @Override
    public void populateWidgetIfNeeded() {
        if (!TextUtils.isEmpty(mField.stringValue)) {
            setWidgetText(mField.stringValue);
        }
    }

    @Override
    public View getView() {
        mRootView = mInflater.inflate(R.layout.formbuilder_numeric_widget, null);
        editText = (EditText) mRootView.findViewById(R.id.edt_value);
        mTitleView = (TextView) mRootView.findViewById(R.id.txt_title);
        Spanned spannedTitle = Html.fromHtml(mField.name);
        mTitleView.setText(spannedTitle);
        mCommentsView = (TextView) mRootView.findViewById(R.id.txt_comment);
        if (TextUtils.isEmpty(mField.description)) {
            mCommentsView.setVisibility(View.INVISIBLE);
        } else {
            mCommentsView.setVisibility(View.VISIBLE);
            mCommentsView.setText(Html.fromHtml(mField.description));
        }
        
        // A stored 0 cannot be told apart from no value, so a weight of 0 is shown as the hint.
        int value = mField.intValue;
        if (value == 0) {
            editText.setHint(spannedTitle);
        } else {
            editText.setText(String.valueOf(value));
        }
        return mRootView;
    }

    @Override
    public void clearView() {
        //do nothing
    }

    @Override
    public void showError() {
        mRootView.setBackgroundResource(R.drawable.error_field_bg);
        mTitleView.setTextColor(Color.WHITE);
        mCommentsView.setTextColor(Color.WHITE);
        // The field's error replaces the description and the comment view is made visible.
        mCommentsView.setText(mField.error);
        mCommentsView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setWidgetText(String text) {
        editText.setText(text);
    }

    @Override
    public void setWidgetHint(String hint) {
        // The text is cleared first so that the hint can appear.
        editText.setText("");
        editText.setHint(hint);
    }

    @Override
    public void setEnabled(boolean enabled) {
        editText.setEnabled(enabled);
    }
}
