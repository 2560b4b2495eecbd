/*
 * Binds the interests holder. After the parent binding sets the shared section views, it finds the
 * interests flow layout and loads the empty-state icon from resources through the row's context.
 */
package ru.lorrevio.client.v2.view.adapters.account.holder;

import android.content.Context;
import android.view.View;

import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.internal.Utils;

import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.view.profile.view.InterestsFlowLayout;

public final class InterestsItemViewHolder_ViewBinding extends InfoItemViewHolder_ViewBinding {
  public InterestsItemViewHolder target;

  @UiThread
  public InterestsItemViewHolder_ViewBinding(InterestsItemViewHolder target, View source) {
    super(target, source);
    this.target = target;

    target.interestsFlowLayout = Utils.findRequiredViewAsType(source, R.id.interests_container, "field 'interestsFlowLayout'", InterestsFlowLayout.class);

    Context context = source.getContext();
    target.emptyIcon = ContextCompat.getDrawable(context, R.drawable.interest_empty_icon);
  }

  @Override
  public void unbind() {
    InterestsItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling this class's own target leaves the parent's same-named field untouched. The parent
    // therefore still sees a bound target in super.unbind() and clears the shared views.
    this.target = null;

    target.interestsFlowLayout = null;

    super.unbind();
  }
}
