/*
 * An EditText that runs the normal editor-action handling and then gives up focus when the
 * keyboard's Done action fires, so the field leaves editing.
 */
package ru.lorrevio.client.ui.formbuilder.widget.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

public class NumberPickerEditText extends EditText {

    @Override
    public void onEditorAction(final int actionCode) {

        super.onEditorAction(actionCode);
        // Focus is cleared only for IME_ACTION_DONE; any other action keeps the field focused.
        if (actionCode == EditorInfo.IME_ACTION_DONE) {
            clearFocus();
        }

    }

    public NumberPickerEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
