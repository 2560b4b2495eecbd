/*
 * Butter Knife binding for ShowcaseButtonViewHolder: the constructor finds the title, cost and
 * discount text views in source and assigns them to the holder, and unbind clears them once.
 */
package ru.lorrevio.client.v2.view.showcase;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ShowcaseButtonViewHolder_ViewBinding implements Unbinder {
  public ShowcaseButtonViewHolder target;

  @UiThread
  public ShowcaseButtonViewHolder_ViewBinding(ShowcaseButtonViewHolder target, View source) {
    this.target = target;

    // The title id comes from the butterknife R class imported here, while cost and discount use
    // the app's R. findRequiredViewAsType throws if an id is missing or the view has the wrong
    // type.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mCost = Utils.findRequiredViewAsType(source, ru.lorrevio.client.R.id.cost, "field 'mCost'", TextView.class);
    target.mDiscount = Utils.findRequiredViewAsType(source, ru.lorrevio.client.R.id.discount, "field 'mDiscount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowcaseButtonViewHolder target = this.target;
    // Calling unbind twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mCost = null;
    target.mDiscount = null;
  }
}
