/*
 * Reads and writes the app's account, push-token, location, promo, feature-flag, counter and UI
 * state in one private preference file, with a typed getter and setter per key. Getters read the
 * prefs object directly. Setters stage their writes into a single Editor created once in the
 * constructor. A staged value stays invisible to getters until some method commits or applies that
 * editor, and that flush also writes every edit staged earlier by any other setter. Some setters
 * flush themselves, while most leave it to commitUpdates or applyUpdates. The account email and
 * push token are encrypted through EncryptionUtil with a flag key saying whether to decrypt on
 * read, and several objects are kept as JSON strings.
 */
package ru.lorrevio.client.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import ru.lorrevio.client.api.retrofit.PromoMambaBannerTypeAdapter;
import ru.lorrevio.client.gcm.PushTokenStateModel;
import ru.lorrevio.client.model.Gender;
import ru.lorrevio.client.model.LoginSettings;
import ru.lorrevio.client.model.promo.PromoMambaBanner;
import ru.lorrevio.client.model.promo.PromoMambaResponse;
import ru.lorrevio.client.v2.domain.social.instagram.session.InstagramUser;
import ru.lorrevio.client.v2.network.api.data.IFeatureList;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.FeaturesListResponse;
import ru.lorrevio.client.v2.view.profile.NavigationEssence;

public class SettingsManager {

    public static final String TAG = SettingsManager.class.getSimpleName();

    /**
     * Preference keys exposed as constants; a listener added through registerListener receives
     * these exact strings as the changed key.
     */
    public static final String USER_BALANCE = "USER_BALANCE.float";
    public static final String NEW_NOTIFICATIONS_COUNT = "setting.new.notifications.count";
    public static final String NEW_MESSAGES_COUNT = "setting.new.messages.count";
    public static final String NEW_VISITORS_COUNT = "setting.new.visitors.count";
    public static final String PROMO_MAMBA = "PROMO_MAMBA";
    public static final String LAST_TIME_LOCATION_SENT = "LAST_TIME_LOCATION_SENT";
    public static final String LOCATION_ACCURACY = "LOCATION_ACCURACY";

    public final Context context;
    public final SharedPreferences defaultPrefs;
    /**
     * Private file named "mamba"; every getter and setter in this class reads or writes through
     * it.
     */
    public final SharedPreferences prefs;
    /**
     * Single editor shared by all setters. Edits pile up here until a commit or apply, and one
     * flush writes all pending edits no matter which setter staged them.
     */
    public final SharedPreferences.Editor editor;

    /**
     * Bit flag for the settings-change mask; value 1 occupies the lowest bit, so it can be
     * combined with other flags in one int.
     */
    public static int SETTING_CHANGED_GEO = 1;
    /**
     * Scratch copy of the mask; each mask method reloads it from prefs before use, so the
     * persisted value, not this field, is the source of truth.
     */
    public int settingsChangeLabel;

    /**
     * Opens the private file and creates the shared editor once; edit() is not followed by a
     * commit here, which is the case the lint suppression covers.
     */
    @SuppressLint("CommitPrefEdits")
    public SettingsManager(Context context) {
        this.context = context;
        this.defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.prefs = context.getSharedPreferences("mamba", Context.MODE_PRIVATE);
        this.editor = prefs.edit();
    }

    public String getAccountEmail() {
        String email = prefs.getString("ACCOUNT_EMAIL", null);
        boolean encrypted = prefs.getBoolean("ACCOUNT_EMAIL_ENCRYPTED", false);
        // The flag decides the branch: true means setAccountEmail encrypted the value, so it is
        // decrypted; false returns it as stored, which is null when no email was saved.
        return encrypted ? EncryptionUtil.getInstance().decryptValue(email) : email;
    }

    @Nullable
    public NavigationEssence getBlockScreenWithNavigation() {
        // Null or empty stored text returns null without any JSON parsing.
        final String essenceJson = prefs.getString("block_screen_with_navigation", null);
        return !TextUtils.isEmpty(essenceJson)
                ? NavigationEssence.fromJson(essenceJson)
                : null;
    }

    @Nullable
    public InstagramUser getInstagramUser() {
        // setInstagramUser writes an empty string for a null user, so this check maps both a
        // missing key and a cleared user to null.
        final String instagramUserJson = prefs.getString("instagram_user", null);
        if (!TextUtils.isEmpty(instagramUserJson)) {
            return InstagramUser.fromJson(instagramUserJson);
        }
        return null;
    }

