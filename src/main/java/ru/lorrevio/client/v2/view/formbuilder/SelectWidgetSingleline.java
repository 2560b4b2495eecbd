/*
 * Single-line select field that shows either its label or the chosen value, with an underline that
 * marks focus and errors. populate() picks the text to show; the dialog hooks switch the underline
 * and icon colour to active while a picker is open and back when it closes or returns a result.
 * Subclasses supply the actual picker.
 */
package ru.lorrevio.client.v2.view.formbuilder;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.formbuilder.Variant;

public class SelectWidgetSingleline extends DialogPickupFieldWidget {

    public SelectWidgetSingleline(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectWidgetSingleline(Context context) {
        super(context);
    }

    protected View mViewLine;

    @Override
    public int getInflateResource() {
        return R.layout.v2_fb_widget_select_field_singleline;
    }

    @Override
    public void populate() {
        super.populate();

        // The line is looked up before the mField check, so focus and error colouring work even
        // without a field.
        if (findViewById(R.id.fb_widget_select_line) != null) {
            mViewLine = findViewById(R.id.fb_widget_select_line);
        }

        if (mField == null) {
            return;
        }

        String mappedString = mField.stringValue;

        // A selected variant's name takes precedence over the raw string value
        List<Variant> mappedVariants = mField.variants;
        if (mappedVariants != null && !mappedVariants.isEmpty()) {
            for (Variant variant : mField.variants) {
                // Only the first selected variant counts; for example variants A and B with B
                // selected show B's name, whatever stringValue holds.
                if (variant.selected) {
                    mappedString = variant.name;
                    break;
                }
            }
        }

        // An empty value shows the label instead.
        if (!TextUtils.isEmpty(mappedString)) {
            showValue(mappedString);
        } else {
            showName();
        }
    }

    @Override
    public void hideErrorText() {
        super.hideErrorText();
        if (mViewLine != null) {
            mViewLine.setBackgroundResource(R.drawable.view_divider);
        }
    }

    public void setFocusedBackground(boolean active) {
        // Clears any error first, so an error colour is replaced by the focus or divider look.
        hideErrorText();
        if (mViewLine != null) {
            if (active) {
                mViewLine.setBackgroundColor(mIconActivatedColor);
            } else {
                mViewLine.setBackgroundResource(R.drawable.view_divider);
            }
        }
        affectColor(active ? mIconActivatedColor : mIconPrimaryColor);
    }

    @Override
    public void populateDialog() {
        super.populateDialog();
        setFocusedBackground(true);
    }

    @Override
    public void onDialogClosed() {
        super.onDialogClosed();
        setFocusedBackground(false);
    }

    @Override
    public void onDialogResult(String result) {
        super.onDialogResult(result);
        setFocusedBackground(false);
    }

    @Override
    public void showErrorText(String text) {
        super.showErrorText(text);
        // Overrides the divider or focus look until hideErrorText() or setFocusedBackground()
        // runs.
        if (mViewLine != null) {
            mViewLine.setBackgroundColor(mErrorColor);
        }
    }

    public void showName() {
        mNameTextView.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE, so both views keep their place and the field does not change
        // height when switching.
        mMainTextView.setVisibility(View.INVISIBLE);
    }

    public void showValue(String stringValue) {
        mMainTextView.setText(stringValue);
        mMainTextView.setVisibility(View.VISIBLE);
        mNameTextView.setVisibility(View.INVISIBLE);
    }
}
