/*
 * Butter Knife binding that sets WelcomeFragment.mSuccessButton from the inflated view and clears
 * it again on unbind.
 */
package ru.lorrevio.client.v2.view.migration;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.lorrevio.client.R;

public class WelcomeFragment_ViewBinding implements Unbinder {
  public WelcomeFragment target;

  @UiThread
  public WelcomeFragment_ViewBinding(WelcomeFragment target, View source) {
    this.target = target;

    target.mSuccessButton = Utils.findRequiredView(source, R.id.success_button, "field 'mSuccessButton'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeFragment target = this.target;
    // A second unbind throws, because target is nulled on the first call. The field is then
    // cleared so the fragment stops holding the view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSuccessButton = null;
  }
}
