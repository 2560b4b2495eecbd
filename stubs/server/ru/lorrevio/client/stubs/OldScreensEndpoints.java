package ru.lorrevio.client.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stands in for the endpoints of the older screens (ui/activity): the incoming-messages filter
 * form (Api5 settings/filterIncoming/edit/ and settings/filterIncoming/, whose age range block
 * only a VIP member may change), the e-mail, password and VIP subscription forms (settings/email/,
 * settings/password/, settings/subscribe/ and their edit/), the notifications feed (notifications/ with its sections,
 * notifications/{tag}/ a page of one section) and app ratings (evaluation/add/). Each account's
 * filter, notifications and the ratings received live in {@link Data}, the e-mail and password in
 * the account, its VIP subscriptions in {@link SettingsEndpoints}; the requests change them.
 * Listed before {@link ProfileEndpoints}, whose settings/{tag}/ routes would answer these forms
 * otherwise.
 */
public final class OldScreensEndpoints implements ApiArea {

    public static final String FILTER_TAG = "filterIncoming";
    public static final String VIP_FILTER_BLOCK = "vipFilterIncoming";

    /** One account's filter of incoming messages. */
    public static final class Filter {
        public boolean enabled;
        public String gender = "all";
        public boolean likedOnly;
        public int ageFrom = 18;
        public int ageTo = 80;
        public boolean vipOnly;
    }

    /** One notification of a section of the feed. */
    public static final class Notification {
        public final int id;
        public final String title;
        public final String message;
        public final String createTime;

        public Notification(int id, String title, String message, String createTime) {
            this.id = id;
            this.title = title;
            this.message = message;
            this.createTime = createTime;
        }
    }

    /** An app rating received: the stars and the text. */
    public static final class Rating {
        public final int accountId;
        public final int stars;
        public final String message;

        Rating(int accountId, int stars, String message) {
            this.accountId = accountId;
            this.stars = stars;
            this.message = message;
        }
    }

    /** The part of the store these endpoints keep. */
    public static final class Data {
        public final Map<Integer, Filter> filters = new HashMap<>();
        /** The feed's sections in order: tag and name. */
        public final Map<String, String> sections = new java.util.LinkedHashMap<>();
        /** The notifications of each account, by section tag, newest first. */
        public final Map<Integer, Map<String, List<Notification>>> notifications = new HashMap<>();
        public final List<Rating> ratings = new ArrayList<>();
        private int nextNotificationId = 1;

        Data() {
            sections.put("events", "Events");
            sections.put("news", "News");
        }

        public synchronized Filter filterOf(StandInStore.Account account) {
            return filters.computeIfAbsent(account.id, id -> new Filter());
        }

        /** Adds a notification to the top of the account's section. */
        public synchronized Notification notify(StandInStore.Account account, String section, String title,
                                                String message) {
            Notification notification = new Notification(nextNotificationId++, title, message,
                    java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
            notificationsOf(account, section).add(0, notification);
            return notification;
        }

        synchronized List<Notification> notificationsOf(StandInStore.Account account, String section) {
            return notifications.computeIfAbsent(account.id, id -> new HashMap<>())
                    .computeIfAbsent(section, tag -> new ArrayList<>());
        }
    }

    public static Data data(StandInStore store) {
        return store.section(Data.class, Data::new);
    }

    @Override
    public void register(ApiRoutes routes) {
        routes.api5SignedIn("GET", "settings/" + FILTER_TAG + "/edit/", OldScreensEndpoints::filterForm);
        routes.api5SignedIn("PUT", "settings/" + FILTER_TAG + "/", OldScreensEndpoints::saveFilter);
        routes.api5SignedIn("GET", "settings/email/edit/", (call, store, me) -> form(emailForm(me.email)));
        routes.api5SignedIn("PUT", "settings/email/", OldScreensEndpoints::saveEmail);
        routes.api5SignedIn("GET", "settings/password/edit/", (call, store, me) -> form(passwordForm()));
        routes.api5SignedIn("PUT", "settings/password/", OldScreensEndpoints::savePassword);
        routes.api5SignedIn("GET", "settings/subscribe/edit/", (call, store, me) -> form(subscriptionsForm(store, me)));
        routes.api5SignedIn("PUT", "settings/subscribe/", OldScreensEndpoints::saveSubscriptions);
        routes.api5SignedIn("GET", "notifications/", OldScreensEndpoints::sections);
        routes.api5SignedIn("GET", "notifications/{tag}/", OldScreensEndpoints::notifications);
        routes.api5SignedIn("POST", "evaluation/add/", OldScreensEndpoints::evaluate);
    }

    // ---------- the incoming-messages filter form

    /** FormBuilderResponse: the filter's two blocks, the second one marked as VIP only. */
    static ApiReply filterForm(ApiCall call, StandInStore store, StandInStore.Account me) {
        JsonObject body = new JsonObject();
        body.add("formBuilder", filterFormJson(data(store).filterOf(me)));
        return ApiReply.ok(body);
    }

