/*
 * Links the nested RecyclerView field of a VisitorsItemViewHolder to its layout, and clears it on
 * unbind.
 */
package ru.lorrevio.client.v2.view.adapters.vivacity.holder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.lorrevio.client.R;

public class VisitorsItemViewHolder_ViewBinding implements Unbinder {
  public VisitorsItemViewHolder target;

  @UiThread
  public VisitorsItemViewHolder_ViewBinding(VisitorsItemViewHolder target, View source) {
    this.target = target;

    target.mVisitorsRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_visitors, "field 'mVisitorsRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VisitorsItemViewHolder target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVisitorsRecyclerView = null;
  }
}
