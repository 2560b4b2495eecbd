/*
 * Connects the three AdCardViewHolder view fields to views found under a source view, and nulls
 * them again on unbind. Each lookup is required, so a layout lacking any of the three ids fails in
 * this constructor rather than leaving a null field for bind to hit later.
 */
package ru.lorrevio.client.v2.view.adapters.encounters.holder;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wamba.client.R;

public class AdCardViewHolder_ViewBinding implements Unbinder {
  public AdCardViewHolder target;

  @UiThread
  public AdCardViewHolder_ViewBinding(AdCardViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType also checks the view's class, so an id that points at something other
    // than a ProgressBar fails here.
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
    target.mCardContainer = Utils.findRequiredView(source, R.id.card_container, "field 'mCardContainer'");
    target.mAdContainer = Utils.findRequiredView(source, ru.lorrevio.client.R.id.ad_container, "field 'mAdContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AdCardViewHolder target = this.target;
    // unbind can run only once per binding object; a second call throws because the first one set
    // target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgress = null;
    target.mCardContainer = null;
    target.mAdContainer = null;
  }
}
