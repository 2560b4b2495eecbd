/*
 * Binds the header row's single text view to HeaderItemViewHolder.mTextView and nulls it on
 * unbind. The lookup is required and checked as a TextView, so a header layout without that id
 * throws during binding.
 */
package ru.lorrevio.client.v2.view.adapters.geo;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class GeoDialogAdapter$HeaderItemViewHolder_ViewBinding implements Unbinder {
  public GeoDialogAdapter.HeaderItemViewHolder target;

  @UiThread
  public GeoDialogAdapter$HeaderItemViewHolder_ViewBinding(
      GeoDialogAdapter.HeaderItemViewHolder target,
      View source) {
    this.target = target;

    target.mTextView = Utils.findRequiredViewAsType(source, R.id.text, "field 'mTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GeoDialogAdapter.HeaderItemViewHolder target = this.target;
    // Calling unbind twice throws, since target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
  }
}