    public Location getLocation() {
        if (prefs == null) {
            return null;
        }

        // Coordinates are kept as floats, so near a latitude of 55 the value comes back within
        // about 0.000004 degrees of what was saved.
        double lat = prefs.getFloat("location_lantitude", 0);
        double lon = prefs.getFloat("location_logitude", 0);
        String provider = prefs.getString("location_provider", "");

        // Zero doubles as the "not stored" marker: both coordinates must be non-zero, so a fix
        // exactly on the equator or the prime meridian also reads back as null.
        if (lat != 0.0 && lon != 0.0) {
            Location lastStored = new Location(provider);
            lastStored.setLatitude(lat);
            lastStored.setLongitude(lon);
            // Only latitude, longitude, accuracy and provider are restored; time, altitude and the
            // other Location fields keep their defaults.
            lastStored.setAccuracy(prefs.getFloat(LOCATION_ACCURACY, 0));
            return lastStored;
        }

        return null;
    }

    public LoginSettings.PhotoSettings getPhotoSettings() {
        // An empty string means nothing is stored; Gson parse errors are not caught here and reach
        // the caller.
        String json = prefs.getString("PHOTO_SETTINGS_KEY", "");
        if (!json.equals("")) {
            return new Gson().fromJson(json, LoginSettings.PhotoSettings.class);
        }
        return null;
    }

    public PromoMambaResponse getPromoMamba() {
        // A time of 0 marks the cache as absent or invalid, set both by setPromoMamba for unusable
        // responses and by the failure branch below, so no JSON is parsed then.
        if (getPromoMambaTime() > 0) {
            String response = prefs.getString(PROMO_MAMBA, null);
            if (TextUtils.isEmpty(response)) {
                return null;
            } else {
                try {
                    // The same banner type adapter that setPromoMamba registers is used, so the
                    // banner list is read in the shape it was written.
                    Gson gson = new GsonBuilder()
                            .registerTypeAdapter(PromoMambaBanner.class, new PromoMambaBannerTypeAdapter())
                            .create();
                    return gson.fromJson(response, PromoMambaResponse.class);
                } catch (Throwable ex) {
                    // On any parse failure the time is zeroed and committed at once, so later
                    // calls stop at the time check instead of parsing the same JSON again; this
                    // commit also writes any other pending edits.
                    editor.putLong("PROMO_MAMBA_TIME", 0);
                    editor.commit();
                }
            }
        }
        return null;
    }

    public void incrementContactsOpenedCounter() {
        // The count comes from committed prefs, not from the editor: with 5 committed and a drop
        // staged, this puts 6 and commits it.
        final int count = prefs.getInt("contacts_opened_counter", 0) + 1;
        editor.putInt("contacts_opened_counter", count);
        commitUpdates();
    }

    public void incrementVisitorsOpenedCounter() {
        // Same scheme as the contacts counter: read the committed value, add one, commit with all
        // pending edits.
        final int count = prefs.getInt("visitors_opened_counter", 0) + 1;
        editor.putInt("visitors_opened_counter", count);
        commitUpdates();
    }

    public PushTokenStateModel loadPushStateModel() {
        // Fills the shared singleton in place, overwriting what it held; each missing key falls
        // back to its default, with -1 as the app version when none was saved.
        PushTokenStateModel tokenModel = PushTokenStateModel.getInstance();
        tokenModel.setTokenRegistered(prefs.getBoolean("gcm_token_registered", false));
        tokenModel.setAppVersion(prefs.getInt("gcm_registration_version", -1));
        tokenModel.setLanguage(prefs.getString("gcm_language", ""));
        tokenModel.setOsVersion(prefs.getString("gcm_os_version", ""));

        // saveGcmModelWithActualData writes this flag together with the token; a missing token
        // reads as an empty string.
        boolean isEncrypted = prefs.getBoolean("PUSH_TOKEN_ENCRYPTED", false);

        String token = prefs.getString("gcm_token", "");
        if (isEncrypted) {
            tokenModel.setToken(EncryptionUtil.getInstance().decryptValue(token));
        } else {
            tokenModel.setToken(token);
        }

        return tokenModel;
    }

    /**
     * Sets the given bits in the persisted mask and commits at once. With the mask at 0,
     * notifySettingChanged(SETTING_CHANGED_GEO) stores 1; bits already set are kept.
     */
    public void notifySettingChanged(int reason) {
        settingsChangeLabel = getSettingsChangeLabel();
        settingsChangeLabel |= reason;
        setSettingsChangeLabel(settingsChangeLabel);
    }

    /**
     * Clears only the given bits: with the mask at 3, notifySettingReset(1) computes 3 & ~1 = 2
     * and commits it.
     */
    public void notifySettingReset(int reason) {
        settingsChangeLabel = getSettingsChangeLabel();
        settingsChangeLabel &= ~reason;
        setSettingsChangeLabel(settingsChangeLabel);
    }

    /**
     * Removes the key and commits, after which getLastOauthToken returns null.
     */
    public void resetLastOauthToken() {
        editor.remove("last_request_oauth_token");
        editor.commit();
    }

