/*
 * Binds the payment fragment to its layout by looking up the web view, toolbar and progress bar in
 * the given root view and storing them in the fragment's fields. unbind clears those fields and
 * may be called only once.
 */
package ru.lorrevio.client.v2.billing.forms.webView;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wamba.client.R;

public class WebViewPaymentDialogFragment_ViewBinding implements Unbinder {
  public WebViewPaymentDialogFragment fragment;

  @UiThread
  public WebViewPaymentDialogFragment_ViewBinding(WebViewPaymentDialogFragment fragment,
      View source) {
    this.fragment = fragment;

    // The string names the field in the error thrown when the view is missing or has the wrong
    // type.
    fragment.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
    fragment.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // progress_bar comes from ru.lorrevio.client.R, matching its @BindView.
    fragment.mProgressBar = Utils.findRequiredView(source, ru.lorrevio.client.R.id.progress_bar, "field 'mProgressBar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewPaymentDialogFragment fragment = this.fragment;
    // fragment is set to null just below, so a second unbind fails here.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.mWebView = null;
    fragment.mToolbar = null;
    fragment.mProgressBar = null;
  }
}
