package ru.lorrevio.client.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Stands in for the endpoints of the settings, verification, city picker and showcase screens:
 * Api6 settings/ (messenger filter, VIP settings, profile visibility, inviter, main photo mode,
 * account deletion), incognito/ switching, profiles/my/email/ and profiles/my/location/,
 * notifications/ subscriptions, real_user/ and photo_verification/ (phone, code, photo gesture and
 * upload, Telegram link, social account), users/password/testPassword/, billing/ (payment types,
 * payment forms, mobile payment requests, promo codes, subscriptions), and Api5 geo_list/ (the
 * places level by level). Each account's values live in {@link Data}; the requests change them.
 */
public final class SettingsEndpoints implements ApiArea {

    /** One account's settings and verification state. */
    public static final class AccountSettings {
        public boolean onlyVip;
        public boolean onlyLiked;
        public String genderFilter = "all";
        public boolean invisible;
        public boolean ageHidden;
        public boolean lastAccessTimeHidden;
        public boolean hiddenForInviter;
        public String visibility = "all";
        public String mainPhotoMode = "auto";
        public String phone;
        public String pendingPhone;
        /** The code last sent to the pending phone. */
        public String pendingCode;
        public boolean phoneConfirmed;
        public String photoStatus = "not_started";
        public String gesture;
        public boolean socialConfirmed;
        public boolean deletionRequested;
        public String deletionReason;
        /** The promo codes this account has applied. */
        public final List<String> promoCodesUsed = new ArrayList<>();
        public final Map<Long, Boolean> pushSubscriptions = new LinkedHashMap<>();
        public final List<String> paymentRequests = new ArrayList<>();
        /** The VIP subscriptions the account pays for, by name: none unless a test adds one. */
        public final List<String> vipSubscriptions = new ArrayList<>();
    }

    /** The part of the store these endpoints keep. */
    public static final class Data {
        public final Map<Integer, AccountSettings> accounts = new HashMap<>();
        /** The account each social account confirms, by access token. */
        public final Map<String, Integer> socialAccounts = new HashMap<>();
        /** The time from which an account may be deleted, by account id ("" or absent: now). */
        public final Map<Integer, String> deleteAllowedAt = new HashMap<>();
        /** The promo codes the service accepts (none unless added), with the coins each gives. */
        public final Map<String, Integer> promoCodes = new HashMap<>();
        /** Whether the service lists its phone prefixes (Russia, Ukraine): yes unless a test says no. */
        public boolean phonePrefixesListed = true;

        /** Makes the service accept the promo code, once per account, for its coins. */
        public synchronized void addPromoCode(String code, int coins) {
            promoCodes.put(code.toUpperCase(Locale.ROOT), coins);
        }

        public synchronized AccountSettings of(StandInStore.Account account) {
            AccountSettings settings = accounts.get(account.id);
            if (settings == null) {
                settings = new AccountSettings();
                settings.pushSubscriptions.put(1L, true);
                settings.pushSubscriptions.put(2L, true);
                settings.pushSubscriptions.put(3L, false);
                accounts.put(account.id, settings);
            }
            return settings;
        }
    }

    public static Data data(StandInStore store) {
        return store.section(Data.class, Data::new);
    }

