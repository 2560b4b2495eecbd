/*
 * Connects the base method row holder's icon, overlay icon and text fields to views found by id in
 * the row view, and clears them again on unbind. The edit and foul row bindings call this
 * constructor first and this unbind last, so the shared fields are set before their own and
 * cleared after them.
 */
package ru.lorrevio.client.v2.view.verification;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.lorrevio.client.R;

public class VerificationMethodAdapter$BaseVerificationViewHolder_ViewBinding implements Unbinder {
  public VerificationMethodAdapter.BaseVerificationViewHolder target;

  @UiThread
  public VerificationMethodAdapter$BaseVerificationViewHolder_ViewBinding(VerificationMethodAdapter.BaseVerificationViewHolder target,
      View source) {
    this.target = target;

    target.mIcon = Utils.findRequiredViewAsType(source, R.id.method_icon, "field 'mIcon'", ImageView.class);
    target.mIconOverlay = Utils.findRequiredViewAsType(source, R.id.method_icon_overlay, "field 'mIconOverlay'", ImageView.class);
    target.mText = Utils.findRequiredViewAsType(source, R.id.method_text, "field 'mText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerificationMethodAdapter.BaseVerificationViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing the holder twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
    target.mIconOverlay = null;
    target.mText = null;
  }
}
