/*
 * Finds the registration fragment's error, progress, data, form, register and retry views under a
 * given root view and stores them in the fragment's fields, then clears those fields again on
 * unbind. Butter Knife's findRequiredView fails when an id is missing from source, so the layout
 * has to contain all six ids. Binding and unbinding must run on the UI thread.
 */
package ru.lorrevio.client.v2.view.registration;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.lorrevio.client.R;

public class RegistrationFragment_ViewBinding implements Unbinder {
  public RegistrationFragment target;

  @UiThread
  public RegistrationFragment_ViewBinding(RegistrationFragment target, View source) {
    this.target = target;

    target.mErrorView = Utils.findRequiredView(source, R.id.error_layout, "field 'mErrorView'");
    target.mProgressView = Utils.findRequiredView(source, R.id.progress_layout, "field 'mProgressView'");
    target.mContainer = Utils.findRequiredView(source, R.id.data_container, "field 'mContainer'");
    target.mFormContainer = Utils.findRequiredViewAsType(source, R.id.form_container, "field 'mFormContainer'", ViewGroup.class);
    target.mRegisterButton = Utils.findRequiredViewAsType(source, R.id.register_button, "field 'mRegisterButton'", Button.class);
    target.mRetryButton = Utils.findRequiredViewAsType(source, com.wamba.client.R.id.error_retry_button, "field 'mRetryButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegistrationFragment target = this.target;
    // A second unbind call finds target already null and throws, so each binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the views are cleared, so the binding stops holding the
    // fragment even though the fragment keeps the binding.
    this.target = null;

    target.mErrorView = null;
    target.mProgressView = null;
    target.mContainer = null;
    target.mFormContainer = null;
    target.mRegisterButton = null;
    target.mRetryButton = null;
  }
}
