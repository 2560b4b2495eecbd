/*
 * Copies the views of an inflated layout into the fields of a ContactsFragment and clears them
 * again on unbind. The constructor looks up each view by id, casting to the given widget type
 * where one is named. The binding keeps its target until unbind, which nulls every field it set
 * and allows only one call.
 */
package ru.lorrevio.client.v2.view.contacts;

import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.wamba.client.R;

public class ContactsFragment_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which marks the binding as cleared.
   */
  private ContactsFragment target;

  @UiThread
  public ContactsFragment_ViewBinding(ContactsFragment target, View source) {
    this.target = target;

    target.mProgressView = Utils.findRequiredView(source, R.id.page_progress, "field 'mProgressView'");
    target.mErrorView = Utils.findRequiredView(source, R.id.page_error, "field 'mErrorView'");
    target.mErrorRetryButton = Utils.findRequiredViewAsType(source, R.id.error_retry_button, "field 'mErrorRetryButton'", Button.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // These three ids come from ru.lorrevio.client.R rather than the imported com.wamba.client.R.
    target.mToolbarSpinner = Utils.findRequiredViewAsType(source, ru.lorrevio.client.R.id.spinner_toolbar, "field 'mToolbarSpinner'", Spinner.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, ru.lorrevio.client.R.id.pager, "field 'mViewPager'", ViewPager.class);
    target.mTabStrip = Utils.findRequiredViewAsType(source, ru.lorrevio.client.R.id.tabs, "field 'mTabStrip'", TabLayout.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mTitleView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactsFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so the check above catches any later call.
    this.target = null;

    target.mProgressView = null;
    target.mErrorView = null;
    target.mErrorRetryButton = null;
    target.mToolbar = null;
    target.mToolbarSpinner = null;
    target.mViewPager = null;
    target.mTabStrip = null;
    target.mTitleView = null;
  }
}