    /**
     * The filled form {filterIncoming: {...}, vipFilterIncoming: {...}}: the first block is kept;
     * the VIP block only for a VIP member. The reply is the form as now stored, with a message.
     */
    static ApiReply saveFilter(ApiCall call, StandInStore store, StandInStore.Account me) {
        JsonObject values = call.json();
        JsonObject main = values.has(FILTER_TAG) ? values.getAsJsonObject(FILTER_TAG) : null;
        if (main == null) {
            return ApiReply.v5Error(-5, "The form is empty");
        }
        Filter filter = data(store).filterOf(me);
        filter.enabled = ApiJson.bool(main, "filterEnabled", filter.enabled);
        String gender = ApiJson.string(main, "genderFilter");
        if (gender != null) {
            filter.gender = gender;
        }
        filter.likedOnly = ApiJson.bool(main, "likedFilter", filter.likedOnly);
        JsonObject vip = values.has(VIP_FILTER_BLOCK) ? values.getAsJsonObject(VIP_FILTER_BLOCK) : null;
        if (vip != null && me.vip) {
            JsonElement range = vip.get("ageFilterRange");
            if (range != null && range.isJsonArray() && range.getAsJsonArray().size() == 2) {
                int from = range.getAsJsonArray().get(0).getAsInt();
                int to = range.getAsJsonArray().get(1).getAsInt();
                if (from < 18 || to > 80 || from > to) {
                    return ApiReply.v5Error(-5, "The age range must be within 18 to 80");
                }
                filter.ageFrom = from;
                filter.ageTo = to;
            }
            filter.vipOnly = ApiJson.bool(vip, "vipFilter", filter.vipOnly);
        }
        JsonObject body = new JsonObject();
        body.add("formBuilder", filterFormJson(filter));
        body.addProperty("message", "Filter saved");
        return ApiReply.ok(body);
    }

    private static JsonObject filterFormJson(Filter filter) {
        JsonObject enabled = switcher("filterEnabled", "Filter incoming messages", filter.enabled);
        JsonObject gender = ApiJson.field("SingleSelect", "genderFilter", "From whom", filter.gender);
        ApiJson.variant(gender, "all", "Everyone");
        ApiJson.variant(gender, "M", "Men");
        ApiJson.variant(gender, "F", "Women");
        JsonObject liked = switcher("likedFilter", "Only from those I liked", filter.likedOnly);
        JsonObject main = ApiJson.block(FILTER_TAG, "Incoming messages", enabled, gender, liked);

        JsonObject age = ApiJson.field("RangeSelect", "ageFilterRange", "Age", null);
        age.addProperty("min", 18);
        age.addProperty("max", 80);
        JsonArray range = new JsonArray();
        range.add(filter.ageFrom);
        range.add(filter.ageTo);
        age.add("value", range);
        JsonObject vipOnly = switcher("vipFilter", "Only from VIP members", filter.vipOnly);
        JsonObject vip = ApiJson.block(VIP_FILTER_BLOCK, "Age and VIP", age, vipOnly);
        vip.addProperty("showVipStatus", true);
        return ApiJson.form(main, vip);
    }

    private static JsonObject switcher(String field, String name, boolean value) {
        JsonObject json = ApiJson.field("Switcher", field, name, null);
        json.addProperty("value", value);
        return json;
    }

    // ---------- the e-mail, password and VIP subscription forms

    private static ApiReply form(JsonObject form) {
        return ApiReply.ok(ProfileEndpoints.wrapForm(form));
    }

    private static JsonObject emailForm(String email) {
        return ApiJson.form(ApiJson.block("email", "E-mail", ApiJson.field("Text", "email", "E-mail", email)));
    }

    /** {email: {email}}: a well-formed address no other account has becomes the account's e-mail. */
    static ApiReply saveEmail(ApiCall call, StandInStore store, StandInStore.Account me) {
        JsonObject values = ProfileEndpoints.block(call.json(), "email");
        String email = values == null ? null : ApiJson.string(values, "email");
        if (email == null || !email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return ProfileEndpoints.formError("email", "Enter a valid e-mail", ProfileEndpoints.wrapForm(emailForm(email)));
        }
        StandInStore.Account owner = store.findByLogin(email);
        if (owner != null && owner != me) {
            return ProfileEndpoints.formError("email", "This e-mail is already registered",
                    ProfileEndpoints.wrapForm(emailForm(email)));
        }
        me.email = email.trim().toLowerCase(Locale.ROOT);
        return ProfileEndpoints.message("E-mail saved");
    }

    private static JsonObject passwordForm() {
        return ApiJson.form(ApiJson.block("password", "Password",
                ApiJson.field("Password", "oldPassword", "Current password", null),
                ApiJson.field("Password", "newPassword", "New password", null)));
    }

