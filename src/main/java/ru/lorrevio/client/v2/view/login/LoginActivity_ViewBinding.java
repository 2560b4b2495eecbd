/*
 * ButterKnife binding for LoginActivity. The constructor looks up the container, the pager and the
 * page indicator by id, searching the decor view by default. Utils.findRequiredViewAsType throws
 * if a view is missing or has the wrong type. unbind clears those fields and the target reference,
 * so a second unbind throws.
 */
package ru.lorrevio.client.v2.view.login;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wamba.client.R;

import ru.lorrevio.client.v2.view.component.CirclePageIndicator;

public class LoginActivity_ViewBinding implements Unbinder {
  public LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field \'mContainer\'", FrameLayout.class);
    target.mPager = Utils.findRequiredViewAsType(source, ru.lorrevio.client.R.id.view_pager, "field \'mPager\'", ViewPager.class);
    target.mCirclePageIndicator = Utils.findRequiredViewAsType(source, ru.lorrevio.client.R.id.page_indicator, "field \'mCirclePageIndicator\'", CirclePageIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mPager = null;
    target.mCirclePageIndicator = null;
  }
}
