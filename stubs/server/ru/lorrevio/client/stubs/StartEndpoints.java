package ru.lorrevio.client.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Locale;

/**
 * Stands in for the endpoints the app calls as it starts: the feature handshake (Api6
 * features/), the OAuth vendor list (Api5 oauth/vendors/) and the push consumer registration
 * (Api6 notifications/registerPushConsumer/, unregisterPushConsumer/).
 */
final class StartEndpoints implements ApiArea {

    @Override
    public void register(ApiRoutes routes) {
        routes.api6("POST", "features/", StartEndpoints::features);
        routes.api5("GET", "oauth/vendors/", StartEndpoints::oauthVendors);
        routes.api6SignedIn("POST", "notifications/registerPushConsumer/", StartEndpoints::registerPushConsumer);
        routes.api6("POST", "notifications/unregisterPushConsumer/", StartEndpoints::unregisterPushConsumer);
    }

    /**
     * FeatureListRequest: "features" is a run of 4-hex-digit feature ids, "details" a run of
     * 8-hex-digit id+detail pairs (ApiFeatureProvider). The reply keeps those the service
     * supports, in the client's order, in the same encoding (FeaturesListResponse).
     */
    static ApiReply features(ApiCall call, StandInStore store) {
        String asked = call.jsonString("features");
        String askedDetails = call.jsonString("details");
        StringBuilder features = new StringBuilder();
        for (String id : chunks(asked, 4)) {
            if (store.serverFeatures.contains(hex(id))) {
                features.append(id.toUpperCase(Locale.ROOT));
            }
        }
        StringBuilder details = new StringBuilder();
        for (String pair : chunks(askedDetails, 8)) {
            if (store.serverFeatures.contains(hex(pair.substring(0, 4)))) {
                details.append(pair.toUpperCase(Locale.ROOT));
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("features", features.toString());
        reply.addProperty("details", details.toString());
        return ApiReply.ok(reply);
    }

    private static String[] chunks(String text, int size) {
        if (text == null || text.length() < size) {
            return new String[0];
        }
        String[] chunks = new String[text.length() / size];
        for (int i = 0; i < chunks.length; i++) {
            chunks[i] = text.substring(i * size, i * size + size);
        }
        return chunks;
    }

    private static int hex(String digits) {
        try {
            return Integer.parseInt(digits, 16);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * OauthVendorsResponse: {"vendors": [OauthVendor {name, app, url}]}; the url is the vendor's
     * sign-in page on the host asked, in the app's language.
     */
    static ApiReply oauthVendors(ApiCall call, StandInStore store) {
        JsonArray vendors = new JsonArray();
        for (StandInStore.OauthVendor vendor : store.oauthVendors) {
            JsonObject json = new JsonObject();
            json.addProperty("name", vendor.name);
            json.addProperty("app", vendor.app);
            json.addProperty("url", (call.secure ? "https://" : "http://") + call.host
                    + "/oauth/" + vendor.name + "/?lang=" + call.language());
            vendors.add(json);
        }
        JsonObject reply = new JsonObject();
        reply.add("vendors", vendors);
        return ApiReply.ok(reply);
    }

    /** RegisterPushConsumerRequest {token, versionOs, dev, language}. */
    static ApiReply registerPushConsumer(ApiCall call, StandInStore store, StandInStore.Account me) {
        JsonObject body = call.json();
        String token = ApiJson.string(body, "token");
        if (token == null || token.isEmpty()) {
            return ApiReply.v6Error(400, "request_invalid", "The push token is missing");
        }
        store.registerPushConsumer(me, token, ApiJson.string(body, "versionOs"),
                ApiJson.bool(body, "dev", false), ApiJson.string(body, "language"));
        return ApiReply.ok();
    }

    /** UnregisterPushConsumerRequest {token}: the token alone names the consumer. */
    static ApiReply unregisterPushConsumer(ApiCall call, StandInStore store) {
        String token = call.jsonString("token");
        if (token == null || !store.unregisterPushConsumer(token)) {
            return ApiReply.v6Error(404, "not_found", "No such push consumer");
        }
        return ApiReply.ok();
    }
}
