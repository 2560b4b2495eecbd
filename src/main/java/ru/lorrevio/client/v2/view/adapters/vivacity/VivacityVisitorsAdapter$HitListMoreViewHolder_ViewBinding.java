/*
 * Connects a HitListMoreViewHolder to its layout: the constructor finds the view with id photo
 * inside source and stores it in mPhotoItem as a plain ImageView, and unbind later drops that
 * reference.
 */
package ru.lorrevio.client.v2.view.adapters.vivacity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.lorrevio.client.R;

public class VivacityVisitorsAdapter$HitListMoreViewHolder_ViewBinding implements Unbinder {
  public VivacityVisitorsAdapter.HitListMoreViewHolder target;

  @UiThread
  public VivacityVisitorsAdapter$HitListMoreViewHolder_ViewBinding(
      VivacityVisitorsAdapter.HitListMoreViewHolder target, View source) {
    this.target = target;

    target.mPhotoItem = Utils.findRequiredViewAsType(source, R.id.photo, "field 'mPhotoItem'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VivacityVisitorsAdapter.HitListMoreViewHolder target = this.target;
    // A second unbind throws, because the first call cleared target; the field is then nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhotoItem = null;
  }
}
