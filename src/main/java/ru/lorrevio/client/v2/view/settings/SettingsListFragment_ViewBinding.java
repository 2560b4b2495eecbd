/*
 * Connects SettingsListFragment's five category views to its onClick through ButterKnife debounced
 * listeners, and undoes this in unbind. Each view is looked up as required and stored in a field
 * so unbind can clear its listener later.
 */
package ru.lorrevio.client.v2.view.settings;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.lorrevio.client.R;

public class SettingsListFragment_ViewBinding implements Unbinder {
  public SettingsListFragment target;

  public View viewCategoryMain;

  public View viewCategoryNotification;

  public View viewCategoryPrivacy;

  public View viewCategoryVerification;

  public View viewCategoryVip;

  @UiThread
  public SettingsListFragment_ViewBinding(final SettingsListFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, naming "method 'onClick'", when the layout
    // lacks the id.
    view = Utils.findRequiredView(source, R.id.category_main, "method 'onClick'");
    viewCategoryMain = view;
    // DebouncingOnClickListener drops further taps on bound views until the main thread has
    // handled the current one, so a double tap opens a page once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.category_notification, "method 'onClick'");
    viewCategoryNotification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.category_privacy, "method 'onClick'");
    viewCategoryPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.category_verification, "method 'onClick'");
    viewCategoryVerification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.category_vip, "method 'onClick'");
    viewCategoryVip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is the cleared-flag: a second unbind throws, and target is nulled before any views
    // are touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners drops their references to the fragment.
    viewCategoryMain.setOnClickListener(null);
    viewCategoryMain = null;
    viewCategoryNotification.setOnClickListener(null);
    viewCategoryNotification = null;
    viewCategoryPrivacy.setOnClickListener(null);
    viewCategoryPrivacy = null;
    viewCategoryVerification.setOnClickListener(null);
    viewCategoryVerification = null;
    viewCategoryVip.setOnClickListener(null);
    viewCategoryVip = null;
  }
}
