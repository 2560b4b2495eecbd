/*
 * Root settings page. It inflates the category list and binds it with ButterKnife so that taps on
 * the five category views reach onClick. Each tap sends an analytics label, then asks the mediator
 * to open the matching page.
 */
package ru.lorrevio.client.v2.view.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;

import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.analytics.AnalyticManager;

public class SettingsListFragment extends SettingsPageFragment<SettingsListFragmentMediator> {

    @Override
    public String getToolbarTitle() {
        return getString(R.string.pre_settings_category_settings);
    }

    /**
     * These ids must match the views SettingsListFragment_ViewBinding looks up. An id missing from
     * the layout makes binding throw.
     */
    @OnClick({R.id.category_main, R.id.category_privacy, R.id.category_vip, R.id.category_notification, R.id.category_verification})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.category_main: {
                AnalyticManager.sendScreenSettingsButtonEvent("general");
                mMediator.openMainSettings();
                break;
            }

            case R.id.category_notification: {
                AnalyticManager.sendScreenSettingsButtonEvent("notifications");
                mMediator.openNotificationSettings();
                break;
            }

            case R.id.category_privacy: {
                AnalyticManager.sendScreenSettingsButtonEvent("privacy");
                mMediator.openPrivacySettings();
                break;
            }

            case R.id.category_vip: {
                AnalyticManager.sendScreenSettingsButtonEvent("vipSettings");
                mMediator.openVipSettings();
                break;
            }

            case R.id.category_verification:
                AnalyticManager.sendScreenSettingsButtonEvent("verification");
                mMediator.openVerificationSettings();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view.
        View view = inflater.inflate(R.layout.settings_fragment_list, container, false);
        // Binding attaches the category listeners. initToolbar then sets the navigation icon from
        // the back stack count.
        ButterKnife.bind(this, view);
        initToolbar(view);
        return view;
    }

    @Override
    public SettingsListFragmentMediator createMediator() {
        return new SettingsListFragmentMediator();
    }

    public static SettingsListFragment newInstance() {
        return new SettingsListFragment();
    }
}
