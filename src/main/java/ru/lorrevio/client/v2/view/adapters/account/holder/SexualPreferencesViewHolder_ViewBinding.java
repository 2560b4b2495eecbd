/*
 * Binds the sexual preferences holder on top of the shared section views: it finds the section
 * text and loads the empty-state icon from resources. unbind clears only the section text before
 * the parent clears the header, edit button and empty text, so the icon stays on the holder.
 */
package ru.lorrevio.client.v2.view.adapters.account.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.internal.Utils;

import ru.lorrevio.client.R;

public final class SexualPreferencesViewHolder_ViewBinding extends InfoItemViewHolder_ViewBinding {
  public SexualPreferencesViewHolder target;

  @UiThread
  public SexualPreferencesViewHolder_ViewBinding(SexualPreferencesViewHolder target, View source) {
    super(target, source);
    this.target = target;

    target.sectionText = Utils.findRequiredViewAsType(source, R.id.section_text, "field 'sectionText'", TextView.class);

    Context context = source.getContext();
    target.emptyIcon = ContextCompat.getDrawable(context, R.drawable.sexual_preference_empty_icon);
  }

  @Override
  public void unbind() {
    SexualPreferencesViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sectionText = null;

    super.unbind();
  }
}