    /** {password: {oldPassword, newPassword}}: with the current password, a new one of 6 characters or more. */
    static ApiReply savePassword(ApiCall call, StandInStore store, StandInStore.Account me) {
        JsonObject values = ProfileEndpoints.block(call.json(), "password");
        String current = values == null ? null : ApiJson.string(values, "oldPassword");
        String password = values == null ? null : ApiJson.string(values, "newPassword");
        if (current == null || !current.equals(me.password)) {
            return ProfileEndpoints.formError("oldPassword", "Wrong password", ProfileEndpoints.wrapForm(passwordForm()));
        }
        if (password == null || password.length() < 6) {
            return ProfileEndpoints.formError("newPassword", "The password needs at least 6 characters",
                    ProfileEndpoints.wrapForm(passwordForm()));
        }
        me.password = password;
        return ProfileEndpoints.message("Password changed");
    }

    /** One switch per VIP subscription of the account ("vip0", "vip1", ...), on while it runs. */
    private static JsonObject subscriptionsForm(StandInStore store, StandInStore.Account me) {
        List<String> subscriptions = SettingsEndpoints.data(store).of(me).vipSubscriptions;
        JsonObject[] fields = new JsonObject[subscriptions.size()];
        for (int i = 0; i < fields.length; i++) {
            fields[i] = switcher("vip" + i, subscriptions.get(i), true);
        }
        return ApiJson.form(ApiJson.block("subscribe", "VIP subscription", fields));
    }

    /** {subscribe: {vip0: false, ...}}: a subscription switched off is cancelled. */
    static ApiReply saveSubscriptions(ApiCall call, StandInStore store, StandInStore.Account me) {
        JsonObject values = ProfileEndpoints.block(call.json(), "subscribe");
        List<String> subscriptions = SettingsEndpoints.data(store).of(me).vipSubscriptions;
        for (int i = subscriptions.size() - 1; i >= 0 && values != null; i--) {
            if (!ApiJson.bool(values, "vip" + i, true)) {
                subscriptions.remove(i);
            }
        }
        return ProfileEndpoints.message("Subscriptions saved");
    }

    // ---------- the notifications feed

    /** NotificationsResponse with the feed's sections. */
    static ApiReply sections(ApiCall call, StandInStore store, StandInStore.Account me) {
        Data data = data(store);
        JsonArray list = new JsonArray();
        synchronized (data) {
            for (Map.Entry<String, String> section : data.sections.entrySet()) {
                JsonObject json = new JsonObject();
                json.addProperty("tag", section.getKey());
                json.addProperty("name", section.getValue());
                list.add(json);
            }
        }
        JsonObject sections = new JsonObject();
        sections.add("sections", list);
        JsonObject body = new JsonObject();
        body.add("sections", sections);
        return ApiReply.ok(body);
    }

    /** NotificationsResponse: a page (offset, limit) of the section's notifications and their total. */
    static ApiReply notifications(ApiCall call, StandInStore store, StandInStore.Account me) {
        Data data = data(store);
        String tag = call.pathParam("tag");
        if (!data.sections.containsKey(tag)) {
            return ApiReply.v5Error(-5, "No such section");
        }
        int offset = Math.max(0, call.queryInt("offset", 0));
        int limit = Math.max(0, call.queryInt("limit", 10));
        JsonArray page = new JsonArray();
        int total;
        synchronized (data) {
            List<Notification> all = data.notificationsOf(me, tag);
            total = all.size();
            for (int i = offset; i < Math.min(total, offset + limit); i++) {
                Notification notification = all.get(i);
                JsonObject json = new JsonObject();
                json.addProperty("oid", notification.id);
                json.addProperty("title", notification.title);
                json.addProperty("message", notification.message);
                json.addProperty("createTime", notification.createTime);
                json.addProperty("type", tag);
                json.addProperty("userId", me.id);
                page.add(json);
            }
        }
        JsonObject body = new JsonObject();
        body.add("notifications", page);
        body.addProperty("totalNotifications", total);
        return ApiReply.ok(body);
    }

    // ---------- app ratings

    /** EvaluationRequest {message, evaluation, ...}: a rating of 1 to 5 stars is kept. */
    static ApiReply evaluate(ApiCall call, StandInStore store, StandInStore.Account me) {
        JsonObject request = call.json();
        int stars = ApiJson.integer(request, "evaluation", 0);
        if (stars < 1 || stars > 5) {
            return ApiReply.v5Error(-5, "Choose from 1 to 5 stars");
        }
        Data data = data(store);
        synchronized (data) {
            data.ratings.add(new Rating(me.id, stars, ApiJson.string(request, "message")));
        }
        JsonObject body = new JsonObject();
        body.addProperty("added", true);
        body.addProperty("successMessage", "Thank you for your feedback");
        return ApiReply.ok(body);
    }
}