    @Override
    public void register(ApiRoutes routes) {
        // settings
        routes.api6SignedIn("GET", "settings/messenger_filter/settings/", SettingsEndpoints::messengerFilter);
        routes.api6SignedIn("POST", "settings/messenger_filter/changeGenderFilter/", SettingsEndpoints::changeGenderFilter);
        routes.api6SignedIn("POST", "settings/messenger_filter/switchOnlyVip/", SettingsEndpoints::switchOnlyVip);
        routes.api6SignedIn("POST", "settings/messenger_filter/switchOnlyLiked/", SettingsEndpoints::switchOnlyLiked);
        routes.api6SignedIn("GET", "settings/vip/settings/", SettingsEndpoints::vipSettings);
        routes.api6SignedIn("POST", "settings/vip/switchInvisibleMode/", SettingsEndpoints::switchInvisible);
        routes.api6SignedIn("POST", "settings/vip/hideOrRevealAge/", SettingsEndpoints::hideAge);
        routes.api6SignedIn("POST", "settings/vip/hideOrRevealLastAccessTime/", SettingsEndpoints::hideLastAccess);
        routes.api6SignedIn("GET", "billing/subscriptions/list/", SettingsEndpoints::subscriptions);
        routes.api6SignedIn("GET", "settings/profile_visibility/status/", SettingsEndpoints::visibility);
        routes.api6SignedIn("POST", "settings/profile_visibility/changeProfileVisibility/", SettingsEndpoints::changeVisibility);
        routes.api6SignedIn("GET", "settings/inviter/status/", SettingsEndpoints::inviter);
        routes.api6SignedIn("POST", "settings/inviter/hideOrReveal/", SettingsEndpoints::changeInviter);
        routes.api6SignedIn("GET", "settings/main_photo_mode/mode/", SettingsEndpoints::mainPhotoMode);
        routes.api6SignedIn("POST", "settings/main_photo_mode/switchMode/", SettingsEndpoints::changeMainPhotoMode);
        routes.api6SignedIn("PUT", "incognito/", (call, store, me) -> setIncognito(me, true));
        routes.api6SignedIn("DELETE", "incognito/", (call, store, me) -> setIncognito(me, false));
        routes.api6SignedIn("GET", "profiles/my/email/", SettingsEndpoints::email);
        routes.api6SignedIn("GET", "profiles/my/location/", SettingsEndpoints::location);
        routes.api6SignedIn("POST", "settings/delete_account/is_allowed_to_delete/", SettingsEndpoints::deleteAllowed);
        routes.api6SignedIn("POST", "settings/delete_account/requestAccountRemoval/", SettingsEndpoints::requestRemoval);
        // notifications
        routes.api6SignedIn("GET", "notifications/subscriptions/", SettingsEndpoints::notificationSubscriptions);
        routes.api6SignedIn("POST", "notifications/subscribeOnPushes/", SettingsEndpoints::subscribeOnPushes);
        // verification
        routes.api6SignedIn("GET", "real_user/allowed_methods/", SettingsEndpoints::allowedMethods);
        routes.api6SignedIn("GET", "real_user/phone_prefixes/", SettingsEndpoints::phonePrefixes);
        routes.api6SignedIn("GET", "real_user/passwordRequirement/", SettingsEndpoints::passwordRequirement);
        routes.api6SignedIn("POST", "real_user/requestPhoneVerification/", SettingsEndpoints::requestPhoneVerification);
        routes.api6SignedIn("POST", "real_user/verifyPhone/", SettingsEndpoints::verifyPhone);
        routes.api6SignedIn("GET", "real_user/external_confirmation_url/", SettingsEndpoints::externalConfirmationUrl);
        routes.api6SignedIn("POST", "real_user/verifySocialAccountByAccessToken/", SettingsEndpoints::verifySocialAccount);
        routes.api6SignedIn("GET", "photo_verification/status/", SettingsEndpoints::photoStatus);
        routes.api6SignedIn("POST", "photo_verification/requestGesture/", SettingsEndpoints::requestGesture);
        routes.api6SignedIn("POST", "photo_verification/uploadPhoto/", SettingsEndpoints::uploadPhoto);
        routes.api6SignedIn("POST", "users/password/testPassword/", SettingsEndpoints::testPassword);
        // places
        routes.api5SignedIn("GET", "geo_list/", SettingsEndpoints::geoList);
        // billing
        routes.api6SignedIn("GET", "billing/payment_type_list/{service}/", SettingsEndpoints::paymentTypes);
        routes.api6SignedIn("GET", "billing/payment_form/{service}/{paymentType}/{tariff}/", SettingsEndpoints::paymentForm);
        routes.api6SignedIn("POST", "billing/payment_request/", SettingsEndpoints::paymentRequest);
        routes.api6SignedIn("POST", "billing/promocode/{code}/apply/", SettingsEndpoints::applyPromoCode);
    }

    // ---------- settings

    static ApiReply messengerFilter(ApiCall call, StandInStore store, StandInStore.Account me) {
        AccountSettings s = data(store).of(me);
        JsonObject body = new JsonObject();
        body.addProperty("onlyVip", s.onlyVip);
        body.addProperty("onlyLiked", s.onlyLiked);
        body.addProperty("genderFilter", s.genderFilter);
        return ApiReply.ok(body);
    }

