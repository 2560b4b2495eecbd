/*
 * Inflates a layout containing one text view into this LinearLayout and lets callers set its text
 * either by string or by string resource, keeping the string in mText in both cases.
 */
package ru.lorrevio.client.v2.view.support.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import butterknife.R;

public class FixedTextItem extends LinearLayout {
    protected TextView mTextView;
    protected String mText;

    public FixedTextItem(Context context) {
        this(context, null);
    }

    public FixedTextItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FixedTextItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        LayoutInflater
                .from(context)
                .inflate(ru.lorrevio.client.R.layout.profile_fixed_text_item, this, true);

        // The id comes from butterknife.R, imported above, not from the app's own R class.
        final View view = findViewById(R.id.text);
        mTextView = (TextView)view;
    }

    public void setText(String text) {
        mText = text;
        // Null only if the lookup found no view with that id; the text is still kept in mText.
        if (mTextView != null) {
            mTextView.setText(text);
        }
    }

    public void setText(@StringRes int textResourceId) {
        // The string is resolved here so that mText matches the displayed text. An unknown id
        // makes getString throw before anything is stored.
        final String string = getResources().getString(textResourceId);
        mText = string;
        if (mTextView != null) {
            mTextView.setText(textResourceId);
        }
    }
}
