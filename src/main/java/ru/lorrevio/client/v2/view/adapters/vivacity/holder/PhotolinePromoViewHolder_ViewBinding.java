/*
 * Resolves the photo image and the message text of a PhotolinePromoViewHolder by id, and clears
 * both on unbind.
 */
package ru.lorrevio.client.v2.view.adapters.vivacity.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.lorrevio.client.R;

public class PhotolinePromoViewHolder_ViewBinding implements Unbinder {
  public PhotolinePromoViewHolder target;

  @UiThread
  public PhotolinePromoViewHolder_ViewBinding(PhotolinePromoViewHolder target, View source) {
    this.target = target;

    target.mPhotoItem = Utils.findRequiredViewAsType(source, R.id.photo, "field 'mPhotoItem'", ImageView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotolinePromoViewHolder target = this.target;
    // Unbinding twice throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhotoItem = null;
    target.mMessage = null;
  }
}
