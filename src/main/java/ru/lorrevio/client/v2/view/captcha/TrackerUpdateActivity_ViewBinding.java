/*
 * Fills TrackerUpdateActivity.mWebView from the layout and clears it on unbind. With the
 * one-argument constructor the decor view is the search root, so the layout must already be set.
 */
package ru.lorrevio.client.v2.view.captcha;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wamba.client.R;

public class TrackerUpdateActivity_ViewBinding implements Unbinder {
  public TrackerUpdateActivity target;

  @UiThread
  public TrackerUpdateActivity_ViewBinding(TrackerUpdateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrackerUpdateActivity_ViewBinding(TrackerUpdateActivity target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrackerUpdateActivity target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
  }
}
