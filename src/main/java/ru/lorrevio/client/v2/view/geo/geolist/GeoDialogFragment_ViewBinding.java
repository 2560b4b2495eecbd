/*
 * Links GeoDialogFragment's mRecyclerView to the rv_geo view in the given tree and clears it on
 * unbind. findRequiredViewAsType throws if that view is missing or of another type.
 */
package ru.lorrevio.client.v2.view.geo.geolist;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.lorrevio.client.R;

public class GeoDialogFragment_ViewBinding implements Unbinder {
  public GeoDialogFragment target;

  @UiThread
  public GeoDialogFragment_ViewBinding(GeoDialogFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_geo, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GeoDialogFragment target = this.target;
    // unbind is single-use: a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
