/*
 * Resolves the image and message fields of a VisitorsPromoViewHolder from its layout, and nulls
 * them on unbind.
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

public class VisitorsPromoViewHolder_ViewBinding implements Unbinder {
  public VisitorsPromoViewHolder target;

  @UiThread
  public VisitorsPromoViewHolder_ViewBinding(VisitorsPromoViewHolder target, View source) {
    this.target = target;

    target.mImageItem = Utils.findRequiredViewAsType(source, R.id.photo, "field 'mImageItem'", ImageView.class);
    target.mMessageView = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessageView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VisitorsPromoViewHolder target = this.target;
    // After the first unbind, target is null, so another call throws instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageItem = null;
    target.mMessageView = null;
  }
}
