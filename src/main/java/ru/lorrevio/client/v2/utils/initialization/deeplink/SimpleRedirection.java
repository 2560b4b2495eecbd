/*
 * Handles links whose first path segment names a screen directly, such as "profile", "hitlist" or
 * "coins". isValid accepts a fixed set of segment names, checking for a query on "real" and
 * "anketa" and for a numeric second segment on "profile". redirect then opens the matching screen
 * through MambaNavigationUtils and reports to the listener. The "real" path opens no screen and
 * only stores its code in settings.
 */
package ru.lorrevio.client.v2.utils.initialization.deeplink;

import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.MambaNavigationUtils;

public class SimpleRedirection extends BaseRedirection {

    public SimpleRedirection(Uri link) {
        super(link);
    }

    @Override
    public boolean isValid() {
        // The base check ensures the path is non-empty, so the switch below never receives null.
        if (!super.isValid()) {
            return false;
        }

        String redirectionPath = getRedirectionPath();

        switch (redirectionPath) {
            case "real":
            case "anketa":
                // These take their value from the first query parameter, so any query is enough
                // here; its content is checked again in redirect.
                return hasParameters();
            case "profile":
                // Needs exactly two segments, with a second that parses as an int. "/profile/42"
                // passes, while "/profile/42/x", "/profile/abc" and "/profile/99999999999" fail.
                return getPathTokens().size() == 2 &&
                        TextUtils.isDigitsOnly(getPathTokens().get(1)) &&
                        isIntValue(getPathTokens().get(1)) &&
                        Integer.parseInt(getPathTokens().get(1)) != -1;
            case "myanketa":
            case "hitlist":
            case "activity":
            case "account":
            case "voting":
            case "search":
            case "contacts":
            case "subscription":
            case "coins":
                return true;
        }
        // Segment names not listed above are rejected.
        return false;
    }

    @Override
    public void redirect(FragmentActivity activity, OnRedirectionListener listener) {
        String redirectionPath = getRedirectionPath();

        // Names not listed here open nothing and fall through to the callback below.
        switch (redirectionPath) {
            case "anketa": {
                // The profile id is whichever query parameter comes first, whatever its name, e.g.
                // 42 for "/anketa?id=42".
                String profileId = getParameter(0);
                openProfile(activity, profileId);
            }
            break;

            case "activity": {
                MambaNavigationUtils.openVivacity(activity);
            }

            break;
            case "myanketa":
            case "account": {
                MambaNavigationUtils.openAccount(activity);
            }
            break;

            case "hitlist": {
                MambaNavigationUtils.openVisitors(activity);
            }
            break;

            case "voting": {
                MambaNavigationUtils.openRatings(activity);
            }
            break;

            case "contacts": {
                MambaNavigationUtils.openMessages(activity);
            }
            break;
            case "real": {
                // The first query parameter is taken as the code. It is stored in settings, and no
                // screen is opened here.
                String smsCode = getParameter(0);

                if (!TextUtils.isEmpty(smsCode)) {
                    LogHelper.i(TAG, "Open from link: extracted path = " + getRedirectionPath() + ", code = " + smsCode);
                    MambaApplication.getSettings().setRealStatusConfirmSmsCode(smsCode);
                } else {
                    LogHelper.w(TAG, "Link with path = " + getRedirectionPath() + " must have code !");
                }
                break;
            }
            case "coins": {
                LogHelper.i(TAG, "Open from link: extracted path = " + getRedirectionPath());
                MambaNavigationUtils.openCoinsShowcaseWithNavigation(activity, 2, true);
                break;
            }
            case "subscription": {
                LogHelper.i(TAG, "Open from link: extracted path = " + getRedirectionPath());
                MambaNavigationUtils.openVipShowcaseWithNavigation(activity, 9, true);
                break;
            }
            case "profile": {
                // Index 1 exists only when isValid has passed, which confirmed exactly two
                // segments; redirect itself does not check.
                String profileId = getPathTokens().get(1);
                openProfile(activity, profileId);
            }
            break;
            case "search": {
                // The app has no search screen, so the link opens nothing and is reported so.
                listener.onRedirectionError();
                return;
            }
        }

        // For the other paths the callback depends on isValid, not on whether a screen was opened.
        if (isValid()) {
            listener.onRedirection();
        } else {
            listener.onRedirectionError();
        }
    }

    public final void openProfile(FragmentActivity activity, String profileIdString) {
        // An empty or non-numeric id only logs a warning and opens nothing.
        if (!TextUtils.isEmpty(profileIdString) && isIntValue(profileIdString)) {
            LogHelper.i(TAG, "Open from link: extracted path = " + getRedirectionPath() + ", profile id = " + profileIdString);
            // Integer.valueOf cannot throw here because isIntValue already parsed the same string.
            MambaNavigationUtils.openProfileWithNavigation(activity, Integer.valueOf(profileIdString), false);
        } else {
            LogHelper.w(TAG, "Link with path = " + getRedirectionPath() + " must have profile id !");
        }
    }

    /**
     * True only for strings Integer.parseInt accepts. Values outside the int range or with
     * non-digit characters give false, while a leading sign is allowed.
     */
    private static boolean isIntValue(String value) {
        try {
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
