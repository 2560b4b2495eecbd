/*
 * Does for the foul row holder what the edit binding does: the base constructor attaches icon,
 * overlay and text, then the button is found by id. unbind clears the button before handing over
 * to the base unbind, and throws if the bindings were already cleared.
 */
package ru.lorrevio.client.v2.view.verification;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import ru.lorrevio.client.R;

public class VerificationMethodAdapter$VerificationFoulViewHolder_ViewBinding extends VerificationMethodAdapter$BaseVerificationViewHolder_ViewBinding {
  public VerificationMethodAdapter.VerificationFoulViewHolder foulTarget;

  @UiThread
  public VerificationMethodAdapter$VerificationFoulViewHolder_ViewBinding(
      VerificationMethodAdapter.VerificationFoulViewHolder target, View source) {
    super(target, source);

    this.foulTarget = target;

    target.mButton = Utils.findRequiredViewAsType(source, R.id.method_button, "field 'mButton'", Button.class);
  }

  @Override
  public void unbind() {
    VerificationMethodAdapter.VerificationFoulViewHolder target = this.foulTarget;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.foulTarget = null;

    target.mButton = null;

    super.unbind();
  }
}
