/*
 * Extends the base row binding so the edit holder's button is also looked up by id, keeping a
 * separate reference so each level clears only its own fields. unbind nulls the button first and
 * then delegates to the base, which clears icon, overlay and text; a repeated call throws
 * IllegalStateException.
 */
package ru.lorrevio.client.v2.view.verification;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import ru.lorrevio.client.R;

public class VerificationMethodAdapter$VerificationEditViewHolder_ViewBinding extends VerificationMethodAdapter$BaseVerificationViewHolder_ViewBinding {
  public VerificationMethodAdapter.VerificationEditViewHolder editTarget;

  @UiThread
  public VerificationMethodAdapter$VerificationEditViewHolder_ViewBinding(VerificationMethodAdapter.VerificationEditViewHolder target,
      View source) {
    super(target, source);

    this.editTarget = target;

    target.mButton = Utils.findRequiredViewAsType(source, R.id.method_button, "field 'mButton'", Button.class);
  }

  @Override
  public void unbind() {
    VerificationMethodAdapter.VerificationEditViewHolder target = this.editTarget;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.editTarget = null;

    target.mButton = null;

    super.unbind();
  }
}
