/*
 * Binds a SettingsVipFragment's views from an inflated layout and later releases them. The
 * constructor looks up each required view by id, stores typed references on the target fragment,
 * and attaches click or checked-change listeners that forward to the fragment's onClicks and
 * onCheckedChange handlers. Every view that gets a listener is also kept in this binding's own
 * fields, so unbind can detach that listener. unbind may run only once after construction: it
 * clears the fragment fields, removes every listener and drops the stored views.
 */
package ru.lorrevio.client.v2.view.settings.vip;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.view.widget.SilentSwitchCompat;

public class SettingsVipFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the bound views. The constructor sets it and unbind nulls it, and
   * unbind uses that null as its already-unbound marker.
   */
  public SettingsVipFragment target;

  /**
   * These fields are kept only so unbind can remove the listeners attached here. The three row
   * views get click listeners and the three switch views get checked-change listeners.
   */
  public View hideOnlineTimeView;

  public View hideOnlineTimeSwitchView;

  public View hideMyAgeView;

  public View hideMyAgeSwitchView;

  public View invisibleView;

  public View invisibleSwitchView;

  /**
   * The two button views have no field on the fragment; these references exist only so their click
   * listeners can be cleared.
   */
  public View getVipButtonView;

  public View vipSubscriptionsView;

  @UiThread
  public SettingsVipFragment_ViewBinding(final SettingsVipFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source has no view with this id, and the description string names
    // the field and method in that error message.
    view = Utils.findRequiredView(source, R.id.hide_online_time, "field 'mHideOnlineTime' and method 'onClicks'");
    target.mHideOnlineTime = Utils.castView(view, R.id.hide_online_time, "field 'mHideOnlineTime'", LinearLayout.class);
    hideOnlineTimeView = view;
    // DebouncingOnClickListener suppresses repeated clicks that come in quick succession. All
    // three rows and both buttons forward to the same onClicks, which must tell them apart by the
    // clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClicks(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.hide_online_time_switch, "field 'mHideOnlineTimeSwitch' and method 'onCheckedChange'");
    target.mHideOnlineTimeSwitch = Utils.castView(view, R.id.hide_online_time_switch, "field 'mHideOnlineTimeSwitch'", SilentSwitchCompat.class);
    hideOnlineTimeSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onCheckedChange(button, checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.hide_my_age, "field 'mHideMyAge' and method 'onClicks'");
    target.mHideMyAge = Utils.castView(view, R.id.hide_my_age, "field 'mHideMyAge'", LinearLayout.class);
    hideMyAgeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClicks(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.hide_my_age_switch, "field 'mHideMyAgeSwitch' and method 'onCheckedChange'");
    target.mHideMyAgeSwitch = Utils.castView(view, R.id.hide_my_age_switch, "field 'mHideMyAgeSwitch'", SilentSwitchCompat.class);
    hideMyAgeSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onCheckedChange(button, checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.invisible, "field 'mInvisible' and method 'onClicks'");
    target.mInvisible = Utils.castView(view, R.id.invisible, "field 'mInvisible'", LinearLayout.class);
    invisibleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClicks(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.invisible_switch, "field 'mInvisibleSwitch' and method 'onCheckedChange'");
    target.mInvisibleSwitch = Utils.castView(view, R.id.invisible_switch, "field 'mInvisibleSwitch'", SilentSwitchCompat.class);
    invisibleSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onCheckedChange(button, checked);
      }
    });
    // These two layouts get no listeners, so they need only a typed lookup and are not stored in
    // this binding.
    target.mNeedVipLayout = Utils.findRequiredViewAsType(source, R.id.need_vip_layout, "field 'mNeedVipLayout'", LinearLayout.class);
    target.mVipSubscriptionsLayout = Utils.findRequiredViewAsType(source, R.id.vip_subscriptions_layout, "field 'mVipSubscriptionsLayout'", LinearLayout.class);
    // The buttons are bound only for their click handler, so no fragment field is assigned for
    // them.
    view = Utils.findRequiredView(source, R.id.get_vip_btn, "method 'onClicks'");
    getVipButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClicks(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.vip_subscriptions, "method 'onClicks'");
    vipSubscriptionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClicks(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsVipFragment target = this.target;
    // A second unbind call fails here because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields means the fragment no longer holds references to views
    // from the old hierarchy.
    target.mHideOnlineTime = null;
    target.mHideOnlineTimeSwitch = null;
    target.mHideMyAge = null;
    target.mHideMyAgeSwitch = null;
    target.mInvisible = null;
    target.mInvisibleSwitch = null;
    target.mNeedVipLayout = null;
    target.mVipSubscriptionsLayout = null;

    // Each stored view has its listener removed before its reference is dropped, so the anonymous
    // listeners, which reach the fragment through target, are no longer attached to the views.
    hideOnlineTimeView.setOnClickListener(null);
    hideOnlineTimeView = null;
    ((CompoundButton) hideOnlineTimeSwitchView).setOnCheckedChangeListener(null);
    hideOnlineTimeSwitchView = null;
    hideMyAgeView.setOnClickListener(null);
    hideMyAgeView = null;
    ((CompoundButton) hideMyAgeSwitchView).setOnCheckedChangeListener(null);
    hideMyAgeSwitchView = null;
    invisibleView.setOnClickListener(null);
    invisibleView = null;
    ((CompoundButton) invisibleSwitchView).setOnCheckedChangeListener(null);
    invisibleSwitchView = null;
    getVipButtonView.setOnClickListener(null);
    getVipButtonView = null;
    vipSubscriptionsView.setOnClickListener(null);
    vipSubscriptionsView = null;
  }
}
