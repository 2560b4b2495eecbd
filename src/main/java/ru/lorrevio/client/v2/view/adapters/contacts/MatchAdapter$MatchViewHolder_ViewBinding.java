/*
 * Connects the photo and name views of a match cell to its holder by id, then detaches them in
 * unbind; unbind clears the holder reference first, so only one call per binding succeeds.
 */
package ru.lorrevio.client.v2.view.adapters.contacts;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.view.support.view.universal.UniversalIconItem;

public class MatchAdapter$MatchViewHolder_ViewBinding implements Unbinder {
  public MatchAdapter.MatchViewHolder target;

  @UiThread
  public MatchAdapter$MatchViewHolder_ViewBinding(MatchAdapter.MatchViewHolder target,
      View source) {
    this.target = target;

    target.mPhotoItem = Utils.findRequiredViewAsType(source, R.id.photo, "field 'mPhotoItem'", UniversalIconItem.class);
    // The name id comes from a different resource class than the photo id; both must exist in the
    // inflated layout or the lookup throws.
    target.mName = Utils.findRequiredViewAsType(source, com.wamba.client.R.id.name, "field 'mName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MatchAdapter.MatchViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhotoItem = null;
    target.mName = null;
  }
}
