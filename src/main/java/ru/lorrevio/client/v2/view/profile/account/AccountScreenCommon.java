/*
 * Static helpers that show a settings-category chooser dialog and send each choice to a navigation
 * call. The dialog's items come from a string-array resource and the tapped index is matched by
 * position in a switch, so the array order and the switch cases must stay in step. The open
 * methods only forward to the navigation helpers; the profile one opens the profile whose ID is
 * held in application settings.
 */
package ru.lorrevio.client.v2.view.profile.account;

import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.R;
import ru.lorrevio.client.util.LocaleUtils;
import ru.lorrevio.client.util.MambaNavigationUtils;

public class AccountScreenCommon {

    public interface LogoutClickListener {
        public void onLogoutClick();
    }

    /**
     * Builds and shows a list dialog on the given activity; the listener captures that activity,
     * so every choice navigates from it.
     */
    public static void chooseSettingsCategories(final FragmentActivity fragmentActivity) {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // which is the zero-based index of the tapped item in the categories array.
                // Indexes above 4 match no case and do nothing; tapping the third entry, for
                // example, gives 2 and opens the support chat.
                switch (which) {
                    case 0:
                        AccountScreenCommon.openSelfProfile(fragmentActivity);
                        break;
                    case 1:
                        AccountScreenCommon.openSettingsCategory(fragmentActivity);
                        break;
                    case 2:
                        MambaNavigationUtils.openSupportChatScreen(fragmentActivity);
                        break;
                    case 3:
                        AccountScreenCommon.openTermsScreen(fragmentActivity);
                        break;
                    case 4:
                        // The link resource takes the current language code as its format
                        // argument, so the page opened is localized; the second resource supplies
                        // the screen title.
                        MambaNavigationUtils.openWebViewWithTitle(fragmentActivity, fragmentActivity.getString(R.string.gdpr_link, LocaleUtils.getLanguageCode()), R.string.pre_settings_gdpr);
                        break;
                }
            }
        };

        AlertDialog dialog = new AlertDialog.Builder(fragmentActivity).setItems(R.array.pre_settings_categories, listener).create();
        dialog.show();
    }

    public static void openSelfProfile(FragmentActivity act) {
        openProfile(act);
    }

    public static void openSettingsCategory(FragmentActivity act) {
        openSettings(act);
    }

    public static void openTermsScreen(FragmentActivity act) {
        openTerms(act);
    }

    public static void openProfile(FragmentActivity act) {
        // Reads the user ID from application settings at call time, so the ID stored at the moment
        // of the tap is used.
        MambaNavigationUtils.openProfile(act, MambaApplication.getSettings().getUserID(), false);
    }

    public static void openSettings(FragmentActivity act) {
        MambaNavigationUtils.openSettingsActivity(act);
    }

    public static void openTerms(FragmentActivity act) {
        MambaNavigationUtils.openTerms(act);
    }

    /**
     * Menu-item entry point that only opens the chooser dialog.
     */
    public static void onSettingsMenuItemClick(FragmentActivity act) {
        chooseSettingsCategories(act);
    }

}
