/*
 * Binds the code-entry fragment's fields to views in its inflated layout, and clears those fields
 * again on unbind. The constructor looks up five required views by id, two of them cast to their
 * concrete types; Butterknife's required lookups throw when a view is absent. unbind can run once
 * per binding.
 */
package ru.lorrevio.client.v2.view.verification;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.lorrevio.client.R;

public class VerificationCodeFragment_ViewBinding implements Unbinder {
  private VerificationCodeFragment fragment;

  @UiThread
  public VerificationCodeFragment_ViewBinding(VerificationCodeFragment fragment, View source) {
    this.fragment = fragment;

    fragment.mButton = Utils.findRequiredViewAsType(source, R.id.method_button, "field 'mButton'", Button.class);
    fragment.mRealCodeView = Utils.findRequiredViewAsType(source, R.id.real_code, "field 'mRealCodeView'", RealCodeView.class);
    fragment.mErrorView = Utils.findRequiredView(source, com.wamba.client.R.id.page_error, "field 'mErrorView'");
    fragment.mProgressView = Utils.findRequiredView(source, com.wamba.client.R.id.page_progress, "field 'mProgressView'");
    fragment.mContainer = Utils.findRequiredView(source, com.wamba.client.R.id.container, "field 'mContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    VerificationCodeFragment fragment = this.fragment;
    // A second unbind call finds the fragment reference already cleared and throws instead of
    // nulling the fields twice.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.mButton = null;
    fragment.mRealCodeView = null;
    fragment.mErrorView = null;
    fragment.mProgressView = null;
    fragment.mContainer = null;
  }
}