    /**
     * Writes the push-token state and commits once at the end, together with any other pending
     * edits.
     */
    public void saveGcmModelWithActualData(PushTokenStateModel tokenModel, boolean actualPushSettings) {
        // Always must store actual information about registered status
        LogHelper.d(TAG, "Save token, registered state: " + tokenModel.isTokenRegistered());
        editor.putBoolean("gcm_token_registered", tokenModel.isTokenRegistered());

        // A non-null token is encrypted and flagged; a null token is written as null, which
        // removes the key, so loadPushStateModel later reads an empty string with the flag false.
        if (tokenModel.getToken() != null) {
            editor.putString("gcm_token", EncryptionUtil.getInstance().encryptValue(tokenModel.getToken()));
            editor.putBoolean("PUSH_TOKEN_ENCRYPTED", true);
        } else {
            editor.putString("gcm_token", tokenModel.getToken());
            editor.putBoolean("PUSH_TOKEN_ENCRYPTED", false);
        }

        // Save environment data
        if (actualPushSettings) {
            // Only with actualPushSettings are version, language and OS refreshed; otherwise the
            // stored values stay as they were and the model's own fields are not written.
            LogHelper.i(TAG, "Save additional token settings...");

            // Store app version information
            int appVerCode = 25741;
            LogHelper.d(TAG, "App version: " + appVerCode);
            // The fixed version code is set on the model first and copied from the model into
            // prefs below, so model and prefs agree after the call.
            tokenModel.setAppVersion(appVerCode);

            // Storing language
            LogHelper.d(TAG, "App language: " + LocaleUtils.getLanguageCode());
            tokenModel.setLanguage(LocaleUtils.getLanguageCode());

            // Store actual os version of Android
            String osVersion = Build.VERSION.RELEASE;
            LogHelper.d(TAG, "OS version: " + osVersion);
            tokenModel.setOsVersion(osVersion);

            // Export every stored state at local variable to shared prefs
            editor.putInt("gcm_registration_version", tokenModel.getAppVersion());
            editor.putString("gcm_language", tokenModel.getLanguage());
            editor.putString("gcm_os_version", tokenModel.getOsVersion());
        }
        editor.commit();
    }

    /**
     * Delegates with encrypted set to false; like the three-argument form it only stages the
     * edits.
     */
    public void setAccount(String login, String password) {
        this.setAccount(login, password, false);
    }

    /**
     * Stages the email together with a flag telling getAccountEmail whether to decrypt. A null
     * email is stored unencrypted, and putString with null removes the key, so the getter returns
     * null. Nothing is committed here.
     */
    public void setAccountEmail(String email) {
        if (email != null) {
            editor.putBoolean("ACCOUNT_EMAIL_ENCRYPTED", true);
            editor.putString("ACCOUNT_EMAIL", EncryptionUtil.getInstance().encryptValue(email));
        } else {
            editor.putBoolean("ACCOUNT_EMAIL_ENCRYPTED", false);
            editor.putString("ACCOUNT_EMAIL", email);
        }
    }

    /**
     * Allows/forbids showing ads.
     */
    public void setAdvertiseAvailable(boolean advertiseAvailable) {
        // Records when the check was made alongside its result; apply() then writes both, plus any
        // other pending edits, asynchronously.
        editor.putLong("ADV_CHECK_TIMESTAMP_KEY", System.currentTimeMillis());
        editor.putBoolean("ADV_CHECK_VALUE_KEY", advertiseAvailable).apply();
    }

    public void setAuthSecret(String authSecret) {
        // Null or empty secrets are ignored, so the previous secret stays in place; the write is
        // only staged.
        if (!TextUtils.isEmpty(authSecret)) {
            editor.putString("AUTH_SECRET_KEY", authSecret);
        }
    }

    public void setFeatureList(IFeatureList featureList) {
        String featureString = featureList.getFeatures();
        String featureDetailsString = featureList.getDetails();
        // Nothing is stored when the feature string is null, and the fetch time is then not
        // refreshed. Details are written only when present, so older details can stay next to a
        // newer feature string. Each of the three setters commits on its own, giving up to three
        // synchronous writes.
        if (featureString != null) {
            setFeaturesString(featureString);
            if (featureDetailsString != null) {
                setFeatureDetailsString(featureDetailsString);
            }
            setLastFeatureFetchTime(System.currentTimeMillis());
        }
    }

    public void setInstagramUser(@Nullable InstagramUser instagramUser) {
        final String instagramUserJson;
        // A null user becomes an empty string, which getInstagramUser reads back as null; only
        // staged.
        if (instagramUser != null) {
            instagramUserJson = instagramUser.toJson();
        } else {
            instagramUserJson = "";
        }
        editor.putString("instagram_user", instagramUserJson);
    }

    public void setLocation(Location location) {
        // A null location is ignored. The four values are committed together; a null provider
        // removes its key, and getLocation then builds the Location with an empty provider.
        if (editor != null && location != null) {
            editor.putFloat("location_lantitude", (float) location.getLatitude());
            editor.putFloat("location_logitude", (float) location.getLongitude());
            editor.putFloat(LOCATION_ACCURACY, location.getAccuracy());
            editor.putString("location_provider", location.getProvider());
            editor.commit();
        }
    }

