/*
 * Assigns the title text view and the selection icon view of a geo list row to GeoItemViewHolder,
 * and nulls them on unbind. Both lookups are required and type checked, so a row layout missing
 * tv_title or iv_selected, or using another view class for either, throws during binding.
 */
package ru.lorrevio.client.v2.view.adapters.geo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.lorrevio.client.R;

public class GeoDialogAdapter$GeoItemViewHolder_ViewBinding implements Unbinder {
  public GeoDialogAdapter.GeoItemViewHolder target;

  @UiThread
  public GeoDialogAdapter$GeoItemViewHolder_ViewBinding(
      GeoDialogAdapter.GeoItemViewHolder target,
      View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleView'", TextView.class);
    target.mSelectView = Utils.findRequiredViewAsType(source, R.id.iv_selected, "field 'mSelectView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GeoDialogAdapter.GeoItemViewHolder target = this.target;
    // A second unbind throws because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mSelectView = null;
  }
}
