/*
 * Binds the phone fragment's view fields to the views of an inflated layout and later clears them.
 * The constructor looks up every field by resource id and stores it on the target, failing if a
 * view is absent or of the wrong type. unbind clears the same fields and its own target reference,
 * and a second unbind throws.
 */
package ru.lorrevio.client.v2.view.verification;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.view.formbuilder.PhoneInputWidget;

public class VerificationPhoneFragment_ViewBinding implements Unbinder {
  private VerificationPhoneFragment target;

  @UiThread
  public VerificationPhoneFragment_ViewBinding(VerificationPhoneFragment target, View source) {
    // Kept only so that unbind can reach the same fragment later.
    this.target = target;

    // Required lookups throw when the id is missing or the view is not of the given class; the
    // quoted text names the field in that error.
    target.mPhoneInput = Utils.findRequiredViewAsType(source, R.id.form_phone_input_widget, "field 'mPhoneInput'", PhoneInputWidget.class);
    target.mConfirmButton = Utils.findRequiredViewAsType(source, R.id.method_button, "field 'mConfirmButton'", Button.class);
    // The three panels that showLoading, showContent and showError switch between are bound as
    // plain views.
    target.mErrorView = Utils.findRequiredView(source, com.wamba.client.R.id.page_error, "field 'mErrorView'");
    target.mProgressView = Utils.findRequiredView(source, com.wamba.client.R.id.page_progress, "field 'mProgressView'");
    target.mContainer = Utils.findRequiredView(source, com.wamba.client.R.id.container, "field 'mContainer'");
    target.mPasswordContainer = Utils.findRequiredView(source, R.id.password_container, "field 'mPasswordContainer'");
    target.mPasswordEditText = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPasswordEditText'", EditText.class);
    target.mShowPasswordButton = Utils.findRequiredViewAsType(source, com.wamba.client.R.id.show_password_button, "field 'mShowPasswordButton'", ToggleButton.class);
    target.mErrorUnderline = Utils.findRequiredView(source, R.id.error_underline, "field 'mErrorUnderline'");
    target.mErrorMessage = Utils.findRequiredViewAsType(source, com.wamba.client.R.id.error_msg, "field 'mErrorMessage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerificationPhoneFragment target = this.target;
    // Guards against a second unbind; the reference is cleared before the fields so that any
    // repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each field bound in the constructor so the fragment holds no views after unbinding.
    target.mPhoneInput = null;
    target.mConfirmButton = null;
    target.mErrorView = null;
    target.mProgressView = null;
    target.mContainer = null;
    target.mPasswordContainer = null;
    target.mPasswordEditText = null;
    target.mShowPasswordButton = null;
    target.mErrorUnderline = null;
    target.mErrorMessage = null;
  }
}
