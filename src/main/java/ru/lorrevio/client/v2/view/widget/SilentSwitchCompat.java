/*
 * A SwitchCompat that can change its checked state without notifying its listener. The overridden
 * setter keeps a copy of the listener, so the silent methods can detach it, change the state and
 * attach it again.
 */
package ru.lorrevio.client.v2.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

public class SilentSwitchCompat extends SwitchCompat {

    public CompoundButton.OnCheckedChangeListener checkedChangeListener;

    public SilentSwitchCompat(Context context) {
        super(context);
    }

    public SilentSwitchCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SilentSwitchCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCheckedSilent(boolean checked) {
        // When the state already matches, nothing changes.
        if (checked != isChecked()) {
            super.setOnCheckedChangeListener(null);
            setChecked(checked);
            // The saved listener is put back, so later user toggles notify it again.
            super.setOnCheckedChangeListener(checkedChangeListener);
        }
    }

    public void toggleSilent() {
        super.setOnCheckedChangeListener(null);
        toggle();
        super.setOnCheckedChangeListener(checkedChangeListener);
    }


    @Override
    public void setOnCheckedChangeListener(@Nullable CompoundButton.OnCheckedChangeListener listener) {
        // Saving the listener here is what lets the silent methods restore it; super's setter is
        // called directly there so this field is not overwritten with null.
        this.checkedChangeListener = listener;
        super.setOnCheckedChangeListener(listener);
    }
}
