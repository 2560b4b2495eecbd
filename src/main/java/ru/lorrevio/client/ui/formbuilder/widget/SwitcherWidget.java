/*
 * Shows a boolean field as a row with a label and a checkbox, and the checkbox state is the
 * widget's value. getView must run first because it inflates the layout and assigns rowView,
 * valueView and checkBox. getValue, persistFieldValuesInForm, setEnabled and setCheckListener all
 * dereference those views. The checkbox starts from the field's booleanValue; getValue reports its
 * current state and persistFieldValuesInForm writes it back.
 */
package ru.lorrevio.client.ui.formbuilder.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.formbuilder.Field;
import ru.lorrevio.client.ui.formbuilder.BaseFormBuilderWidget;

public class SwitcherWidget extends BaseFormBuilderWidget {
    /**
     * The clickable row; it is assigned in getView.
     */
    public View rowView;
    public TextView valueView;
    public CheckBox checkBox;

    public SwitcherWidget(Context context, Field field) {
        super(context, field);
    }

    @Override
    public FieldValue getValue() {
        FieldValue fieldValue = new FieldValue();
        fieldValue.put(mField.formField, checkBox.isChecked());
        return fieldValue;
    }

    @Override
    public void clearView() {
        //do nothing
    }

    @Override
    public void persistFieldValuesInForm() {
        mField.booleanValue = checkBox.isChecked();
    }

    @Override
    public void populateWidgetIfNeeded() {
        //do nothing
    }

    @Override
    public View getView() {
        // Inflated with no parent, so the caller is the one that attaches the returned view.
        mRootView = mInflater.inflate(R.layout.formbuilder_switcher_widget, null);
        rowView = mRootView.findViewById(R.id.form_widget);
        mCommentsView = (TextView) mRootView.findViewById(R.id.txt_comment);
        // An empty description hides the comment view with INVISIBLE, which still reserves its
        // space in the layout.
        if (TextUtils.isEmpty(mField.description)) {
            mCommentsView.setVisibility(View.INVISIBLE);
        } else {
            mCommentsView.setVisibility(View.VISIBLE);
            mCommentsView.setText(Html.fromHtml(mField.description));
        }
        // rowView is assigned just above; attaching the listener before that line would
        // dereference null.
        attachRowClickListener();
        valueView = (TextView) mRootView.findViewById(R.id.txt_value);
        // valueView must be found before setWidgetText runs, because that method writes to it.
        setWidgetText(mField.name);
        checkBox = (CheckBox) mRootView.findViewById(R.id.chb_switcher);
        checkBox.setChecked(mField.booleanValue);
        return mRootView;
    }

    @Override
    public void showError() {
        // Shows the comment view even when the description was empty, with white text on the error
        // background.
        mRootView.setBackgroundResource(R.drawable.error_field_bg);
        mCommentsView.setTextColor(Color.WHITE);
        mCommentsView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setWidgetText(String text) {
        // The text is parsed as HTML here, whereas setWidgetHint sets its string as plain text in
        // the hint color.
        valueView.setText(Html.fromHtml(text));
        valueView.setTextColor(mContext.getResources().getColorStateList(R.color.formfield_textcolor_selector));
    }

    @Override
    public void setWidgetHint(String hint) {
        valueView.setText(hint);
        valueView.setTextColor(mContext.getResources().getColor(R.color.MambaHintColor));
    }

    /**
     * Replaces any earlier listener on the checkbox; it also fires when a row tap toggles the box,
     * since that goes through setChecked.
     */
    public void setCheckListener(CompoundButton.OnCheckedChangeListener checkListener) {
        checkBox.setOnCheckedChangeListener(checkListener);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Disabling the row stops toggling by row taps as well as on the checkbox itself.
        rowView.setClickable(enabled);
        checkBox.setEnabled(enabled);
        valueView.setEnabled(enabled);
    }

    // Tapping anywhere on the row toggles the checkbox
    public final void attachRowClickListener() {
        rowView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                checkBox.setChecked(!checkBox.isChecked());
            }
        });
    }
}
