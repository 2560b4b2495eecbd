/*
 * Attaches the header holder's description text view by id and clears it on unbind. It stands
 * alone instead of extending the base row binding because the header holder has no icon, overlay
 * or text fields; calling unbind a second time throws IllegalStateException.
 */
package ru.lorrevio.client.v2.view.verification;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wamba.client.R;

public class VerificationMethodAdapter$VerificationHeaderViewHolder_ViewBinding implements Unbinder {
  public VerificationMethodAdapter.VerificationHeaderViewHolder target;

  @UiThread
  public VerificationMethodAdapter$VerificationHeaderViewHolder_ViewBinding(
      VerificationMethodAdapter.VerificationHeaderViewHolder target, View source) {
    this.target = target;

    target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerificationMethodAdapter.VerificationHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDescription = null;
  }
}
