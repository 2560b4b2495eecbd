/*
 * ButterKnife binding for RealCodeView. The constructor finds the code text, active line and
 * inactive line under source by id and stores them in the view's fields, failing if a required
 * view is absent. unbind nulls those fields and the target. A second unbind throws.
 */
package ru.lorrevio.client.v2.view.verification;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.lorrevio.client.R;

public class RealCodeView_ViewBinding implements Unbinder {
  public RealCodeView target;

  @UiThread
  public RealCodeView_ViewBinding(RealCodeView target) {
    // Uses the view itself as the root to search for its children.
    this(target, target);
  }

  @UiThread
  public RealCodeView_ViewBinding(RealCodeView target, View source) {
    this.target = target;

    target.mEditText = Utils.findRequiredViewAsType(source, R.id.code_text, "field 'mEditText'", EditText.class);
    target.mLine = Utils.findRequiredView(source, R.id.code_line, "field 'mLine'");
    target.mLineInactive = Utils.findRequiredView(source, R.id.code_line_inactive, "field 'mLineInactive'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RealCodeView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditText = null;
    target.mLine = null;
    target.mLineInactive = null;
  }
}
