/*
 * Handles links whose first path segment is "my". The query is parsed into a map, its "goto" value
 * is matched to a RedirectionEssence type, and redirect opens the matching screen. Validity is
 * settled once in the constructor, after the base class has split the path. It needs a logged-in
 * user, a recognised goto target and, for profile targets, a readable profile id. After a screen
 * is opened, a non-empty "mailstat" parameter is reported to the server.
 */
package ru.lorrevio.client.v2.utils.initialization.deeplink;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.MambaNavigationUtils;
import ru.lorrevio.client.v2.network.ApiResponseCallback;
import ru.lorrevio.client.v2.network.MambaNetworkManager;
import ru.lorrevio.client.v2.network.api.data.IResponse;
import ru.lorrevio.client.v2.network.api.error.ApiError;
import ru.lorrevio.client.v2.view.main.MainActivity;
import ru.lorrevio.client.v2.view.profile.ProfileActivityStub;
import ru.lorrevio.client.v2.view.profile.ProfileFragment;
import ru.lorrevio.client.v2.view.visitors.VisitorsActivity;

public class MyLinkRedirection extends BaseRedirection {

    /**
     * Result of initValidity, computed once in the constructor.
     */
    public boolean valid;

    /**
     * Both are set by initValidity. parameters is set only once the user id check passes, and
     * essence only once parameters is non-empty; performRedirection reads both.
     */
    public RedirectionEssence essence;
    public Map<String, String> parameters;

    /**
     * find() matches "mb" followed by at least one digit anywhere in the path, e.g. "mb42" in
     * "/mb42/photos".
     */
    public static final Pattern PROFILE_ID_PATTERN = Pattern.compile("mb(\\d+)");

    public MyLinkRedirection(Uri link) {
        super(link);
        valid = initValidity();
    }

    /**
     * Parses the query parameters of the url
     *
     * @param url link to parse
     * @return Map of parameter keys and values
     */
    public static Map<String, String> parseParameters(String url) {
        if (TextUtils.isEmpty(url)) {
            return Collections.emptyMap();
        }

        // With no "?", indexOf gives -1 and the whole string is parsed. For
        // ".../my?goto=mb42&mailstat=abc" the map holds goto=mb42 and mailstat=abc. Values are not
        // URL-decoded, and a repeated key keeps its last value.
        url = url.substring(url.indexOf("?") + 1);
        Map<String, String> parameters = new HashMap<>();
        String[] values = url.split("&");
        for (String val : values) {
            String[] keyValueParam = val.split("=");
            // Pairs without "=" or with an empty key are dropped. For "a=b=c" only "b" is kept as
            // the value.
            if (keyValueParam.length >= 2 && !TextUtils.isEmpty(keyValueParam[0])) {
                parameters.put(keyValueParam[0], keyValueParam[1]);
            }
        }
        return parameters;
    }

