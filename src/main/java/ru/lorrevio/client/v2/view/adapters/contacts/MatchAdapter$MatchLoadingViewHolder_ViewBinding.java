/*
 * Connects the photo view of a loading match cell to its holder and later detaches it; the
 * constructor fills the holder's field, and unbind clears it and may run only once.
 */
package ru.lorrevio.client.v2.view.adapters.contacts;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.view.support.view.universal.UniversalIconItem;

public class MatchAdapter$MatchLoadingViewHolder_ViewBinding implements Unbinder {
  public MatchAdapter.MatchLoadingViewHolder target;

  @UiThread
  public MatchAdapter$MatchLoadingViewHolder_ViewBinding(MatchAdapter.MatchLoadingViewHolder target,
      View source) {
    this.target = target;

    target.mPhotoItem = Utils.findRequiredViewAsType(source, R.id.photo, "field 'mPhotoItem'", UniversalIconItem.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MatchAdapter.MatchLoadingViewHolder target = this.target;
    // A second unbind finds the reference already cleared and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhotoItem = null;
  }
}
