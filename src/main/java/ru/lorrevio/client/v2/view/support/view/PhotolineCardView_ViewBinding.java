/*
 * Wires PhotolineCardView's six annotated fields to the views of its inflated layout and clears
 * them again on unbind. ButterKnife.bind(this) in the card creates this binding with the card as
 * both target and source. Each lookup finds the view by id and casts it to the field's type,
 * failing with an exception if the view is missing or has another type.
 */
package ru.lorrevio.client.v2.view.support.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.lorrevio.client.R;

public class PhotolineCardView_ViewBinding implements Unbinder {
  public PhotolineCardView target;

  @UiThread
  public PhotolineCardView_ViewBinding(PhotolineCardView target) {
    this(target, target);
  }

  @UiThread
  public PhotolineCardView_ViewBinding(PhotolineCardView target, View source) {
    this.target = target;

    target.mAvatarContainer = Utils.findRequiredViewAsType(source, R.id.avatar_container, "field 'mAvatarContainer'", FrameLayout.class);
    target.mMessageContainer = Utils.findRequiredViewAsType(source, R.id.msg_container, "field 'mMessageContainer'", ViewGroup.class);
    target.mAvatarView = Utils.findRequiredViewAsType(source, R.id.avatar_image, "field 'mAvatarView'", ForegroundImageView.class);
    target.mMessageTextView = Utils.findRequiredViewAsType(source, R.id.tv_photoline_message, "field 'mMessageTextView'", TextView.class);
    target.mNameWithAgeTextView = Utils.findRequiredViewAsType(source, R.id.tv_name_with_age, "field 'mNameWithAgeTextView'", TextView.class);
    target.mProgressView = Utils.findRequiredViewAsType(source, com.wamba.client.R.id.progress, "field 'mProgressView'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotolineCardView target = this.target;
    // A second unbind is rejected: target is cleared on the first call, so the second call finds
    // null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the card's references to its child views.
    target.mAvatarContainer = null;
    target.mMessageContainer = null;
    target.mAvatarView = null;
    target.mMessageTextView = null;
    target.mNameWithAgeTextView = null;
    target.mProgressView = null;
  }
}