    /**
     * Returns the first run of digits after the first "mb" as an int, or -1. "mb42" gives 42, and
     * "mb42/photos" gives 42. A run too long for int, such as "mb99999999999", fails parsing and
     * gives -1. Nothing after "mb" leaves -1 through the isEmpty check.
     */
    public static int parseProfileId(String url) {
        int nProfileId = -1;

        int mbIdx = url.indexOf("mb");
        if (mbIdx >= 0 && !TextUtils.isEmpty(url)) {
            String sProfileId = url.substring(mbIdx + 2);

            if (!TextUtils.isDigitsOnly(sProfileId)) {
                // Non-digits before the first digit are skipped, and the first non-digit after it
                // ends the run.
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < sProfileId.length(); i++) {
                    char item = sProfileId.charAt(i);
                    if (Character.isDigit(item)) {
                        builder.append(item);
                    } else if (builder.length() > 0) {
                        break;
                    }
                }
                sProfileId = builder.toString();
            }

            if (!TextUtils.isEmpty(sProfileId)) {
                try {
                    nProfileId = Integer.parseInt(sProfileId);
                } catch (NumberFormatException e) {
                    nProfileId = -1;
                }
            }
        }
        return nProfileId;
    }

    public final boolean initValidity() {
        // link works only if user is logged in
        boolean valid = MambaApplication.getSettings().getUserID() > 0;
        if (!valid) {
            return false;
        }

        // The full link string is parsed, so only the part after its first "?" is used.
        parameters = parseParameters(getLink().toString());
        if (parameters == null || parameters.isEmpty()) {
            return false;
        }

        String gotoPath = parameters.get("goto");

        essence = createEssence(gotoPath, parameters);
        //cannot understand the parameters of the link
        if (essence.getRedirectionType() == RedirectionEssence.REDIRECTION_UNKNOWN) {
            return false;
        }

        // Profile and profile-photo targets are checked again with parseProfileId, which reads
        // from the first "mb" in the path. Every other recognised type is valid as it is.
        int redirectionType = essence.getRedirectionType();
        // profile links must contain a profile id
        return (redirectionType != RedirectionEssence.REDIRECTION_PROFILE &&
                redirectionType != RedirectionEssence.REDIRECTION_PROFILE_PHOTO) ||
                (parseProfileId(gotoPath) != -1);
    }

    @Override
    public boolean isValid() {
        // Both the base check on the first path segment and the stored constructor result must
        // pass.
        if (!super.isValid()) {
            return false;
        }

        return valid;
    }

    @RedirectionEssence.Redirection
    public final int resolveRedirectionType(String gotoPath, Map<String, String> parameters) {
        // A missing goto parameter yields unknown, which makes initValidity return false.
        if (TextUtils.isEmpty(gotoPath)) {
            return RedirectionEssence.REDIRECTION_UNKNOWN;
        }

        Matcher matcher = PROFILE_ID_PATTERN.matcher(gotoPath);
        // The checks run in this order. A goto path containing "hit_list.phtml" resolves to the
        // hit list even if it also holds an "mb" id. An "mb" id beats every later page name, and a
        // photo_id query parameter turns a profile into a profile photo.
        if (gotoPath.contains("hit_list.phtml")) {
            return RedirectionEssence.REDIRECTION_HIT_LIST;
        } else if (matcher.find()) {
            if (parameters.containsKey("photo_id")) {
                return RedirectionEssence.REDIRECTION_PROFILE_PHOTO;
            } else {
                return RedirectionEssence.REDIRECTION_PROFILE;
            }
        } else if (gotoPath.contains("messages.phtml")) {
            return RedirectionEssence.REDIRECTION_CONTACTS;
        } else if (gotoPath.contains("uploader.phtml")) {
            return RedirectionEssence.REDIRECTION_PROFILE_UPLOAD_PHOTO;
        } else if (gotoPath.contains("settings_notifications.phtml")) {
            return RedirectionEssence.REDIRECTION_SETTINGS_NOTIFICATION;
        } else if (gotoPath.contains("settings_private.phtml")) {
            return RedirectionEssence.REDIRECTION_SETTINGS_PRIVATE;
        } else if (gotoPath.contains("support.phtml")) {
            return RedirectionEssence.REDIRECTION_SETTINGS_SUPPORT;
        } else if (gotoPath.contains("search.phtml")) {
            return RedirectionEssence.REDIRECTION_SEARCH;
        } else if (gotoPath.contains("edit.phtml")) {
            return RedirectionEssence.REDIRECTION_SETTINGS_PASSWORD;
        }

        return RedirectionEssence.REDIRECTION_UNKNOWN;
    }

    public final RedirectionEssence createEssence(String gotoPath, Map<String, String> parameters) {
        return new RedirectionEssence(resolveRedirectionType(gotoPath, parameters));
    }

    /**
     * Fire-and-forget: a missing value sends nothing, success is only logged, and errors are
     * ignored.
     */
    public final void sendMailStat(String mailStat) {
        if (TextUtils.isEmpty(mailStat)) {
            return;
        }

        MambaNetworkManager networkManager = MambaNetworkManager.getInstance();

        networkManager.sendMailStat(mailStat, new ApiResponseCallback<IResponse>() {

            @Override
            public void onApiResponse(IResponse data) {
                LogHelper.i(TAG,  "Mail statistics were sent");
            }

            @Override
            public void onError(ApiError error) {
            }
        });

    }

    /**
     * Mail statistics are sent only when performRedirection reports that the link was handled.
     */
    public final void processRedirection(FragmentActivity activity, Uri link, OnRedirectionListener listener) {
        boolean processed = performRedirection(activity, listener);
        LogHelper.d(TAG, "My link processed: " + processed);

        if (processed) {
            sendMailStat(parameters.get("mailstat"));
        }
    }

    /**
     * Returns false for an unknown type or a profile link without an id. Otherwise it starts the
     * target screen and returns true.
     */
    public final boolean performRedirection(FragmentActivity activity, OnRedirectionListener listener) {
        if (essence.getRedirectionType() == RedirectionEssence.REDIRECTION_UNKNOWN) {
            return false;
        }
        String gotoPath = parameters.get("goto");

        switch (essence.getRedirectionType()) {
            case RedirectionEssence.REDIRECTION_PROFILE:
            case RedirectionEssence.REDIRECTION_PROFILE_PHOTO:
                int nProfileId = parseProfileId(gotoPath);
                if (nProfileId == -1) {
                    return false;
                }
                // The profile intent is wrapped by MainActivity.getIntent, and that wrapper is
                // what gets started.
                Intent intent = ProfileActivityStub.getIntent(activity, nProfileId);
                if (essence.getRedirectionType() == RedirectionEssence.REDIRECTION_PROFILE_PHOTO) {
                    String photoId = parameters.get("photo_id");
                    // The photo id is attached only when it is all digits. setPhotoId also sets
                    // the type to profile photo, and the essence goes to the profile screen as a
                    // Parcelable extra. Without a valid id, the plain profile opens.
                    if (!TextUtils.isEmpty(photoId) && TextUtils.isDigitsOnly(photoId)) {
                        long photoIdLong = Long.parseLong(photoId);
                        essence.setPhotoId(photoIdLong);
                        intent.putExtra(ProfileFragment.EXTRA_REDIRECTION, essence);
                    }
                }
                activity.startActivity(MainActivity.getIntent(activity, intent));
                break;
            case RedirectionEssence.REDIRECTION_PROFILE_EDIT:
            case RedirectionEssence.REDIRECTION_PROFILE_UPLOAD_PHOTO:
                // Both own-profile targets open the logged-in user's profile, with the essence
                // attached as an extra.
                Intent intentMyProfile = ProfileActivityStub.getIntent(activity, MambaApplication.getSettings().getUserID());
                intentMyProfile.putExtra(ProfileFragment.EXTRA_REDIRECTION, essence);
                activity.startActivity(MainActivity.getIntent(activity, intentMyProfile));
                break;
            case RedirectionEssence.REDIRECTION_HIT_LIST:
                // When the activity is already the visitors screen, nothing new is opened. The
                // link still counts as handled, so mail statistics are sent.
                if (activity instanceof VisitorsActivity) {
                    break;
                }
                MambaNavigationUtils.openVisitors(activity);
                break;
            case RedirectionEssence.REDIRECTION_CONTACTS:
                MambaNavigationUtils.openMessages(activity);
                break;
            case RedirectionEssence.REDIRECTION_SETTINGS_NOTIFICATION:
            case RedirectionEssence.REDIRECTION_SETTINGS_PRIVATE:
            case RedirectionEssence.REDIRECTION_SETTINGS_SUPPORT:
            case RedirectionEssence.REDIRECTION_SETTINGS_PASSWORD:
                // All four settings types share one call, which passes the essence holding the
                // exact type.
                MambaNavigationUtils.openSettingsActivity(activity, essence);
                break;
        }

        return true;
    }

    @Override
    public void redirect(FragmentActivity activity, OnRedirectionListener listener) {
        // Delegates to processRedirection with the stored link.
        processRedirection(activity, getLink(), listener);
    }

}
