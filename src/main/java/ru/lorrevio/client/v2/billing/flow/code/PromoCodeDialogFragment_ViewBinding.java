/*
 * Connects PromoCodeDialogFragment's three view fields to views found by id in the inflated
 * layout, and clears them again on unbind. Each lookup is required, so a layout lacking one of the
 * ids fails at bind time with an error naming the field, and a second unbind throws
 * IllegalStateException.
 */
package ru.lorrevio.client.v2.billing.flow.code;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wamba.client.R;

public class PromoCodeDialogFragment_ViewBinding implements Unbinder {
    public PromoCodeDialogFragment target;

    @UiThread
    public PromoCodeDialogFragment_ViewBinding(PromoCodeDialogFragment target, View source) {
        this.target = target;

        // The toolbar id comes from com.wamba.client.R, the other two ids from ru.lorrevio.client.R,
        // as in the field annotations.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mPromoView = Utils.findRequiredViewAsType(source, ru.lorrevio.client.R.id.promo_code, "field 'mPromoView'", EditText.class);
        target.mSuccessButton = Utils.findRequiredView(source, ru.lorrevio.client.R.id.success_button, "field 'mSuccessButton'");
    }

    @Override
    @CallSuper
    public void unbind() {
        PromoCodeDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first so that any later unbind hits the guard above.
        this.target = null;

        // Dropping the view references lets the fragment outlive its views without holding on to
        // them.
        target.mToolbar = null;
        target.mPromoView = null;
        target.mSuccessButton = null;
    }
}
