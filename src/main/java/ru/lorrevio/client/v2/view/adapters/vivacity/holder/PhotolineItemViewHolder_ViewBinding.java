/*
 * Looks up and releases the five view fields of a PhotolineItemViewHolder: the photo, the message,
 * the name, and the normal and loading blocks that bind toggles.
 */
package ru.lorrevio.client.v2.view.adapters.vivacity.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.view.support.view.universal.UniversalIconItem;

public class PhotolineItemViewHolder_ViewBinding implements Unbinder {
  public PhotolineItemViewHolder target;

  @UiThread
  public PhotolineItemViewHolder_ViewBinding(PhotolineItemViewHolder target, View source) {
    this.target = target;

    target.mPhotoItem = Utils.findRequiredViewAsType(source, R.id.photo, "field 'mPhotoItem'", UniversalIconItem.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessage'", TextView.class);
    // This id comes from com.wamba.client.R, not ru.lorrevio.client.R like the others. The inflated
    // layout must carry it or the lookup throws.
    target.mName = Utils.findRequiredViewAsType(source, com.wamba.client.R.id.name, "field 'mName'", TextView.class);
    target.mNormalBlock = Utils.findRequiredView(source, R.id.normal_block, "field 'mNormalBlock'");
    target.mLoadingBlock = Utils.findRequiredView(source, R.id.loading_block, "field 'mLoadingBlock'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotolineItemViewHolder target = this.target;
    // Target is cleared before its fields, so a repeated unbind throws here rather than nulling
    // the fields of a holder that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhotoItem = null;
    target.mMessage = null;
    target.mName = null;
    target.mNormalBlock = null;
    target.mLoadingBlock = null;
  }
}