    /** ChangeGenderFilter {genderFilter: all|female|male}. */
    static ApiReply changeGenderFilter(ApiCall call, StandInStore store, StandInStore.Account me) {
        String filter = call.jsonString("genderFilter");
        if (!"all".equals(filter) && !"female".equals(filter) && !"male".equals(filter)) {
            return ApiReply.v6Error(400, "request_invalid", "Unknown gender filter " + filter);
        }
        data(store).of(me).genderFilter = filter;
        return ApiReply.ok();
    }

    /** EnabledRequest {enabled}. */
    static ApiReply switchOnlyVip(ApiCall call, StandInStore store, StandInStore.Account me) {
        data(store).of(me).onlyVip = ApiJson.bool(call.json(), "enabled", false);
        return ApiReply.ok();
    }

    static ApiReply switchOnlyLiked(ApiCall call, StandInStore store, StandInStore.Account me) {
        data(store).of(me).onlyLiked = ApiJson.bool(call.json(), "enabled", false);
        return ApiReply.ok();
    }

    /** VipSettingsResponse {invisibleEnabled, ageHidden, lastAccessTimeHidden, messageFilterAge}. */
    static ApiReply vipSettings(ApiCall call, StandInStore store, StandInStore.Account me) {
        AccountSettings s = data(store).of(me);
        JsonObject body = new JsonObject();
        body.addProperty("invisibleEnabled", s.invisible);
        body.addProperty("ageHidden", s.ageHidden);
        body.addProperty("lastAccessTimeHidden", s.lastAccessTimeHidden);
        JsonObject ages = new JsonObject();
        ages.addProperty("from", 18);
        ages.addProperty("to", 80);
        body.add("messageFilterAge", ages);
        return ApiReply.ok(body);
    }

    /** The VIP settings are VIP-only: others get the "vip needed" error and nothing changes. */
    private static ApiReply needVip(StandInStore.Account me) {
        return me.vip ? null : ApiReply.v6Error(400, "vip_required", "This setting needs VIP");
    }

    static ApiReply switchInvisible(ApiCall call, StandInStore store, StandInStore.Account me) {
        ApiReply refused = needVip(me);
        if (refused != null) {
            return refused;
        }
        data(store).of(me).invisible = ApiJson.bool(call.json(), "enabled", false);
        return ApiReply.ok();
    }

    /** HiddenRequest {hidden}. */
    static ApiReply hideAge(ApiCall call, StandInStore store, StandInStore.Account me) {
        ApiReply refused = needVip(me);
        if (refused != null) {
            return refused;
        }
        data(store).of(me).ageHidden = ApiJson.bool(call.json(), "hidden", false);
        return ApiReply.ok();
    }

    static ApiReply hideLastAccess(ApiCall call, StandInStore store, StandInStore.Account me) {
        ApiReply refused = needVip(me);
        if (refused != null) {
            return refused;
        }
        data(store).of(me).lastAccessTimeHidden = ApiJson.bool(call.json(), "hidden", false);
        return ApiReply.ok();
    }

    /** SubscriptionsResponse {subscriptions: {vip: [{name}], haveCancellableSubscription}}: the account's. */
    static ApiReply subscriptions(ApiCall call, StandInStore store, StandInStore.Account me) {
        JsonArray vip = new JsonArray();
        for (String name : data(store).of(me).vipSubscriptions) {
            JsonObject subscription = new JsonObject();
            subscription.addProperty("name", name);
            vip.add(subscription);
        }
        JsonObject list = new JsonObject();
        list.add("vip", vip);
        list.addProperty("haveCancellableSubscription", vip.size() > 0);
        JsonObject body = new JsonObject();
        body.add("subscriptions", list);
        return ApiReply.ok(body);
    }

    /** SearchVisibilityStatusResponse {visibility: all|auth|verified|nobody}. */
    static ApiReply visibility(ApiCall call, StandInStore store, StandInStore.Account me) {
        JsonObject body = new JsonObject();
        body.addProperty("visibility", data(store).of(me).visibility);
        return ApiReply.ok(body);
    }

    static ApiReply changeVisibility(ApiCall call, StandInStore store, StandInStore.Account me) {
        String visibility = call.jsonString("visibility");
        if (!"all".equals(visibility) && !"auth".equals(visibility)
                && !"verified".equals(visibility) && !"nobody".equals(visibility)) {
            return ApiReply.v6Error(400, "request_invalid", "Unknown visibility " + visibility);
        }
        data(store).of(me).visibility = visibility;
        return ApiReply.ok();
    }