    public void setOauthToken(String stamp) {
        // Committed at once; resetLastOauthToken removes the same key.
        editor.putString("last_request_oauth_token", stamp);
        editor.commit();
    }

    public void setPhotoSettings(LoginSettings.PhotoSettings photoSettings) {
        // Gson turns a null argument into the text "null", which getPhotoSettings parses back to
        // null. Only staged.
        String json = new Gson().toJson(photoSettings);
        editor.putString("PHOTO_SETTINGS_KEY", json);
    }

    public void setPromoMamba(PromoMambaResponse mamba) {
        // Only a response without API error and with at least one banner is cached with the
        // current time; every other case stores an empty string and time 0, which getPromoMamba
        // treats as no cache. Neither branch commits.
        if (mamba != null && !mamba.isApiError() && mamba.banners != null && !mamba.banners.isEmpty()) {
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(PromoMambaBanner.class, new PromoMambaBannerTypeAdapter())
                    .create();
            String json = gson.toJson(mamba);
            editor.putString(PROMO_MAMBA, json);
            editor.putLong("PROMO_MAMBA_TIME", System.currentTimeMillis());
        } else {
            editor.putString(PROMO_MAMBA, "");
            editor.putLong("PROMO_MAMBA_TIME", 0);
        }
    }

    public void setRateQuestionTime(long currentTime) {
        // Committed immediately, unlike most setters here.
        editor.putLong("rate_question_time", currentTime);
        editor.commit();
    }

    public void setUniqueId(String uniqueId) {
        // Committed immediately, so getUniqueId sees it at once.
        editor.putString("unique_id", uniqueId);
        editor.commit();
    }

    public void setUserID(int userId) {
        // Also stages the reminder-processed flag as true, then commits both together with any
        // other pending edits.
        editor.putInt("userId", userId);
        setReminderNotificationWasProcessed(true);
        commitUpdates();
    }

    /**
     * False when never stored, so it stays false until setAdvertiseAvailable has written a value.
     */
    public boolean advertiseAvailable() {
        return prefs.getBoolean("ADV_CHECK_VALUE_KEY", false);
    }

    public void applyUpdates() {
        // Asynchronous write of every pending edit; returns before the disk write finishes.
        editor.apply();
    }

    public void clear() {
        // Stages removal of every key in the file; on the next commit or apply the clearing runs
        // before any puts in the same batch, whichever was called first.
        editor.clear();
    }

    public void commitUpdates() {
        // Synchronous write of all pending edits; the boolean result of commit is discarded.
        editor.commit();
    }

    public boolean containsNotice(String name) {
        // Notice keys carry the "notice_" prefix; unlike getNotice, which returns 0 for a missing
        // key, this tells an absent notice from one stored as 0.
        return prefs.contains("notice_" + name);
    }

    public void dropContactsOpenedCounter() {
        // Only staged; the reset reaches disk with the next commit or apply.
        editor.putInt("contacts_opened_counter", 0);
    }

    public void dropVisitorsOpenedCounter() {
        editor.putInt("visitors_opened_counter", 0);
    }

    /**
     * Returned as stored; isAccountEncrypted reports what setAccount was told, and no decryption
     * happens here.
     */
    public String getAccountLogin() {
        return prefs.getString("ACCOUNT_LOGIN", null);
    }

    public String getAccountPassword() {
        return prefs.getString("ACCOUNT_PASSWORD", null);
    }

    public String getAuthSecret() {
        return prefs.getString("AUTH_SECRET_KEY", "");
    }

    public int getChatEmotionsType() {
        return prefs.getInt("chat_emotions_type", 1);
    }

    public int getChatPlaceCode() {
        return prefs.getInt("CHAT_PLACE_CODE", -1);
    }

    public int getContactsOpenedCounter() {
        return prefs.getInt("contacts_opened_counter", 0);
    }

    public int getCurrentServer() {
        return prefs.getInt("server", 0);
    }

    public int getCurrentUserAge() {
        return prefs.getInt("user_age_key", 0);
    }

    public String getCurrentUserAvatar() {
        return prefs.getString("user_avatar_key", "");
    }

    public String getCurrentUsername() {
        return prefs.getString("username_key", "");
    }

    public String getCustomServerUrl() {
        return prefs.getString("custom_server_api_key", "test.api.example");
    }

    public String getElectionUrl() {
        return prefs.getString("election_url", "");
    }

    public long getEventsCacheTimeStamp() {
        return prefs.getLong("events_cache_timestamp", 0);
    }

    public String getEventsCacheVersion() {
        return prefs.getString("events_cache_version", null);
    }

