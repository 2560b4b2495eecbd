/*
 * Copies the payment type row's icon, title and underline views into the holder's fields, looking
 * each one up by id in the given source view. The target field stays set while the bindings are
 * live and is what unbind() checks before clearing.
 */
package ru.lorrevio.client.v2.view.showcase;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.lorrevio.client.R;

/**
 * Binds the payment type row's icon, title and underline. unbind() clears them once and throws on
 * a second call.
 */
public class ShowcasePaymentTypeViewHolder_ViewBinding implements Unbinder {
  public ShowcasePaymentTypeViewHolder target;

  @UiThread
  public ShowcasePaymentTypeViewHolder_ViewBinding(ShowcasePaymentTypeViewHolder target, View source) {
    this.target = target;

    // The quoted field name only labels the error raised when the id cannot be found as the
    // expected type.
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.payment_type_icon, "field 'mIcon'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.payment_type_title, "field 'mTitle'", TextView.class);
    // The underline gets no type check and is kept as a plain View.
    target.mUnderline = Utils.findRequiredView(source, R.id.payment_type_underline, "field 'mUnderline'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowcasePaymentTypeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the holder's views, so a second unbind() already fails at the
    // check above.
    this.target = null;

    target.mIcon = null;
    target.mTitle = null;
    target.mUnderline = null;
  }
}
