/*
 * Binds the common info holder's section text after the parent binding has found the header, edit
 * button and empty text. Its target field hides the parent's, so nulling it here still lets the
 * parent's check in super.unbind() pass.
 */
package ru.lorrevio.client.v2.view.adapters.account.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import ru.lorrevio.client.R;

public final class CommonInfoItemViewHolder_ViewBinding extends InfoItemViewHolder_ViewBinding {
  public CommonInfoItemViewHolder target;

  @UiThread
  public CommonInfoItemViewHolder_ViewBinding(CommonInfoItemViewHolder target, View source) {
    super(target, source);
    this.target = target;

    target.sectionText = Utils.findRequiredViewAsType(source, R.id.section_text, "field 'sectionText'", TextView.class);
  }

  @Override
  public void unbind() {
    CommonInfoItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sectionText = null;

    super.unbind();
  }
}