    /** FindMeForInvitation {hidden}. */
    static ApiReply inviter(ApiCall call, StandInStore store, StandInStore.Account me) {
        JsonObject body = new JsonObject();
        body.addProperty("hidden", data(store).of(me).hiddenForInviter);
        return ApiReply.ok(body);
    }

    static ApiReply changeInviter(ApiCall call, StandInStore store, StandInStore.Account me) {
        data(store).of(me).hiddenForInviter = ApiJson.bool(call.json(), "hidden", false);
        return ApiReply.ok();
    }

    /** MainPhotoChangingModeResponse {mode: auto|manual}. */
    static ApiReply mainPhotoMode(ApiCall call, StandInStore store, StandInStore.Account me) {
        JsonObject body = new JsonObject();
        body.addProperty("mode", data(store).of(me).mainPhotoMode);
        return ApiReply.ok(body);
    }

    static ApiReply changeMainPhotoMode(ApiCall call, StandInStore store, StandInStore.Account me) {
        String mode = call.jsonString("mode");
        if (!"auto".equals(mode) && !"manual".equals(mode)) {
            return ApiReply.v6Error(400, "request_invalid", "Unknown mode " + mode);
        }
        data(store).of(me).mainPhotoMode = mode;
        return ApiReply.ok();
    }

    static ApiReply setIncognito(StandInStore.Account me, boolean on) {
        if (on && !me.vip) {
            return ApiReply.v6Error(400, "vip_required", "Incognito needs VIP");
        }
        me.incognito = on;
        return ApiReply.ok();
    }

    /** EmailResponse {email, domain}. */
    static ApiReply email(ApiCall call, StandInStore store, StandInStore.Account me) {
        JsonObject body = new JsonObject();
        body.addProperty("email", me.email);
        body.addProperty("domain", me.email == null ? null : me.email.substring(me.email.indexOf('@') + 1));
        return ApiReply.ok(body);
    }

    /** ProfilesLocationResponse {locationString}: "City, Region, Country" of the account's place. */
    static ApiReply location(ApiCall call, StandInStore store, StandInStore.Account me) {
        JsonObject body = new JsonObject();
        StandInStore.City city = me.city;
        body.addProperty("locationString", city == null ? ""
                : city.name + ", " + city.regionName + ", " + city.countryName);
        return ApiReply.ok(body);
    }

    /** DeleteAllowedResponse {willBeAllowedAt}: absent when the account may be deleted now. */
    static ApiReply deleteAllowed(ApiCall call, StandInStore store, StandInStore.Account me) {
        String at = data(store).deleteAllowedAt.get(me.id);
        JsonObject body = new JsonObject();
        if (at != null && !at.isEmpty()) {
            body.addProperty("willBeAllowedAt", at);
        }
        return ApiReply.ok(body);
    }

    /**
     * RemoveReasonRequest {reasonId, reason}: refused while deletion is not yet allowed; needs a
     * reason. Marks the account for deletion and keeps the reason.
     */
    static ApiReply requestRemoval(ApiCall call, StandInStore store, StandInStore.Account me) {
        Data data = data(store);
        String at = data.deleteAllowedAt.get(me.id);
        if (at != null && !at.isEmpty()) {
            return ApiReply.v6Error(400, "request_invalid", "Deletion is allowed after " + at);
        }
        if (me.email == null || !me.email.contains("@")) {
            return ApiReply.v6Error(400, "email_is_not_valid_for_deleting_account", "Confirm your e-mail first");
        }
        String reason = call.jsonString("reason");
        if (reason == null || reason.trim().isEmpty()) {
            return ApiReply.v6Error(400, "request_invalid", "The reason is missing");
        }
        AccountSettings s = data.of(me);
        s.deletionRequested = true;
        s.deletionReason = ApiJson.string(call.json(), "reasonId") + ": " + reason;
        return ApiReply.ok();
    }

    // ---------- notifications

    private static final String[] PUSH_NAMES = {"New messages", "New likes", "News and offers"};

    /** NotificationSubscriptionGroups {pushGroups: [{id, name, description, subscribed}], emailGroups}. */
    static ApiReply notificationSubscriptions(ApiCall call, StandInStore store, StandInStore.Account me) {
        AccountSettings s = data(store).of(me);
        JsonArray push = new JsonArray();
        synchronized (data(store)) {
            for (Map.Entry<Long, Boolean> entry : s.pushSubscriptions.entrySet()) {
                JsonObject item = new JsonObject();
                item.addProperty("id", entry.getKey());
                item.addProperty("name", PUSH_NAMES[(int) (entry.getKey() - 1)]);
                item.addProperty("description", "");
                item.addProperty("subscribed", entry.getValue());
                push.add(item);
            }
        }
        JsonObject body = new JsonObject();
        body.add("pushGroups", push);
        body.add("emailGroups", new JsonArray());
        return ApiReply.ok(body);
    }

