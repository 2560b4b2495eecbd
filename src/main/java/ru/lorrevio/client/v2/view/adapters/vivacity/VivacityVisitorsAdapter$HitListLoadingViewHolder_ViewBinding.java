/*
 * Connects a HitListLoadingViewHolder to its layout: the constructor finds the view with id photo
 * inside source and stores it in mPhotoItem as a UniversalIconItem, and unbind later drops that
 * reference.
 */
package ru.lorrevio.client.v2.view.adapters.vivacity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.view.support.view.universal.UniversalIconItem;

public class VivacityVisitorsAdapter$HitListLoadingViewHolder_ViewBinding implements Unbinder {
  public VivacityVisitorsAdapter.HitListLoadingViewHolder target;

  @UiThread
  public VivacityVisitorsAdapter$HitListLoadingViewHolder_ViewBinding(
      VivacityVisitorsAdapter.HitListLoadingViewHolder target, View source) {
    this.target = target;

    // Fails with an exception naming the field if source lacks a photo view or it has another
    // type.
    target.mPhotoItem = Utils.findRequiredViewAsType(source, R.id.photo, "field 'mPhotoItem'", UniversalIconItem.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VivacityVisitorsAdapter.HitListLoadingViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhotoItem = null;
  }
}
