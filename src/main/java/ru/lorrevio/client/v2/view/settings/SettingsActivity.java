/*
 * Hosts the settings pages in android.R.id.content. On first creation it shows
 * SettingsListFragment, then reads an optional RedirectionEssence extra to jump to notification
 * subscriptions, the privacy page, support chat or the password form. Pages pushed with
 * replaceFragment go on the back stack. Back presses are reported to analytics before normal
 * handling.
 */
package ru.lorrevio.client.v2.view.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import ru.lorrevio.client.ui.activity.SettingsFormActivity;
import ru.lorrevio.client.util.MambaNavigationUtils;
import ru.lorrevio.client.v2.analytics.AnalyticManager;
import ru.lorrevio.client.v2.utils.initialization.deeplink.RedirectionEssence;
import ru.lorrevio.client.v2.view.activities.BaseActivity;
import ru.lorrevio.client.v2.view.settings.privacy.SettingsPrivacyFragment;

public class SettingsActivity extends BaseActivity<SettingsActivityMediator> {

    public static final String REDIRECTION_EXTRA_KEY = SettingsActivity.class.getSimpleName() + "_redirection";

    public static Intent getIntent(Context context, @Nullable RedirectionEssence redirection) {
        Intent intent = new Intent(context, SettingsActivity.class);
        // The redirection may be null; onCreate then shows only the list.
        intent.putExtra(REDIRECTION_EXTRA_KEY, redirection);
        return intent;
    }

    /**
     * The back stack entry lets Back return to the previous page. SettingsPageFragment uses the
     * entry count to choose between a back arrow and a close icon.
     */
    public final void replaceFragment(Fragment newFragment) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(android.R.id.content, newFragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onBackPressed() {
        AnalyticManager.sendScreenSettingsButtonEvent("close");
        super.onBackPressed();
    }

    @Override
    public SettingsActivityMediator createMediator() {
        return new SettingsActivityMediator();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After recreation the fragment manager restores the pages itself, and this check stops
        // the redirect from firing again.
        if (savedInstanceState == null) {
            // The root list is not added to the back stack, so on the list the count is 0 and its
            // toolbar shows the close icon.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(android.R.id.content, SettingsListFragment.newInstance())
                    .commit();

            RedirectionEssence redirection = getIntent().getParcelableExtra(REDIRECTION_EXTRA_KEY);
            if (redirection != null) {
                // Redirection types other than 7 to 10 leave the list showing.
                switch (redirection.getRedirectionType()) {
                    case 7:
                        MambaNavigationUtils.openNotificationSubscriptions(this);
                        break;
                    case 8:
                        // The privacy page is pushed above the list, so Back returns to the list.
                        replaceFragment(SettingsPrivacyFragment.newInstance());
                        break;
                    case 9:
                        MambaNavigationUtils.openSupportChatScreen(this);
                        break;
                    case 10:
                        Intent intent = new Intent(this, SettingsFormActivity.class);
                        intent.setAction("password");
                        startActivity(intent);
                        break;
                }
            }
        }
    }
}
