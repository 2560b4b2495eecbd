/*
 * Connects the adapter's row holder to its layout. The constructor finds the reason text view in
 * the row and stores it on the holder. unbind releases that reference; a second call throws
 * because the first one already set target to null.
 */
package ru.lorrevio.client.v2.view.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.lorrevio.client.R;

public class TrackerBlockReasonsAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. unbind sets this to null, which is how a repeated unbind is detected.
   */
  public TrackerBlockReasonsAdapter.ViewHolder target;

  @UiThread
  public TrackerBlockReasonsAdapter$ViewHolder_ViewBinding(TrackerBlockReasonsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.reject_content_reason_text, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrackerBlockReasonsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
  }
}