    public String getFeatureDetailsString() {
        return prefs.getString("FEATURE_DETAIL_STRING", "");
    }

    public IFeatureList getFeatureList() {
        // Rebuilds the list from the two stored strings; each defaults to an empty string when not
        // yet saved.
        String featureListString = getFeaturesString();
        String featureDetailsString = getFeatureDetailsString();
        return new FeaturesListResponse(featureListString, featureDetailsString);
    }

    public String getFeaturesString() {
        return prefs.getString("FEATURE_STRING", "");
    }

    public boolean getGPlusRating() {
        return prefs.getBoolean("rating_gplus_key", false);
    }

    public GPlusVoteUtils.GPlusVoteState getGPlusVoteState() {
        // Reads the same VOTE_STATE key that setVoteState writes, with the name of
        // VoteUtils.VoteState.NONE as default; valueOf throws IllegalArgumentException when the
        // stored name is not a GPlusVoteState constant.
        return GPlusVoteUtils.GPlusVoteState.valueOf(prefs
                .getString("VOTE_STATE", VoteUtils.VoteState.NONE.name()));
    }

    public String getInstallLinkId() {
        return prefs.getString("install_link_id", "");
    }

    public String getInterestsLastSynchronizationToken() {
        return prefs.getString("interests_cached_synchronization_token", null);
    }

    public int getInvitationCoins() {
        // -1 is returned when the key is absent.
        return prefs.getInt("invitation_coins", -1);
    }

    public String getInviterId() {
        return prefs.getString("install_inviter_id", "");
    }

    public long getLastAdvertiseCheckTime() {
        return prefs.getLong("ADV_CHECK_TIMESTAMP_KEY", 0);
    }

    public Long getLastFeatureFetchTime() {
        // Returned boxed, but prefs yield a primitive long here, so the result is never null.
        return prefs.getLong("LAST_FEATURE_FETCH_TIME", 0);
    }

    public long getLastNotificationTime() {
        return prefs.getLong("LAST_NOTIFICATION_TIME", 0L);
    }

    public String getLastOauthToken() {
        return prefs.getString("last_request_oauth_token", null);
    }

    public String getLastSocialNetwork() {
        return prefs.getString("last_social_network", "mamaba");
    }

    /**
     * Время отсылки местоположения
     */
    public long getLastTimeLocationSent() {
        // 0 when never stored; setLastTimeLocationSent only stages its value.
        return prefs.getLong(LAST_TIME_LOCATION_SENT, 0);
    }

    public int getLastVoteAppVersion() {
        return prefs.getInt("LAST_VOTE_APP_VERSION", -1);
    }

    public long getLastVoteDate() {
        // -1 is returned when the key is absent.
        return prefs.getLong("LAST_VOTE_DATE", -1L);
    }

    public String getNewInVersionAppBuild() {
        return prefs.getString("first_login_str", "");
    }

    public int getNewMessagesCount() {
        return prefs.getInt(NEW_MESSAGES_COUNT, 0);
    }

    public int getNewNotificationsCount() {
        return prefs.getInt(NEW_NOTIFICATIONS_COUNT, 0);
    }

    public int getNewVisitorsCount() {
        return prefs.getInt(NEW_VISITORS_COUNT, 0);
    }

    public int getNotice(String name) {
        return prefs.getInt("notice_" + name, 0);
    }

    public String getPartnerId() {
        return prefs.getString("partnerId", "");
    }

    public long getPromoMambaTime() {
        // A value above 0 makes getPromoMamba attempt to parse the cached JSON.
        return prefs.getLong("PROMO_MAMBA_TIME", 0);
    }

    public long getRateQuestionTime() {
        return prefs.getLong("rate_question_time", 0);
    }

    public int getRating() {
        return prefs.getInt("rating_key", -1);
    }

    /**
     * Gets time when the rating tap tutorial was shown
     */
    public long getRatingTapTutorialShownTime() {
        return prefs.getLong("RATING_TAP_TUTORIAL_SHOWN_TIME", 0L);
    }

    public String getRealStatusConfirmSmsCode() {
        return prefs.getString("real_status_code", "");
    }

    public int getReminderDelay() {
        return prefs.getInt("reminder_delay", 0);
    }

    public int getSERPFilter() {
        return prefs.getInt("serp_filter_position_key", 0);
    }

    public String getSID() {
        return prefs.getString("sid_key", "");
    }

    public final int getSettingsChangeLabel() {
        // Persisted bit mask shared by notifySettingChanged, notifySettingReset and
        // isSettingChanged; 0 means no bits are set.
        return prefs.getInt("settings_change_label", 0);
    }

    public String getUniqueId() {
        return prefs.getString("unique_id", null);
    }

    public float getUserBalance() {
        return prefs.getFloat(USER_BALANCE, 0f);
    }