    /** SubscribeOnPushRequest {subscribedList, unsubscribedList}: ids of known subscriptions only. */
    static ApiReply subscribeOnPushes(ApiCall call, StandInStore store, StandInStore.Account me) {
        AccountSettings s = data(store).of(me);
        JsonObject body = call.json();
        synchronized (data(store)) {
            for (String list : new String[]{"subscribedList", "unsubscribedList"}) {
                if (body.has(list) && body.get(list).isJsonArray()) {
                    for (JsonElement id : body.getAsJsonArray(list)) {
                        if (!s.pushSubscriptions.containsKey(id.getAsLong())) {
                            return ApiReply.v6Error(400, "request_invalid", "Unknown subscription " + id);
                        }
                    }
                }
            }
            for (String list : new String[]{"subscribedList", "unsubscribedList"}) {
                if (body.has(list) && body.get(list).isJsonArray()) {
                    for (JsonElement id : body.getAsJsonArray(list)) {
                        s.pushSubscriptions.put(id.getAsLong(), list.equals("subscribedList"));
                    }
                }
            }
        }
        return ApiReply.ok();
    }

    // ---------- verification

    private static JsonObject method(boolean allowed, String status) {
        JsonObject method = new JsonObject();
        method.addProperty("allowed", allowed);
        if (status != null) {
            method.addProperty("status", status);
        }
        return method;
    }

    /** VerificationInfoResponse {phone, facebook, photos, telegram: {allowed, status}}; an allowed method always has its status. */
    static ApiReply allowedMethods(ApiCall call, StandInStore store, StandInStore.Account me) {
        AccountSettings s = data(store).of(me);
        JsonObject body = new JsonObject();
        body.add("phone", method(true, s.phoneConfirmed ? "confirmed" : "not_confirmed"));
        body.add("facebook", method(false, null));
        body.add("photos", method(true, "approved".equals(s.photoStatus) ? "confirmed" : "not_confirmed"));
        body.add("telegram", method(true, "not_confirmed"));
        return ApiReply.ok(body);
    }

    /** VerificationPhonePrefixesResponse {d: [{letter, countries: [{name, prefix, countryCode, selected}]}]}. */
    static ApiReply phonePrefixes(ApiCall call, StandInStore store, StandInStore.Account me) {
        JsonArray letters = new JsonArray();
        if (data(store).phonePrefixesListed) {
            letters.add(letter("R", country("Russia", 7, "RU", true)));
            letters.add(letter("U", country("Ukraine", 380, "UA", false)));
        }
        JsonObject body = new JsonObject();
        body.add("d", letters);
        return ApiReply.ok(body);
    }

    private static JsonObject letter(String letter, JsonObject... countries) {
        JsonObject item = new JsonObject();
        item.addProperty("letter", letter);
        JsonArray list = new JsonArray();
        for (JsonObject country : countries) {
            list.add(country);
        }
        item.add("countries", list);
        return item;
    }

    private static JsonObject country(String name, int prefix, String code, boolean selected) {
        JsonObject country = new JsonObject();
        country.addProperty("name", name);
        country.addProperty("prefix", prefix);
        country.addProperty("countryCode", code);
        country.addProperty("selected", selected);
        return country;
    }

    /** CheckPasswordRequiredResponse {required}: changing a confirmed phone needs the password. */
    static ApiReply passwordRequirement(ApiCall call, StandInStore store, StandInStore.Account me) {
        JsonObject body = new JsonObject();
        body.addProperty("required", data(store).of(me).phoneConfirmed);
        return ApiReply.ok(body);
    }

