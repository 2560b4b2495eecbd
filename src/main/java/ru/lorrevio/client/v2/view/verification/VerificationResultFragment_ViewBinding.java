/*
 * Connects the OK button and description text of a VerificationResultFragment to its fields,
 * throwing if either id is missing from source or holds another view class; unbind sets both
 * fields back to null.
 */
package ru.lorrevio.client.v2.view.verification;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.lorrevio.client.R;

public class VerificationResultFragment_ViewBinding implements Unbinder {
    public VerificationResultFragment target;

    @UiThread
    public VerificationResultFragment_ViewBinding(VerificationResultFragment target, View source) {
        this.target = target;

        target.mOkButton = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'mOkButton'", Button.class);
        // The description id comes from the fully qualified R class, the same one the fragment's
        // own annotation uses.
        target.mDescription = Utils.findRequiredViewAsType(source, com.wamba.client.R.id.description, "field 'mDescription'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VerificationResultFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mOkButton = null;
        target.mDescription = null;
    }
}
