/*
 * Wires LoginFragment's view fields to views looked up by id in a given root view, and clears
 * those fields again on unbind. One binding serves one target, and after unbind it cannot be used
 * again.
 */
package ru.lorrevio.client.v2.view.login;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wamba.client.R;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  @UiThread
  public LoginFragment_ViewBinding(LoginFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception when the id is absent from source, and the quoted field name
    // goes into that message; the AsType variants also cast the found view to the given class.
    target.mProgressView = Utils.findRequiredView(source, R.id.page_progress, "field 'mProgressView'");
    target.mDataContainer = Utils.findRequiredView(source, ru.lorrevio.client.R.id.page_data_container, "field 'mDataContainer'");
    target.mRestoreView = Utils.findRequiredViewAsType(source, ru.lorrevio.client.R.id.restore, "field 'mRestoreView'", TextView.class);
    target.mDataView = Utils.findRequiredViewAsType(source, ru.lorrevio.client.R.id.page_data, "field 'mDataView'", ViewGroup.class);
    target.mErrorView = Utils.findRequiredView(source, R.id.page_error, "field 'mErrorView'");
    target.mRetryButton = Utils.findRequiredViewAsType(source, R.id.error_retry_button, "field 'mRetryButton'", Button.class);
    target.mSignIn = Utils.findRequiredViewAsType(source, ru.lorrevio.client.R.id.btn_signin, "field 'mSignIn'", Button.class);
    target.mLoginView = Utils.findRequiredViewAsType(source, R.id.login, "field 'mLoginView'", EditText.class);
    target.mPasswordView = Utils.findRequiredViewAsType(source, ru.lorrevio.client.R.id.password, "field 'mPasswordView'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    // A second unbind call finds target already null and throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the fragment's references to its old views, so nothing here
    // keeps the released layout reachable.
    target.mProgressView = null;
    target.mDataContainer = null;
    target.mRestoreView = null;
    target.mDataView = null;
    target.mErrorView = null;
    target.mRetryButton = null;
    target.mSignIn = null;
    target.mLoginView = null;
    target.mPasswordView = null;
  }
}
