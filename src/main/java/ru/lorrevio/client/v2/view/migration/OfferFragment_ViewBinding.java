/*
 * Binds the offer fragment's button and text view from its inflated layout and clears both on
 * unbind. A missing view makes construction throw, and a second unbind throws
 * IllegalStateException.
 */
package ru.lorrevio.client.v2.view.migration;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.lorrevio.client.R;

public class OfferFragment_ViewBinding implements Unbinder {
  public OfferFragment target;

  @UiThread
  public OfferFragment_ViewBinding(OfferFragment target, View source) {
    this.target = target;

    target.mSuccessButton = Utils.findRequiredView(source, R.id.success_button, "field 'mSuccessButton'");
    // Looked up by an id from the ButterKnife library's R class, the same id used in the
    // fragment's annotation.
    target.mTextView = Utils.findRequiredViewAsType(source, butterknife.R.id.text, "field 'mTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfferFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSuccessButton = null;
    target.mTextView = null;
  }
}
