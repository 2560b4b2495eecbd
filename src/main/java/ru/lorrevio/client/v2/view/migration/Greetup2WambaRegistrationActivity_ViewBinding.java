/*
 * Binds the registration activity's three view fields by id when constructed and clears them on
 * unbind. The one-argument constructor searches the window's decor view. Required lookups throw if
 * a view is missing or of the wrong type, and the message names the field. unbind may run only
 * once; a second call throws IllegalStateException.
 */
package ru.lorrevio.client.v2.view.migration;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wamba.client.R;

public class Greetup2WambaRegistrationActivity_ViewBinding implements Unbinder {
  public Greetup2WambaRegistrationActivity target;

  @UiThread
  public Greetup2WambaRegistrationActivity_ViewBinding(Greetup2WambaRegistrationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Greetup2WambaRegistrationActivity_ViewBinding(Greetup2WambaRegistrationActivity target,
      View source) {
    this.target = target;

    target.mProgressView = Utils.findRequiredView(source, R.id.page_progress, "field 'mProgressView'");
    target.mContainer = Utils.findRequiredView(source, R.id.container, "field 'mContainer'");
    // Checked against Button because the field is typed as Button.
    target.mSignUpButton = Utils.findRequiredViewAsType(source, ru.lorrevio.client.R.id.btn_signup, "field 'mSignUpButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Greetup2WambaRegistrationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressView = null;
    target.mContainer = null;
    target.mSignUpButton = null;
  }
}
