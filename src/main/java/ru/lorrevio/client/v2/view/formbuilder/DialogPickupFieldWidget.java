/*
 * Base for fields that open a picker when tapped. populate sets the icon, highlight and error text
 * and installs a click listener that calls populateDialog. Subclasses override populateDialog to
 * show their dialog and report back through onDialogResult and onDialogClosed. Here those methods
 * only move focus, and onDialogResult switches between showing the chosen value and showing the
 * field name.
 */
package ru.lorrevio.client.v2.view.formbuilder;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.view.WidgetIconsFactory;

public class DialogPickupFieldWidget extends FormBuilderFieldWidget {

    protected ViewGroup mMainContainer;

    public DialogPickupFieldWidget(Context context) {
        super(context);

    }

    public DialogPickupFieldWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getInflateResource() {
        return R.layout.v2_fb_widget_select_field;
    }

    @Override
    public void populate() {
        super.populate();

        // Without a field, populate stops here and no click listener is installed.
        if (mField == null) return;

        mMainContainer = (ViewGroup) findViewById(R.id.fb_widget_main_container);

        setBackgroundToView(mMainContainer, getHighlightDrawable(mControlHighlightedColor));

        // The icon is chosen from the field's formField; a non-positive id leaves the layout's
        // image.
        int iconResourceId = WidgetIconsFactory.getWidgetIconResource(mField.formField);
        if (iconResourceId > 0) {
            mIconView.setImageResource(iconResourceId);
        }

        affectColor(mIconPrimaryColor);

        // A non-empty field error is shown on every populate; otherwise any earlier error text is
        // cleared.
        if (!TextUtils.isEmpty(mField.error)) {
            showErrorText(mField.error);
        } else {
            hideErrorText();
        }

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                populateDialog();
            }
        });
    }

    public void populateDialog() {
        // Focus is taken while the dialog is open and released in onDialogClosed.
        requestFocus();
    }

    public void onDialogClosed() {
        clearFocus();
    }

    public void onDialogResult(String input) {
        // An empty result hides the value line and shows the field name in its place; the old
        // value text stays set on the hidden view.
        if (!TextUtils.isEmpty(input)) {
            mMainTextView.setVisibility(View.VISIBLE);
            mNameTextView.setVisibility(View.GONE);
            mMainTextView.setText(input);
        } else {
            mMainTextView.setVisibility(View.GONE);
            mNameTextView.setVisibility(View.VISIBLE);
        }
    }

}
