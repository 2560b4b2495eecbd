/*
 * Connects a UniversalIconItem to its child views. The constructor looks up each of the five
 * ImageViews by id in the given source view and stores it in the matching field, and unbind clears
 * them again.
 */
package ru.lorrevio.client.v2.view.support.view.universal;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.lorrevio.client.R;

public class UniversalIconItem_ViewBinding implements Unbinder {
  public UniversalIconItem target;

  @UiThread
  public UniversalIconItem_ViewBinding(UniversalIconItem target) {
    // Uses the item itself as the view to search, so its own hierarchy must already be inflated.
    this(target, target);
  }

  @UiThread
  public UniversalIconItem_ViewBinding(UniversalIconItem target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view with this id is missing or is not an ImageView, so
    // the layout must contain all five.
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    target.mBadge = Utils.findRequiredViewAsType(source, R.id.badge, "field 'mBadge'", ImageView.class);
    target.mOverlay = Utils.findRequiredViewAsType(source, R.id.overlay, "field 'mOverlay'", ImageView.class);
    target.mOverlayActive = Utils.findRequiredViewAsType(source, R.id.overlay_active, "field 'mOverlayActive'", ImageView.class);
    target.mDot = Utils.findRequiredViewAsType(source, R.id.dot, "field 'mDot'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UniversalIconItem target = this.target;
    // unbind may run only once per binding; a second call throws instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
    target.mBadge = null;
    target.mOverlay = null;
    target.mOverlayActive = null;
    target.mDot = null;
  }
}
