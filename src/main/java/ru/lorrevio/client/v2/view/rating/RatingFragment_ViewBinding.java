/*
 * Connects RatingFragment's annotated view fields to views in an inflated layout and later clears
 * them. The constructor, run when ButterKnife.bind is called with the fragment and its root view
 * in onCreateView, finds each id under that root; a missing id throws, and the AsType lookups also
 * check the view's class, with the field name in the message. unbind nulls every field and drops
 * the target, so a second unbind throws IllegalStateException, and a fragment that keeps running
 * after unbind sees null views.
 */
package ru.lorrevio.client.v2.view.rating;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.view.encounters.widget.EncountersSwipeView;

/**
 * Holds the fragment only between binding and unbind, so this object does not keep it alive
 * afterwards.
 */
public class RatingFragment_ViewBinding implements Unbinder {
  private RatingFragment target;

  @UiThread
  public RatingFragment_ViewBinding(RatingFragment target, View source) {
    this.target = target;

    // Plain lookup with no type check, matching the View type of these fields.
    target.mErrorView = Utils.findRequiredView(source, R.id.rating_page_error, "field 'mErrorView'");
    target.mRatingSwipeView = Utils.findRequiredViewAsType(source, R.id.rating_swipe, "field 'mRatingSwipeView'", EncountersSwipeView.class);
    target.mProgress = Utils.findRequiredView(source, R.id.progress_block, "field 'mProgress'");
    target.mToolbar = Utils.findRequiredViewAsType(source, com.wamba.client.R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, com.wamba.client.R.id.toolbar_title, "field 'mTitleView'", TextView.class);
    target.mErrorImg = Utils.findRequiredViewAsType(source, R.id.error_img, "field 'mErrorImg'", ImageView.class);
    target.mErrorText = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'mErrorText'", TextView.class);
    target.mErrorTitle = Utils.findRequiredViewAsType(source, R.id.error_title, "field 'mErrorTitle'", TextView.class);
    target.mErrorButton = Utils.findRequiredViewAsType(source, com.wamba.client.R.id.error_button, "field 'mErrorButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RatingFragment target = this.target;
    // Clearing target first makes any later unbind fail fast instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mErrorView = null;
    target.mRatingSwipeView = null;
    target.mProgress = null;
    target.mToolbar = null;
    target.mTitleView = null;
    target.mErrorImg = null;
    target.mErrorText = null;
    target.mErrorTitle = null;
    target.mErrorButton = null;
  }
}