    /**
     * RealUserPhoneRequest {phone, password}: a number of 11 to 15 digits after "+" (or digits
     * only), else refused as the app reads an invalid number (phone_number_is_not_unique, which it
     * shows as "This phone number is not valid" with the message); once a phone is confirmed, the
     * account's password too. Sends a new 4-digit code to the phone (the store's outbox).
     */
    static ApiReply requestPhoneVerification(ApiCall call, StandInStore store, StandInStore.Account me) {
        AccountSettings s = data(store).of(me);
        String phone = call.jsonString("phone");
        String digits = phone == null ? "" : phone.replaceAll("[^0-9]", "");
        if (digits.length() < 11 || digits.length() > 15) {
            return ApiReply.v6Error(400, "phone_number_is_not_unique", "Check the number and its country code");
        }
        if (s.phoneConfirmed) {
            String password = call.jsonString("password");
            if (password == null || password.isEmpty()) {
                return ApiReply.v6Error(400, "password_is_required", "Enter your password to change the phone");
            }
            if (!password.equals(me.password)) {
                return ApiReply.v6Error(400, "password_is_wrong", "Wrong password");
            }
        }
        for (Map.Entry<Integer, AccountSettings> other : data(store).accounts.entrySet()) {
            if (other.getKey() != me.id && digits.equals(other.getValue().phone)) {
                return ApiReply.v6Error(400, "phone_number_is_not_unique", "This number confirms another profile");
            }
        }
        s.pendingPhone = digits;
        s.pendingCode = String.format("%04d", ThreadLocalRandom.current().nextInt(10000));
        store.sendMail("+" + digits, "Verification code", s.pendingCode);
        return ApiReply.ok();
    }

    /** RealUserCodeRequest {code}: the code sent to the pending phone confirms it. */
    static ApiReply verifyPhone(ApiCall call, StandInStore store, StandInStore.Account me) {
        AccountSettings s = data(store).of(me);
        if (s.pendingPhone == null || !s.pendingCode.equals(call.jsonString("code"))) {
            return ApiReply.v6Error(400, "phone_verification_code_is_expired_or_invalid", "Wrong code");
        }
        s.phone = s.pendingPhone;
        s.pendingPhone = null;
        s.phoneConfirmed = true;
        return ApiReply.ok();
    }

    /** ExternalConfirmationUrlResponse {d}: the link for ?method=telegram. */
    static ApiReply externalConfirmationUrl(ApiCall call, StandInStore store, StandInStore.Account me) {
        if (!"telegram".equals(call.query("method"))) {
            return ApiReply.v6Error(400, "request_invalid", "Unknown method " + call.query("method"));
        }
        JsonObject body = new JsonObject();
        body.addProperty("d", "https://t.me/stand_in_verification_bot?start=" + me.id);
        return ApiReply.ok(body);
    }

    /**
     * VerificationBySocialAccessTokenRequest {provider, appId, accessToken, password}: the social
     * account must come with a token and the account's password, and may confirm one profile only.
     */
    static ApiReply verifySocialAccount(ApiCall call, StandInStore store, StandInStore.Account me) {
        String token = call.jsonString("accessToken");
        if (call.jsonString("provider") == null || token == null || token.isEmpty()
                || me.password == null || !me.password.equals(call.jsonString("password"))) {
            return ApiReply.v6Error(400, "social_account_is_not_verified", "This account cannot confirm the profile");
        }
        Data data = data(store);
        synchronized (data) {
            Integer owner = data.socialAccounts.get(token);
            if (owner != null && owner != me.id) {
                return ApiReply.v6Error(400, "social_account_was_already_used_for_verification", "Already used");
            }
            data.socialAccounts.put(token, me.id);
            data.of(me).socialConfirmed = true;
        }
        return ApiReply.ok();
    }

    /** ModerationStatusResponse {status: not_started|moderation|approved|declined}. */
    static ApiReply photoStatus(ApiCall call, StandInStore store, StandInStore.Account me) {
        JsonObject body = new JsonObject();
        body.addProperty("status", data(store).of(me).photoStatus);
        return ApiReply.ok(body);
    }

    private static final String[] GESTURES = {"thumps_up", "horns", "index_finder_near_face", "five_fingers",
            "v", "little_finger_near_face", "ear", "fist", "ok"};

    /** VerificationGesturePickUp {gesture}: a gesture picked for the account and kept. */
    static ApiReply requestGesture(ApiCall call, StandInStore store, StandInStore.Account me) {
        AccountSettings s = data(store).of(me);
        s.gesture = GESTURES[me.id % GESTURES.length];
        JsonObject body = new JsonObject();
        body.addProperty("gesture", s.gesture);
        return ApiReply.ok(body);
    }

