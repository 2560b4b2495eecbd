/*
 * Connects the inner RecyclerView of MatchItemViewHolder by id and detaches it in unbind, which
 * throws if called again.
 */
package ru.lorrevio.client.v2.view.adapters.contacts.holder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.lorrevio.client.R;

public class MatchItemViewHolder_ViewBinding implements Unbinder {
  public MatchItemViewHolder target;

  @UiThread
  public MatchItemViewHolder_ViewBinding(MatchItemViewHolder target, View source) {
    this.target = target;

    // The view under this id must be a RecyclerView; a missing view or one of another type makes
    // the lookup throw.
    target.mMatchRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_match, "field 'mMatchRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MatchItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMatchRecyclerView = null;
  }
}
