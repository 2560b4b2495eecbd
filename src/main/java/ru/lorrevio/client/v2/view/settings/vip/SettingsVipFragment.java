/*
 * Renders the VIP privacy settings screen: three switch rows, a block that prompts the user to get
 * VIP, and a subscriptions entry. The fragment only displays state and forwards input. Tapping a
 * row toggles its switch. Each switch change sends an analytics event and calls the mediator,
 * which pushes state back through the set*State and set*Visible methods. The mediator reaches the
 * fragment's views, so ButterKnife.bind in onCreateView must run before it does.
 */
package ru.lorrevio.client.v2.view.settings.vip;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import ru.lorrevio.client.R;
import ru.lorrevio.client.util.MambaUiUtils;
import ru.lorrevio.client.v2.analytics.AnalyticManager;
import ru.lorrevio.client.v2.view.mediators.FragmentMediator;
import ru.lorrevio.client.v2.view.settings.SettingsPageFragment;
import ru.lorrevio.client.v2.view.widget.SilentSwitchCompat;

public class SettingsVipFragment extends SettingsPageFragment<SettingsVipFragmentMediator> {
    @BindView(R.id.hide_online_time)
    LinearLayout mHideOnlineTime;
    @BindView(R.id.hide_online_time_switch)
    SilentSwitchCompat mHideOnlineTimeSwitch;
    @BindView(R.id.invisible)
    LinearLayout mInvisible;
    @BindView(R.id.invisible_switch)
    SilentSwitchCompat mInvisibleSwitch;
    @BindView(R.id.hide_my_age)
    LinearLayout mHideMyAge;
    @BindView(R.id.hide_my_age_switch)
    SilentSwitchCompat mHideMyAgeSwitch;
    @BindView(R.id.need_vip_layout)
    LinearLayout mNeedVipLayout;
    @BindView(R.id.vip_subscriptions_layout)
    LinearLayout mVipSubscriptionsLayout;

    /**
     * The enabled flag applies recursively to the whole row, switch included, while isChecked sets
     * the switch. The three state setters follow the same pattern.
     */
    public void setHideMyAgeState(boolean isChecked, boolean enabled) {
        MambaUiUtils.setViewEnabledRecursive(enabled, mHideMyAge);
        mHideMyAgeSwitch.setCheckedSilent(isChecked);
    }

    public void setHideOnlineTimeState(boolean isChecked, boolean enabled) {
        MambaUiUtils.setViewEnabledRecursive(enabled, mHideOnlineTime);
        mHideOnlineTimeSwitch.setCheckedSilent(isChecked);
    }

    public void setInvisibleState(boolean isChecked, boolean enabled) {
        MambaUiUtils.setViewEnabledRecursive(enabled, mInvisible);
        mInvisibleSwitch.setCheckedSilent(isChecked);
    }

    /**
     * A single handler covers three switches and dispatches by id. Each branch sends an On or Off
     * event name matching the new state, then forwards to the mediator; an id outside these three
     * does nothing.
     */
    @OnCheckedChanged({R.id.hide_online_time_switch, R.id.invisible_switch, R.id.hide_my_age_switch})
    public void onCheckedChange(CompoundButton view, boolean isChecked) {
        switch(view.getId()) {
            case R.id.hide_online_time_switch:
                AnalyticManager.sendSettingsVipButtonEvent(isChecked ? "hideLastAccessOn" : "hideLastAccessOff");
                mMediator.onHideOnlineTimeChanged(isChecked);
                break;
            case R.id.invisible_switch:
                AnalyticManager.sendSettingsVipButtonEvent(isChecked ? "invisibleModeOn" : "invisibleModeOff");
                mMediator.onInvisibleChanged(isChecked);
                break;
            case R.id.hide_my_age_switch:
                AnalyticManager.sendSettingsVipButtonEvent(isChecked ? "hideMyAgeOn" : "hideMyAgeOff");
                mMediator.onHideMyAgeChanged(isChecked);
                break;
        }
    }

    /**
     * Tapping a row calls toggle() on its switch rather than calling the mediator directly;
     * CompoundButton.toggle goes through setChecked, so the change reaches onCheckedChange via the
     * switch's listener.
     */
    @OnClick({R.id.hide_online_time, R.id.invisible, R.id.hide_my_age, R.id.get_vip_btn, R.id.vip_subscriptions})
    public void onClicks(View view) {
        switch(view.getId()) {
            case R.id.hide_online_time:
                mHideOnlineTimeSwitch.toggle();
                break;
            case R.id.invisible:
                mInvisibleSwitch.toggle();
                break;
            case R.id.hide_my_age:
                mHideMyAgeSwitch.toggle();
                break;
            // Only the VIP button sends an analytics event here; the subscriptions entry just
            // forwards.
            case R.id.get_vip_btn:
                AnalyticManager.sendSettingsVipButtonEvent("activateVIP");
                mMediator.onVipButtonClicked();
                break;
            case R.id.vip_subscriptions:
                mMediator.onVipSubscriptionsClicked();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_fragment_vip, container, false);
        // Binding fills the @BindView fields and wires the @OnClick and @OnCheckedChanged handlers
        // for this view tree.
        ButterKnife.bind(this, view);
        initToolbar(view);
        return view;
    }

    @Override
    public SettingsVipFragmentMediator createMediator() {
        return new SettingsVipFragmentMediator();
    }

    /**
     * Lets the nested static AgeFilterOkListener reach the mediator, since it holds only a
     * fragment reference.
     */
    public static FragmentMediator getMediator(SettingsVipFragment fragment) {
        return fragment.mMediator;
    }

    public static SettingsVipFragment newInstance() {
        SettingsVipFragment fragment = new SettingsVipFragment();
        return fragment;
    }

    @Override
    public String getToolbarTitle() {
        return getString(R.string.settings_category_vip);
    }

    public void setNeedVipVisible(boolean visible) {
        // INVISIBLE hides the need-VIP block but keeps its space, whereas the subscriptions layout
        // below uses GONE and collapses.
        mNeedVipLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setVipSubscriptionsVisible(boolean visible) {
        mVipSubscriptionsLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The fragment and both pickers are public fields that must be set before the dialog's OK
     * button is pressed; onClick dereferences all three.
     */
    static class AgeFilterOkListener implements DialogInterface.OnClickListener {
        public SettingsVipFragment fragment;
        public NumberPicker agePickerMin ;
        public NumberPicker agePickerMax;

        @Override
        public void onClick(DialogInterface dialog, int which) {
            AnalyticManager.sendPopupSettingsVIPSettingsAgeFilterButtonEvent("ok");
            int min = this.agePickerMin.getValue();
            int max = this.agePickerMax.getValue();
            // A minimum above the maximum is clamped down rather than swapped; picking 40 and 30
            // sends the range 30 to 30.
            if (min > max) {
                min = max;
            }
            ((SettingsVipFragmentMediator) SettingsVipFragment.getMediator(this.fragment)).onAgeRangeSelected(min, max);
        }
    }

    /**
     * Cancel only logs and dismisses; no setting changes.
     */
    static class AgeFilterCancelListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            AnalyticManager.sendPopupSettingsVIPSettingsAgeFilterButtonEvent("cancel");
            dialog.dismiss();
        }
    }
}