    /** Multipart photo: a gesture must have been asked for and the file must not be empty. */
    static ApiReply uploadPhoto(ApiCall call, StandInStore store, StandInStore.Account me) {
        AccountSettings s = data(store).of(me);
        if (call.body == null || call.body.length < 100) {
            return ApiReply.v6Error(400, "photo_verification_small_image", "The photo is too small");
        }
        if (s.gesture == null) {
            return ApiReply.v6Error(400, "request_invalid", "Ask for a gesture first");
        }
        s.photoStatus = "moderation";
        return ApiReply.ok();
    }

    /** PasswordRequest {password}: TestPasswordResponse {result}. */
    static ApiReply testPassword(ApiCall call, StandInStore store, StandInStore.Account me) {
        JsonObject body = new JsonObject();
        body.addProperty("result", me.password != null && me.password.equals(call.jsonString("password")));
        return ApiReply.ok(body);
    }

    // ---------- places

    /**
     * GetGeoListResponse {name, parent, locations: [{key, val, displayName, last, available}]}:
     * without ?location the countries, with a country key its regions, with a region key its
     * cities (the last level).
     */
    static ApiReply geoList(ApiCall call, StandInStore store, StandInStore.Account me) {
        String location = call.query("location");
        String[] parts = location == null || location.isEmpty() ? new String[0] : location.split("_");
        JsonArray items = new JsonArray();
        String name;
        List<String> seen = new ArrayList<>();
        synchronized (store) {
            for (StandInStore.City city : store.cities) {
                String key;
                String val;
                boolean last = false;
                if (parts.length == 0) {
                    key = String.valueOf(city.countryId);
                    val = city.countryName;
                } else if (parts.length == 1 && parts[0].equals(String.valueOf(city.countryId))) {
                    key = city.countryId + "_" + city.regionId;
                    val = city.regionName;
                } else if (parts.length == 2 && location.equals(city.countryId + "_" + city.regionId)) {
                    key = city.locationKey();
                    val = city.name;
                    last = true;
                } else {
                    continue;
                }
                if (seen.contains(key)) {
                    continue;
                }
                seen.add(key);
                JsonObject item = new JsonObject();
                item.addProperty("key", key);
                item.addProperty("val", val);
                item.addProperty("displayName", val);
                item.addProperty("last", last);
                item.addProperty("available", true);
                items.add(item);
            }
        }
        if (parts.length > 2 || items.size() == 0 && parts.length > 0) {
            return ApiReply.v5Error(-5, "Unknown location " + location);
        }
        name = parts.length == 0 ? "Country" : parts.length == 1 ? "Region" : "City";
        JsonObject body = new JsonObject();
        body.addProperty("name", name);
        body.addProperty("parent", location);
        body.add("locations", items);
        return ApiReply.ok(body);
    }

    // ---------- billing

    private static JsonObject tariff(int coins, String price, String description, String productId, int volume,
                                     boolean chosen, String profit) {
        JsonObject tariff = new JsonObject();
        tariff.addProperty("coins", coins);
        tariff.addProperty("price", price);
        tariff.addProperty("currency", "RUB");
        tariff.addProperty("description", description);
        tariff.addProperty("productId", productId);
        tariff.addProperty("volume", volume);
        tariff.addProperty("chosen", chosen);
        tariff.addProperty("profit", profit);
        return tariff;
    }

    private static JsonArray tariffs(String service) {
        JsonArray list = new JsonArray();
        if ("vip".equals(service)) {
            list.add(tariff(3, "199", "3 days", "vip_3", 3, false, "0"));
            list.add(tariff(7, "349", "7 days", "vip_7", 7, true, "25"));
            list.add(tariff(30, "990", "30 days", "vip_30", 30, false, "50"));
        } else {
            list.add(tariff(100, "99", "100 coins", "coins_100", 100, false, "0"));
            list.add(tariff(300, "249", "300 coins", "coins_300", 300, true, "15"));
            list.add(tariff(1000, "699", "1000 coins", "coins_1000", 1000, false, "30"));
        }
        return list;
    }

    private static JsonObject paymentType(String type, String description, String service) {
        JsonObject item = new JsonObject();
        item.addProperty("type", type);
        item.addProperty("description", description);
        item.addProperty("chosen", false);
        item.add("tariffs", tariffs(service));
        return item;
    }

