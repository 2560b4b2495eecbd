/*
 * Binds the three views of TrackerBlockActivity into its fields and clears them in unbind. The
 * one-argument constructor uses the window's decor view as the search root, so the content view
 * must be set before binding. Each lookup is required and throws if its id is missing.
 */
package ru.lorrevio.client.v2.view.captcha;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.lorrevio.client.R;

public class TrackerBlockActivity_ViewBinding implements Unbinder {
  public TrackerBlockActivity target;

  @UiThread
  public TrackerBlockActivity_ViewBinding(TrackerBlockActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrackerBlockActivity_ViewBinding(TrackerBlockActivity target, View source) {
    this.target = target;

    target.mCredentialsView = Utils.findRequiredViewAsType(source, R.id.tracker_block_credentials, "field 'mCredentialsView'", TextView.class);
    target.mReasonsList = Utils.findRequiredViewAsType(source, R.id.reject_content_list_container, "field 'mReasonsList'", RecyclerView.class);
    target.mSupportView = Utils.findRequiredView(source, R.id.reject_content_footer_layout, "field 'mSupportView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TrackerBlockActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCredentialsView = null;
    target.mReasonsList = null;
    target.mSupportView = null;
  }
}
