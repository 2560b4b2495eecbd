package ru.lorrevio.client.ui.formbuilder.widget.internal;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The number picker of the older form dialogs: the platform's picker.
 */
public class NumberPicker extends android.widget.NumberPicker {

    public NumberPicker(Context context) {
        super(context);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
