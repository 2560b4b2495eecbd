/*
 * Connects the section title and badge text views of MatchHeaderViewHolder by id and detaches both
 * in unbind; the holder reference is nulled before the fields, so a repeated unbind throws instead
 * of running twice.
 */
package ru.lorrevio.client.v2.view.adapters.contacts.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.lorrevio.client.R;

public class MatchHeaderViewHolder_ViewBinding implements Unbinder {
  public MatchHeaderViewHolder target;

  @UiThread
  public MatchHeaderViewHolder_ViewBinding(MatchHeaderViewHolder target, View source) {
    this.target = target;

    target.mSectionHeader = Utils.findRequiredViewAsType(source, R.id.section_header, "field 'mSectionHeader'", TextView.class);
    // Both views must be TextViews in the inflated layout, or the lookup throws naming the field.
    target.mSectionBadge = Utils.findRequiredViewAsType(source, R.id.section_badge, "field 'mSectionBadge'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MatchHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSectionHeader = null;
    target.mSectionBadge = null;
  }
}