    public Gender getUserGender() {
        // The ordinal from setUserGender indexes Gender.values(), so reordering the enum changes
        // what stored values mean, and a value outside the range throws
        // ArrayIndexOutOfBoundsException; a missing key gives the first constant.
        int gender = prefs.getInt("USER_GENDER_KEY", 0);
        return Gender.values()[gender];
    }

    public String getUserGroupByTestId(String testId) {
        // The test id itself is the key, so it shares the file's key space with every other
        // setting; null when absent.
        return prefs.getString(testId, null);
    }

    public int getUserID() {
        return prefs.getInt("userId", 0);
    }

    public int getUsersVotedPhotosCount() {
        return prefs.getInt("RATING_VOTE_COUNT", 0);
    }

    public int getVisitorsOpenedCounter() {
        return prefs.getInt("visitors_opened_counter", 0);
    }

    public int getVotePeriod() {
        return prefs.getInt("GP_VOTE_PERIOD", 0);
    }

    public VoteUtils.VoteState getVoteState() {
        // valueOf throws IllegalArgumentException when the stored name is not a VoteState
        // constant, for instance one written by setGPlusVoteState.
        return VoteUtils.VoteState.valueOf(prefs
                .getString("VOTE_STATE", VoteUtils.VoteState.NONE.name()));
    }

    public boolean hasUserAvatar() {
        return prefs.getBoolean("HAS_USER_AVATAR_KEY", false);
    }

    public boolean hasUserIncognitoOn() {
        return prefs.getBoolean("user_has_incognito_on", false);
    }

    public boolean hasVersionChanged() {
        return prefs.getBoolean("version_has_changed", false);
    }

    public boolean isAccountEncrypted() {
        return prefs.getBoolean("ACCOUNT_ENCRYPTED", false);
    }

    public boolean isAccountOauth() {
        return prefs.getBoolean("ACCOUNT_IS_OAUTH", false);
    }

    public boolean isAlreadyAuthorize() {
        return prefs.getBoolean("already_authorize", false);
    }

    public boolean isAuth() {
        return prefs.getBoolean("is_auth_key", false);
    }

    public boolean isCameraPermissionsAsked() {
        return prefs.getBoolean("permission_camera_asked", false);
    }

    public boolean isContactsPermissionsAsked() {
        return prefs.getBoolean("permission_contacts_asked", false);
    }

    public boolean isCurrentUserAvatarStored() {
        // Checks key presence only, so an avatar stored as an empty string still counts as stored,
        // while getCurrentUserAvatar returns empty in both cases.
        return prefs.contains("user_avatar_key");
    }

    public boolean isCurrentUsernameStored() {
        return prefs.contains("username_key");
    }

    public boolean isElectionReminderNotificationProcessed() {
        return prefs.getBoolean("election_reminder_was_processed", false);
    }

    public boolean isGetAccountsPermissionsAsked() {
        return prefs.getBoolean("permission_get_accounts_asked", false);
    }

    public boolean isLocationPermissionsAsked() {
        return prefs.getBoolean("permission_location_asked", false);
    }

    public boolean isNeedToCheckChineseCoinsPromo() {
        // Defaults to true, unlike the other flags here, so it reads true until set to false.
        return prefs.getBoolean("NEED_TO_CHECK_CHINESE_COINS_PROMO", true);
    }

    public boolean isNeedToShowChineseCoinsPromo() {
        return prefs.getBoolean("NEED_TO_SHOW_CHINESE_COINS_PROMO", false);
    }

    public boolean isPhonePermissionsAsked() {
        return prefs.getBoolean("permission_phone_asked", false);
    }

    public boolean isRatingSwipeTutorialShown() {
        return prefs.getBoolean("RATING_SWIPE_TUTORIAL", false);
    }

    public boolean isReminderNotificationProcessed() {
        return prefs.getBoolean("reminder_was_processed", false);
    }

    public boolean isSettingChanged(int reason) {
        // Reloads the mask and tests the given bits: with the mask at 2, isSettingChanged(1) gives
        // false and isSettingChanged(3) gives true.
        settingsChangeLabel = getSettingsChangeLabel();
        return (settingsChangeLabel & reason) != 0;
    }

    public boolean isSmsPermissionsAsked() {
        return prefs.getBoolean("permission_sms_asked", false);
    }

    public boolean isStartupPermissionsAsked() {
        return prefs.getBoolean("permission_startup_asked", false);
    }

    public boolean isStoragePermissionsAsked() {
        return prefs.getBoolean("permission_storage_asked", false);
    }

    public boolean isUserNotifiedTop100() {
        return prefs.getBoolean("is_user_notified_top100", false);
    }

    public boolean isVIPUser() {
        return prefs.getBoolean("user_iv_vip_key", false);
    }

    public boolean isVipSubscribed() {
        return prefs.getBoolean("is_vip_subscribed", false);
    }

