/*
 * Edits a multi-line text field through an EditText that getView creates. getView fills the title
 * and description from the field. It seeds the editor with the field's stringValue, or uses the
 * title as a hint when that value is empty, and later calls read and write that same EditText.
 * getValue submits the trimmed text, while persistFieldValuesInForm keeps the untrimmed text on
 * the field.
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

public class TextAreaWidget extends BaseFormBuilderWidget {
    public EditText editText;

    public TextAreaWidget(Context context, Field field) {
        super(context, field);
    }

    @Override
    public FieldValue getValue() {
        FieldValue fieldValue = new FieldValue();
        // Leading and trailing whitespace is stripped only from the submitted value, so "  hi " is
        // sent as "hi".
        fieldValue.put(mField.formField, editText.getText().toString().trim());
        return fieldValue; 
    }

    @Override
    public void clearView() {
        //do nothing
    }

    @Override
    public void persistFieldValuesInForm() {
        // Stored untrimmed, so the field keeps exactly what was typed.
        mField.stringValue = editText.getText().toString();
    }

    @Override
    public void populateWidgetIfNeeded() {
        // An empty stored value leaves the editor as it is rather than clearing it.
        if (!TextUtils.isEmpty(mField.stringValue)) {
            setWidgetText(mField.stringValue);
        }
    }

    @Override
    public View getView() {
        mRootView = mInflater.inflate(R.layout.formbuilder_textarea_widget, null);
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
        if (TextUtils.isEmpty(mField.stringValue)) {
            // The hint keeps the title's HTML formatting because it is passed as the parsed
            // Spanned.
            editText.setHint(spannedTitle);
        } else {
            editText.setText(mField.stringValue);
        }
        return mRootView;
    }

    @Override
    public void showError() {
        // Only colors and visibility change; the comment keeps the description text rather than
        // showing the field's error.
        mRootView.setBackgroundResource(R.drawable.error_field_bg);
        mTitleView.setTextColor(Color.WHITE);
        mCommentsView.setTextColor(Color.WHITE);
        mCommentsView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setWidgetText(String text) {
        editText.setText(text);
    }

    @Override
    public void setWidgetHint(String hint) {
        // The text is cleared first because a hint only shows while the editor is empty.
        editText.setText("");
        editText.setHint(hint);
    }

    @Override
    public void setEnabled(boolean enabled) {
        editText.setEnabled(enabled);
    }
}
