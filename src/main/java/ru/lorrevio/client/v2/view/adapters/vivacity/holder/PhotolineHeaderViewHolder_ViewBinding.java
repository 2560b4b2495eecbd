/*
 * Fills the view fields of a PhotolineHeaderViewHolder by id and clears them again, so that holder
 * can use its title text and switcher button after ButterKnife.bind.
 */
package ru.lorrevio.client.v2.view.adapters.vivacity.holder;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.lorrevio.client.R;

public class PhotolineHeaderViewHolder_ViewBinding implements Unbinder {
  public PhotolineHeaderViewHolder target;

  @UiThread
  public PhotolineHeaderViewHolder_ViewBinding(PhotolineHeaderViewHolder target, View source) {
    this.target = target;

    target.mSectionHeader = Utils.findRequiredViewAsType(source, R.id.section_header, "field 'mSectionHeader'", TextView.class);
    target.mPhotolineSwitcher = Utils.findRequiredViewAsType(source, R.id.section_header_photoline_switcher, "field 'mPhotolineSwitcher'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotolineHeaderViewHolder target = this.target;
    // A second unbind fails here rather than nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSectionHeader = null;
    target.mPhotolineSwitcher = null;
  }
}
