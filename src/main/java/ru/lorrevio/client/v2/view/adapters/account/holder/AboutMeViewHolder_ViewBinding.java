/*
 * Binds the about-me holder's section text after the parent binding has set the header, edit
 * button and empty text. unbind clears its own view first, then lets the parent clear the shared
 * ones.
 */
package ru.lorrevio.client.v2.view.adapters.account.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import ru.lorrevio.client.R;

public final class AboutMeViewHolder_ViewBinding extends InfoItemViewHolder_ViewBinding {
  public AboutMeViewHolder target;

  @UiThread
  public AboutMeViewHolder_ViewBinding(AboutMeViewHolder target, View source) {
    super(target, source);
    this.target = target;

    target.sectionText = Utils.findRequiredViewAsType(source, R.id.section_text, "field 'sectionText'", TextView.class);
  }

  @Override
  public void unbind() {
    AboutMeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sectionText = null;

    super.unbind();
  }
}
