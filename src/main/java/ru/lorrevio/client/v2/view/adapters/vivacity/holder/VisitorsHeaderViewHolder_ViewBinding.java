/*
 * Connects the title and badge TextViews of a VisitorsHeaderViewHolder to its layout, and
 * disconnects them on unbind.
 */
package ru.lorrevio.client.v2.view.adapters.vivacity.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.lorrevio.client.R;

public class VisitorsHeaderViewHolder_ViewBinding implements Unbinder {
  public VisitorsHeaderViewHolder target;

  @UiThread
  public VisitorsHeaderViewHolder_ViewBinding(VisitorsHeaderViewHolder target, View source) {
    this.target = target;

    target.mSectionHeader = Utils.findRequiredViewAsType(source, R.id.section_header, "field 'mSectionHeader'", TextView.class);
    target.mSectionBadge = Utils.findRequiredViewAsType(source, R.id.section_badge, "field 'mSectionBadge'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VisitorsHeaderViewHolder target = this.target;
    // The null check on target lets unbind succeed only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSectionHeader = null;
    target.mSectionBadge = null;
  }
}