    public void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // Listens only to the "mamba" file; callbacks fire once edits are committed or applied,
        // not when setters stage them. SharedPreferences holds listeners weakly, so the caller
        // must keep its own reference.
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    public void setAccountOauth() {
        // Only staged; setAccount sets this flag back to false.
        editor.putBoolean("ACCOUNT_IS_OAUTH", true);
    }

    public void setAlreadyAuthorize() {
        editor.putBoolean("already_authorize", true);
    }

    public void setAuth(boolean auth) {
        editor.putBoolean("is_auth_key", auth);
    }

    /**
     * Stages login, password and both flags; marks the account as non-OAuth and records whether
     * the caller passed already encrypted credentials, since no encryption happens here.
     */
    public void setAccount(String login, String password, boolean encrypted) {
        editor.putString("ACCOUNT_LOGIN", login);
        editor.putString("ACCOUNT_PASSWORD", password);
        editor.putBoolean("ACCOUNT_IS_OAUTH", false);
        editor.putBoolean("ACCOUNT_ENCRYPTED", encrypted);
    }

    public void setCameraPermissionsAsked() {
        editor.putBoolean("permission_camera_asked", true);
    }

    public void setChatEmotionsType(int type) {
        editor.putInt("chat_emotions_type", type);
    }

    public void setChatPlaceCode(int i) {
        editor.putInt("CHAT_PLACE_CODE", i);
    }

    public void setContactsPermissionsAsked() {
        editor.putBoolean("permission_contacts_asked", true);
    }

    public void setCurrentServer(int server) {
        editor.putInt("server", server);
    }

    public void setCurrentUserAge(int age) {
        editor.putInt("user_age_key", age);
    }

    public void setCurrentUserAvatar(String avatar) {
        editor.putString("user_avatar_key", avatar);
    }

    public void setCurrentUsername(String username) {
        editor.putString("username_key", username);
    }

    public void setCustomServerUrl(String url) {
        editor.putString("custom_server_api_key", url);
    }

    public void setElectionReminderNotificationWasProcessed(boolean wasProcessed) {
        editor.putBoolean("election_reminder_was_processed", wasProcessed);
    }

    public void setElectionUrl(String url) {
        editor.putString("election_url", url);
    }

    public void setEventsCacheTimestamp(long timeStamp) {
        editor.putLong("events_cache_timestamp", timeStamp);
    }

    public void setEventsCacheVersion(String version) {
        editor.putString("events_cache_version", version);
    }

    public final void setFeatureDetailsString(String featureDetails) {
        // These final setters commit immediately, flushing pending edits from other setters too.
        editor.putString("FEATURE_DETAIL_STRING", featureDetails).commit();
    }

    public final void setFeaturesString(String stringFeatures) {
        editor.putString("FEATURE_STRING", stringFeatures).commit();
    }

    public void setGPlusRating(boolean vote) {
        editor.putBoolean("rating_gplus_key", vote);
    }

    public void setGPlusVoteState(GPlusVoteUtils.GPlusVoteState voteState) {
        editor.putString("VOTE_STATE", voteState.name());
    }

    public void setGetAccountsPermissionsAsked() {
        editor.putBoolean("permission_get_accounts_asked", true);
    }

    public void setHasUserAvatar(boolean hasUserAvatar) {
        editor.putBoolean("HAS_USER_AVATAR_KEY", hasUserAvatar);
    }

    public void setHasUserIncognitoOn(boolean hasUserIncognitoOn) {
        editor.putBoolean("user_has_incognito_on", hasUserIncognitoOn);
    }

    public void setInstallLinkId(String linkId) {
        editor.putString("install_link_id", linkId);
    }

    public void setInterestsLastSynchronizationToken(String interestsLastSynchronizationToken) {
        editor.putString("interests_cached_synchronization_token", interestsLastSynchronizationToken);
    }

    public void setInvitationCoins(int invitationCoins) {
        editor.putInt("invitation_coins", invitationCoins);
    }

    public void setInviterId(String inviterId) {
        editor.putString("install_inviter_id", inviterId);
    }

    public void setIsVipSubscribed(boolean isVipSubscribed) {
        editor.putBoolean("is_vip_subscribed", isVipSubscribed);
    }

    public final void setLastFeatureFetchTime(Long time) {
        // Unboxes the argument, so a null time throws NullPointerException.
        editor.putLong("LAST_FEATURE_FETCH_TIME", time).commit();
    }

    public void setLastNotificationTime(long time) {
        editor.putLong("LAST_NOTIFICATION_TIME", time);
    }

    public void setLastSocialNetwork(String lastSocialNetwork) {
        editor.putString("last_social_network", lastSocialNetwork);
    }

    /**
     * Время отсылки местоположения
     */
    public void setLastTimeLocationSent(long time) {
        editor.putLong(LAST_TIME_LOCATION_SENT, time);
    }

