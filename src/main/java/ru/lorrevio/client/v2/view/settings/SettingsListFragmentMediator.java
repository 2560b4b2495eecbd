/*
 * Navigation behind the settings list. Each open method logs its action, then either swaps a page
 * into android.R.id.content on the back stack (main, privacy, VIP) or hands off to navigation
 * helpers (notifications, phone verification). The lifecycle hooks are empty. mView must be
 * attached whenever an open method runs.
 */
package ru.lorrevio.client.v2.view.settings;

import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.MambaNavigationUtils;
import ru.lorrevio.client.v2.analytics.AnalyticManager;
import ru.lorrevio.client.v2.view.mediators.FragmentMediator;
import ru.lorrevio.client.v2.view.settings.main.SettingsMainFragment;
import ru.lorrevio.client.v2.view.settings.privacy.SettingsPrivacyFragment;
import ru.lorrevio.client.v2.view.settings.vip.SettingsVipFragment;

public class SettingsListFragmentMediator extends FragmentMediator<SettingsListFragment> {
    public static final String TAG = SettingsListFragmentMediator.class.getSimpleName();

    public SettingsListFragmentMediator() {
    }

    @Override
    public void onMediatorCreate() {

    }

    @Override
    public void onMediatorStart() {

    }

    @Override
    public void onMediatorStop() {

    }

    @Override
    public void onMediatorDestroy() {

    }

    /**
     * Logs only the label passed in; callers give fixed strings.
     */
    public final void logAction(String methodName) {
        LogHelper.d(TAG, methodName);
    }

    public void openMainSettings() {
        logAction("onMainSettingsClick");
        // SettingsActivity adds the list to its own support manager, so this manager and the
        // mView.getFragmentManager() calls below are the same one, and all three pages share one
        // back stack.
        mView.getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(android.R.id.content, SettingsMainFragment.newInstance())
                .addToBackStack(null)
                .commit();
    }

    public void openNotificationSettings() {
        logAction("onNotificationSettingsClick");
        MambaNavigationUtils.openNotificationSubscriptions(mView.getActivity());
    }

    public void openPrivacySettings() {
        logAction("onPrivacySettingsClick");
        mView.getFragmentManager()
                .beginTransaction()
                .replace(android.R.id.content, SettingsPrivacyFragment.newInstance())
                .addToBackStack(null)
                .commit();
    }

    public void openVerificationSettings() {
        logAction("onVerificationClick");
        // The screen-open event is sent before navigation starts.
        AnalyticManager.sendOpenScreenEvent("Screen_Settings_Phone");
        MambaNavigationUtils.openPhoneConfirm(mView, false);
    }

    public void openVipSettings() {
        logAction("onVipSettingsClick");
        mView.getFragmentManager()
                .beginTransaction()
                .replace(android.R.id.content, SettingsVipFragment.newInstance())
                .addToBackStack(null)
                .commit();
    }
}