    /** PaymentTypesResponse {PaymentTypes: [{type, description, chosen, tariffs}]} for topup or vip. */
    static ApiReply paymentTypes(ApiCall call, StandInStore store, StandInStore.Account me) {
        String service = call.pathParam("service");
        if (!"topup".equals(service) && !"vip".equals(service)) {
            return ApiReply.v6Error(404, "not_found", "Unknown service " + service);
        }
        JsonArray types = new JsonArray();
        types.add(paymentType("GooglePlay", "Google Play", service));
        types.add(paymentType("BankCards", "Bank card", service));
        if ("topup".equals(service)) {
            types.add(paymentType("Mobile", "Mobile phone", service));
            types.add(paymentType("PromoCode", "Promo code", service));
        }
        JsonObject body = new JsonObject();
        body.add("PaymentTypes", types);
        return ApiReply.ok(body);
    }

    /**
     * PaymentForm {type: web|mobile, params: {url, origin, phone, contentWidth}}: the mobile
     * payment form carries the account's confirmed phone (digits), the others a payment page.
     */
    static ApiReply paymentForm(ApiCall call, StandInStore store, StandInStore.Account me) {
        String service = call.pathParam("service");
        String type = call.pathParam("paymentType");
        int coins;
        try {
            coins = Integer.parseInt(call.pathParam("tariff"));
        } catch (NumberFormatException e) {
            return ApiReply.v6Error(400, "request_invalid", "Unknown tariff");
        }
        boolean known = false;
        for (JsonElement tariff : tariffs(service)) {
            known |= tariff.getAsJsonObject().get("coins").getAsInt() == coins;
        }
        if (!known || "GooglePlay".equals(type) || "PromoCode".equals(type)) {
            return ApiReply.v6Error(400, "request_invalid", "No payment form for " + type + " " + coins);
        }
        JsonObject params = new JsonObject();
        JsonObject body = new JsonObject();
        if ("Mobile".equals(type)) {
            body.addProperty("type", "mobile");
            AccountSettings s = data(store).of(me);
            params.addProperty("phone", s.phone != null ? s.phone : "79001234567");
        } else {
            body.addProperty("type", "web");
            params.addProperty("url", "https://" + ApiStandIn.API_HOSTS[0] + "/stand-in/pay/" + service + "/" + type + "/" + coins);
            params.addProperty("origin", "https://" + ApiStandIn.API_HOSTS[0]);
            params.addProperty("contentWidth", 400);
        }
        body.add("params", params);
        return ApiReply.ok(body);
    }

    /**
     * PaymentRequest {service, paymentType, tariff, customParams: {phone}}: a text message asking
     * to pay is sent to the phone; the payment is not made until it is answered.
     */
    static ApiReply paymentRequest(ApiCall call, StandInStore store, StandInStore.Account me) {
        JsonObject body = call.json();
        JsonObject custom = body.has("customParams") && body.get("customParams").isJsonObject()
                ? body.getAsJsonObject("customParams") : new JsonObject();
        String phone = ApiJson.string(custom, "phone");
        if (phone == null || phone.replaceAll("[^0-9]", "").length() < 11 || ApiJson.integer(body, "tariff", 0) <= 0) {
            return ApiReply.v6Error(400, "request_invalid", "Phone and tariff are needed");
        }
        AccountSettings s = data(store).of(me);
        synchronized (data(store)) {
            s.paymentRequests.add(ApiJson.string(body, "service") + " " + ApiJson.string(body, "paymentType")
                    + " " + ApiJson.integer(body, "tariff", 0) + " " + phone);
        }
        store.sendMail("+" + phone, "Payment request", "Reply to pay for " + ApiJson.integer(body, "tariff", 0) + " coins");
        return ApiReply.ok();
    }

    /** PromoCodeResponse {coins}: a code the service accepts gives its coins once per account. */
    static ApiReply applyPromoCode(ApiCall call, StandInStore store, StandInStore.Account me) {
        AccountSettings s = data(store).of(me);
        String code = call.pathParam("code").toUpperCase(Locale.ROOT);
        Integer coins = data(store).promoCodes.get(code);
        if (coins == null || s.promoCodesUsed.contains(code)) {
            return ApiReply.v6Error(400, "request_invalid", "This promo code is not valid");
        }
        s.promoCodesUsed.add(code);
        me.balance += coins;
        JsonObject body = new JsonObject();
        body.addProperty("coins", coins);
        return ApiReply.ok(body);
    }
}
