/*
 * ButterKnife binding for AuthorizeBaseFragment: the constructor looks up each bound view in the
 * inflated source view and stores it in the matching fragment field, and unbind sets those fields
 * back to null. Every lookup is required, so a missing view or one of the wrong type fails at bind
 * time and the message names the field.
 */
package ru.lorrevio.client.v2.view.authorize;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.lorrevio.client.R;

public class AuthorizeBaseFragment_ViewBinding implements Unbinder {
  private AuthorizeBaseFragment target;

  /**
   * Must run on the UI thread; it keeps the target so unbind can clear the same fragment later.
   */
  @UiThread
  public AuthorizeBaseFragment_ViewBinding(AuthorizeBaseFragment target, View source) {
    this.target = target;

    target.mRootContainer = Utils.findRequiredViewAsType(source, R.id.root_container, "field 'mRootContainer'", ConstraintLayout.class);
    target.mConditionsText = Utils.findRequiredViewAsType(source, R.id.conditions, "field 'mConditionsText'", TextView.class);
    target.mOtherButton = Utils.findRequiredViewAsType(source, R.id.btn_other, "field 'mOtherButton'", Button.class);
    target.mSocialButton1 = Utils.findRequiredViewAsType(source, R.id.social_button_1, "field 'mSocialButton1'", FrameLayout.class);
    target.mSocialButton2 = Utils.findRequiredViewAsType(source, R.id.social_button_2, "field 'mSocialButton2'", FrameLayout.class);
    target.mSocialButton3 = Utils.findRequiredViewAsType(source, R.id.social_button_3, "field 'mSocialButton3'", FrameLayout.class);
    target.mGroup = Utils.findRequiredViewAsType(source, R.id.group, "field 'mGroup'", Group.class);
    target.mProgress = Utils.findRequiredViewAsType(source, com.wamba.client.R.id.progress, "field 'mProgress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthorizeBaseFragment target = this.target;
    // A second unbind call throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, which is what makes a repeat call
    // fail the check above.
    this.target = null;

    target.mRootContainer = null;
    target.mConditionsText = null;
    target.mOtherButton = null;
    target.mSocialButton1 = null;
    target.mSocialButton2 = null;
    target.mSocialButton3 = null;
    target.mGroup = null;
    target.mProgress = null;
  }
}
