/*
 * Binds a SettingsPrivacyFragment's view fields to views in an inflated layout and sends row
 * clicks and switch changes to the fragment's onClickSettings and onCheckedChange. The constructor
 * finds each view by id in source and casts it to the field's type before storing it on the
 * fragment. For each view that gets a listener, it also keeps its own reference. unbind undoes
 * this: it nulls the fragment's fields and detaches every listener the constructor attached. It
 * works once, and a second call throws. Build it on the UI thread once the layout exists, and
 * unbind before those views are dropped.
 */
package ru.lorrevio.client.v2.view.settings.privacy;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.view.widget.SilentSwitchCompat;

public class SettingsPrivacyFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, which is how a repeated unbind is detected.
   */
  public SettingsPrivacyFragment target;

  /**
   * This and the other *View fields hold each view that received a listener, so unbind can still
   * remove that listener after the fragment's own fields have been nulled.
   */
  public View whoCanFindView;

  public View incognitoView;

  public View incognitoSwitchView;

  public View findMeForInvitationView;

  public View findMeForInvitationSwitchView;

  public View onlyVipView;

  public View onlyVipSwitchView;

  public View genderFilterView;

  public View onlyLikedView;

  public View onlyLikedSwitchView;

  public View gdprButtonView;

  /**
   * Each required lookup fails with an exception if the id is absent from source or the view has
   * another type; the description string names the field and handler in that error. If this
   * constructor throws partway, views looked up earlier stay bound with their listeners.
   */
  @UiThread
  public SettingsPrivacyFragment_ViewBinding(final SettingsPrivacyFragment target, View source) {
    this.target = target;

    View view;
    // The local view variable is reused for every listener-bearing view, so each one is copied
    // into its *View field before the next lookup overwrites it.
    view = Utils.findRequiredView(source, R.id.who_can_find, "field 'mWhoCanFind' and method 'onClickSettings'");
    target.mWhoCanFind = Utils.castView(view, R.id.who_can_find, "field 'mWhoCanFind'", LinearLayout.class);
    whoCanFindView = view;
    // ButterKnife's debouncing listener drops repeat clicks that arrive in quick succession, so a
    // double tap reaches onClickSettings only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every row and the GDPR button go to this single handler, so the fragment must tell them
        // apart by v.getId().
        target.onClickSettings(v);
      }
    });
    // Description texts get no listener, so no *View field is kept for them and unbind only nulls
    // the fragment field.
    target.mWhoCanFindDescription = Utils.findRequiredViewAsType(source, R.id.who_can_find_description, "field 'mWhoCanFindDescription'", TextView.class);
    view = Utils.findRequiredView(source, R.id.incognito, "field 'mIncognito' and method 'onClickSettings'");
    target.mIncognito = Utils.castView(view, R.id.incognito, "field 'mIncognito'", LinearLayout.class);
    incognitoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSettings(v);
      }
    });
    // The switch is stored on the fragment as SilentSwitchCompat, but its listener is attached
    // through a CompoundButton cast, which relies on that widget being a CompoundButton.
    view = Utils.findRequiredView(source, R.id.incognito_switch, "field 'mIncognitoSwitch' and method 'onCheckedChange'");
    target.mIncognitoSwitch = Utils.castView(view, R.id.incognito_switch, "field 'mIncognitoSwitch'", SilentSwitchCompat.class);
    incognitoSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // All four switches share onCheckedChange; the button argument is the only way the
        // fragment knows which one changed.
        target.onCheckedChange(button, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.find_me_for_invitation, "field 'mFindMeForInvitation' and method 'onClickSettings'");
    target.mFindMeForInvitation = Utils.castView(view, R.id.find_me_for_invitation, "field 'mFindMeForInvitation'", LinearLayout.class);
    findMeForInvitationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSettings(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.find_me_for_invitation_switch, "field 'mFindMeForInvitationSwitch' and method 'onCheckedChange'");
    target.mFindMeForInvitationSwitch = Utils.castView(view, R.id.find_me_for_invitation_switch, "field 'mFindMeForInvitationSwitch'", SilentSwitchCompat.class);
    findMeForInvitationSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChange(button, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.gender_filter, "field 'mGenderFilter' and method 'onClickSettings'");
    target.mGenderFilter = Utils.castView(view, R.id.gender_filter, "field 'mGenderFilter'", LinearLayout.class);
    genderFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSettings(v);
      }
    });
    target.mGenderFilterDescription = Utils.findRequiredViewAsType(source, R.id.gender_filter_description, "field 'mGenderFilterDescription'", TextView.class);
    view = Utils.findRequiredView(source, R.id.only_vip, "field 'mOnlyVip' and method 'onClickSettings'");
    target.mOnlyVip = Utils.castView(view, R.id.only_vip, "field 'mOnlyVip'", LinearLayout.class);
    onlyVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSettings(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.only_vip_switch, "field 'mOnlyVipSwitch' and method 'onCheckedChange'");
    target.mOnlyVipSwitch = Utils.castView(view, R.id.only_vip_switch, "field 'mOnlyVipSwitch'", SilentSwitchCompat.class);
    onlyVipSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChange(button, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.only_liked, "field 'mOnlyLiked' and method 'onClickSettings'");
    target.mOnlyLiked = Utils.castView(view, R.id.only_liked, "field 'mOnlyLiked'", LinearLayout.class);
    onlyLikedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSettings(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.only_liked_switch, "field 'mOnlyLikedSwitch' and method 'onCheckedChange'");
    target.mOnlyLikedSwitch = Utils.castView(view, R.id.only_liked_switch, "field 'mOnlyLikedSwitch'", SilentSwitchCompat.class);
    onlyLikedSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChange(button, isChecked);
      }
    });
    target.mGdrpText = Utils.findRequiredViewAsType(source, R.id.gdpr_text, "field 'mGdrpText'", TextView.class);
    // Unlike the rows, this is a Button, yet it shares the same onClickSettings handler.
    view = Utils.findRequiredView(source, R.id.gdpr_button, "field 'mGdprButton' and method 'onClickSettings'");
    target.mGdprButton = Utils.castView(view, R.id.gdpr_button, "field 'mGdprButton'", Button.class);
    gdprButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSettings(v);
      }
    });
    // The last two views, including the gdpr_block container, are plain lookups with no listener.
    target.mDownloadGdrpText = Utils.findRequiredViewAsType(source, R.id.download_gdpr_text, "field 'mDownloadGdrpText'", TextView.class);
    target.mGdbrSetting = Utils.findRequiredViewAsType(source, R.id.gdpr_block, "field 'mGdbrSetting'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsPrivacyFragment target = this.target;
    // The target is read into a local variable first, so clearing this.target can happen before
    // the fields are nulled. Because the first call sets target to null, a second call throws
    // IllegalStateException here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These assignments null every field the constructor set, including those without listeners,
    // so the fragment no longer references the old views.
    target.mWhoCanFind = null;
    target.mWhoCanFindDescription = null;
    target.mIncognito = null;
    target.mIncognitoSwitch = null;
    target.mFindMeForInvitation = null;
    target.mFindMeForInvitationSwitch = null;
    target.mGenderFilter = null;
    target.mGenderFilterDescription = null;
    target.mOnlyVip = null;
    target.mOnlyVipSwitch = null;
    target.mOnlyLiked = null;
    target.mOnlyLikedSwitch = null;
    target.mGdrpText = null;
    target.mGdprButton = null;
    target.mDownloadGdrpText = null;
    target.mGdbrSetting = null;

    // Listeners are detached before the references are dropped, so the retained views stop calling
    // into the fragment after unbind. These fields are non-null only because the constructor set
    // all of them.
    whoCanFindView.setOnClickListener(null);
    whoCanFindView = null;
    incognitoView.setOnClickListener(null);
    incognitoView = null;
    ((CompoundButton) incognitoSwitchView).setOnCheckedChangeListener(null);
    incognitoSwitchView = null;
    findMeForInvitationView.setOnClickListener(null);
    findMeForInvitationView = null;
    ((CompoundButton) findMeForInvitationSwitchView).setOnCheckedChangeListener(null);
    findMeForInvitationSwitchView = null;
    genderFilterView.setOnClickListener(null);
    genderFilterView = null;
    onlyVipView.setOnClickListener(null);
    onlyVipView = null;
    ((CompoundButton) onlyVipSwitchView).setOnCheckedChangeListener(null);
    onlyVipSwitchView = null;
    onlyLikedView.setOnClickListener(null);
    onlyLikedView = null;
    ((CompoundButton) onlyLikedSwitchView).setOnCheckedChangeListener(null);
    onlyLikedSwitchView = null;
    gdprButtonView.setOnClickListener(null);
    gdprButtonView = null;
  }
}