    public void setLastVoteAppVersion(int appVersion) {
        editor.putInt("LAST_VOTE_APP_VERSION", appVersion);
    }

    public void setLastVoteDate(long voteDate) {
        editor.putLong("LAST_VOTE_DATE", voteDate);
    }

    public void setLocationPermissionsAsked() {
        editor.putBoolean("permission_location_asked", true);
    }

    public void setNeedToCheckChineseCoinsPromo(boolean needToCheckChineseCoinsPromo) {
        // Committed at once, unlike most setters.
        editor.putBoolean("NEED_TO_CHECK_CHINESE_COINS_PROMO", needToCheckChineseCoinsPromo).commit();
    }

    public void setNeedToShowChineseCoinsPromo(boolean needToShowChineseCoinsPromo) {
        editor.putBoolean("NEED_TO_SHOW_CHINESE_COINS_PROMO", needToShowChineseCoinsPromo).commit();
    }

    public void setNewInVersionAppBuild(String appBuild) {
        editor.putString("first_login_str", appBuild);
    }

    public void setNewMessagesCount(int newMessagesCount) {
        editor.putInt(NEW_MESSAGES_COUNT, newMessagesCount);
    }

    public void setNewNotificationsCount(int newNotificationsCount) {
        editor.putInt(NEW_NOTIFICATIONS_COUNT, newNotificationsCount);
    }

    public void setNewVisitorsCount(int newVisitorsCount) {
        editor.putInt(NEW_VISITORS_COUNT, newVisitorsCount);
    }

    public void setPartnerId(String partnerId) {
        editor.putString("partnerId", partnerId);
    }

    public void setPhonePermissionsAsked() {
        editor.putBoolean("permission_phone_asked", true);
    }

    public void setRating(int rating) {
        editor.putInt("rating_key", rating);
    }

    public void setRatingSwipeTutorialShown(boolean wasShown) {
        // apply() writes asynchronously along with any other pending edits.
        editor.putBoolean("RATING_SWIPE_TUTORIAL", wasShown).apply();
    }

    /**
     * Saves time when the rating tap tutorial was shown
     */
    public void setRatingTapTutorialShownTime(long time) {
        editor.putLong("RATING_TAP_TUTORIAL_SHOWN_TIME", time).apply();
    }

    public void setRealStatusConfirmSmsCode(String smsCode) {
        editor.putString("real_status_code", smsCode);
    }

    public void setReminderDelay(int delay) {
        editor.putInt("reminder_delay", delay);
    }

    public void setReminderNotificationWasProcessed(boolean wasProcessed) {
        editor.putBoolean("reminder_was_processed", wasProcessed);
    }

    public void setSERPFilter(int strategy) {
        editor.putInt("serp_filter_position_key", strategy);
    }

    public void setSID(String sid) {
        editor.putString("sid_key", sid);
    }

    public final void setSettingsChangeLabel(int label) {
        // Commits immediately, so every mask change is persisted before the mask methods return.
        editor.putInt("settings_change_label", label).commit();
    }

    public void setSmsPermissionsAsked() {
        editor.putBoolean("permission_sms_asked", true);
    }

    public void setStartupPermissionsAsked() {
        // Committed at once, so the next start reads it even when nothing else is committed.
        editor.putBoolean("permission_startup_asked", true).commit();
    }

    public void setStoragePermissionsAsked() {
        editor.putBoolean("permission_storage_asked", true);
    }

    public void setUserBalance(float userBalance) {
        editor.putFloat(USER_BALANCE, userBalance);
    }

    public void setUserGender(Gender gender) {
        // Stored as the ordinal, which getUserGender maps back through Gender.values().
        editor.putInt("USER_GENDER_KEY", gender.ordinal());
    }

    public void setUserGroupByTestId(String testId, String groupId) {
        // Writes under the caller's test id; only staged.
        editor.putString(testId, groupId);
    }

    public void setUserIsVIP(boolean isVIP) {
        editor.putBoolean("user_iv_vip_key", isVIP);
    }

    public void setUserNotifiedTop100() {
        editor.putBoolean("is_user_notified_top100", true);
    }

    public void setUsersVotedPhotosCount(int count) {
        // Applied asynchronously together with any other pending edits.
        editor.putInt("RATING_VOTE_COUNT", count).apply();
    }

    public void setVersionHasChanged(boolean hasChanged) {
        editor.putBoolean("version_has_changed", hasChanged);
    }

    public void setVotePeriod(int votePeriod) {
        editor.putInt("GP_VOTE_PERIOD", votePeriod);
    }

    public void setVoteState(VoteUtils.VoteState voteState) {
        // Shares the VOTE_STATE key with setGPlusVoteState; whichever is written last wins.
        editor.putString("VOTE_STATE", voteState.name());
    }

    public void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // Must receive the same listener instance passed to registerListener to detach it.
        prefs.unregisterOnSharedPreferenceChangeListener(listener);
    }
}
