/*
 * Connects the empty view of MatchEmptyViewHolder by id and detaches it in unbind, which may run
 * only once per binding.
 */
package ru.lorrevio.client.v2.view.adapters.contacts.holder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.lorrevio.client.R;

public class MatchEmptyViewHolder_ViewBinding implements Unbinder {
  public MatchEmptyViewHolder target;

  @UiThread
  public MatchEmptyViewHolder_ViewBinding(MatchEmptyViewHolder target, View source) {
    this.target = target;

    // Any view type is accepted here; only the id must exist, otherwise the lookup throws.
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty, "field 'mEmptyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MatchEmptyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmptyView = null;
  }
}
