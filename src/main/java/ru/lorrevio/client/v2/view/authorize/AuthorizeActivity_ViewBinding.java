/*
 * ButterKnife binding for AuthorizeActivity that finds the pager, page indicator and support
 * button and writes them into the activity's fields; unbind clears those fields.
 */
package ru.lorrevio.client.v2.view.authorize;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.view.component.CirclePageIndicator;

public class AuthorizeActivity_ViewBinding implements Unbinder {
  public AuthorizeActivity target;

  @UiThread
  public AuthorizeActivity_ViewBinding(AuthorizeActivity target) {
    // With no explicit source view, lookups run against the window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthorizeActivity_ViewBinding(AuthorizeActivity target, View source) {
    this.target = target;

    // The required lookups throw if a view is missing or, for the typed ones, is of the wrong
    // class.
    target.mPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mPager'", ViewPager.class);
    target.mCirclePageIndicator = Utils.findRequiredViewAsType(source, R.id.page_indicator, "field 'mCirclePageIndicator'", CirclePageIndicator.class);
    target.mSupportBtn = Utils.findRequiredView(source, R.id.btn_support, "field 'mSupportBtn'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthorizeActivity target = this.target;
    // A second unbind fails because the first one set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPager = null;
    target.mCirclePageIndicator = null;
    target.mSupportBtn = null;
  }
}
