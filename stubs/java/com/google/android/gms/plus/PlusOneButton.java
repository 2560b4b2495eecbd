/*
 * Stand-in for com.google.android.gms.plus.PlusOneButton (Google Play services' Google+ "+1"
 * button, no longer served). Only what the app uses: a view group whose first child is the
 * button. The Google+ service is gone, so tapping the button does nothing.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;

public class PlusOneButton extends FrameLayout {

    public PlusOneButton(Context context) {
        this(context, null);
    }

    public PlusOneButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        Button button = new Button(context);
        button.setText("+1");
        addView(button);
    }

    /**
     * Names the page the button would +1 and the request code of its activity result; with the
     * service gone there is nothing to set up.
     */
    public void initialize(String url, int activityRequestCode) {
    }
}
