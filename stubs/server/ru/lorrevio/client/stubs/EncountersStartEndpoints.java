package ru.lorrevio.client.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stands in for the Api6 endpoints the encounters tab (the main screen's first tab) loads first:
 * ratings/v2/preferences/ (read and save the search preferences), ratings/v2/voting/photos/
 * (the people to vote on, from the store, without those already voted on),
 * ratings/featured_photos/photos/ (the account's promoted photos), incognito/ and
 * banners/availability/. Votes themselves are kept by the store (StandInStore.vote); the
 * encounters part adds the vote endpoints.
 */
final class EncountersStartEndpoints implements ApiArea {

    @Override
    public void register(ApiRoutes routes) {
        routes.api6SignedIn("GET", "ratings/v2/preferences/", EncountersStartEndpoints::preferences);
        routes.api6SignedIn("PUT", "ratings/v2/preferences/", EncountersStartEndpoints::savePreferences);
        routes.api6SignedIn("GET", "ratings/v2/voting/photos/", EncountersStartEndpoints::votingPhotos);
        routes.api6SignedIn("GET", "ratings/featured_photos/photos/", EncountersStartEndpoints::featuredPhotos);
        routes.api6SignedIn("GET", "incognito/", EncountersStartEndpoints::incognito);
        routes.api6SignedIn("GET", "banners/availability/", EncountersStartEndpoints::adsAvailability);
    }

    /** IRatingPreferences: gender, ageRange {from, to}, nearMe, location, locationName. */
    static ApiReply preferences(ApiCall call, StandInStore store, StandInStore.Account me) {
        JsonObject body = new JsonObject();
        body.addProperty("gender", me.searchGender);
        JsonObject ageRange = new JsonObject();
        ageRange.addProperty("from", me.searchAgeFrom);
        ageRange.addProperty("to", me.searchAgeTo);
        body.add("ageRange", ageRange);
        body.addProperty("nearMe", me.searchNearMe);
        StandInStore.City city = me.searchCity != null ? me.searchCity : me.city;
        body.add("location", ApiJson.locationV6(city));
        body.add("locationName", ApiJson.locationNameV6(city));
        return ApiReply.ok(body);
    }

    /** EncountersRequestPrefs {locationStr, ageFrom, ageTo, gender, coordinates}. */
    static ApiReply savePreferences(ApiCall call, StandInStore store, StandInStore.Account me) {
        JsonObject body = call.json();
        int ageFrom = ApiJson.integer(body, "ageFrom", me.searchAgeFrom);
        int ageTo = ApiJson.integer(body, "ageTo", me.searchAgeTo);
        String gender = ApiJson.string(body, "gender");
        if (ageFrom < 18 || ageTo > 80 || ageFrom > ageTo) {
            return ApiReply.v6Error(400, "request_invalid", "Choose ages from 18 to 80, the first not above the second");
        }
        if (gender != null && !gender.equals("M") && !gender.equals("F")) {
            return ApiReply.v6Error(400, "request_invalid", "Unknown gender " + gender);
        }
        String location = ApiJson.string(body, "locationStr");
        if (location != null && !location.isEmpty()) {
            StandInStore.City city = store.city(location);
            if (city == null) {
                return ApiReply.v6Error(400, "request_invalid", "Unknown location " + location);
            }
            me.searchCity = city;
        }
        me.searchAgeFrom = ageFrom;
        me.searchAgeTo = ageTo;
        if (gender != null) {
            me.searchGender = gender;
        }
        me.searchNearMe = ApiJson.bool(body, "coordinates", me.searchNearMe);
        return ApiReply.ok();
    }

    /**
     * RatingResponse: {"photos": [RatingPhoto], "offsetPhotoId": last photo id sent}. One card per
     * member of the asked gender and ages, in the asked place (or the place nearest to the
     * coordinates, when sent), with a photo the caller has not voted on; after offsetPhotoId, at most limit.
     * The owner's statuses hold those asked for in "statuses".
     */
    static ApiReply votingPhotos(ApiCall call, StandInStore store, StandInStore.Account me) {
        String gender = call.query("gender");
        int ageFrom = call.queryInt("ageFrom", 0);
        int ageTo = call.queryInt("ageTo", Integer.MAX_VALUE);
        int limit = call.queryInt("limit", 10);
        long offset = call.queryLong("offsetPhotoId", 0);
        double latitude = call.queryDouble("coordinates[latitude]", Double.NaN);
        double longitude = call.queryDouble("coordinates[longitude]", Double.NaN);
        StandInStore.City place = Double.isNaN(latitude) || Double.isNaN(longitude)
                ? store.city(call.query("location"))
                : store.nearestCity(latitude, longitude);
        List<String> statuses = call.queryList("statuses");

        List<StandInStore.Account> people = new ArrayList<>();
        for (StandInStore.Account other : store.accounts()) {
            StandInStore.Photo photo = other.mainPhoto();
            if (other == me || photo == null || photo.id <= offset || store.voteOf(me, photo.id) != null) {
                continue;
            }
            if ((gender != null && !gender.equals(other.gender)) || other.age() < ageFrom || other.age() > ageTo) {
                continue;
            }
            if (place != null && other.city != place) {
                continue;
            }
            people.add(other);
        }
        people.sort(Comparator.comparingLong(other -> other.mainPhoto().id));

        JsonArray photos = new JsonArray();
        long last = offset;
        for (StandInStore.Account other : people.subList(0, Math.min(Math.max(limit, 0), people.size()))) {
            StandInStore.Photo photo = other.mainPhoto();
            boolean online = isOnline(store, other);
            JsonObject item = new JsonObject();
            item.addProperty("photoId", photo.id);
            item.addProperty("featuredLiker", false);
            item.add("urls", ApiJson.photoUrls(photo));
            JsonArray extra = new JsonArray();
            for (StandInStore.Photo more : other.photos.subList(1, other.photos.size())) {
                extra.add(ApiJson.photoUrls(more));
            }
            item.add("extraPhotos", extra);
            JsonObject owner = new JsonObject();
            owner.add("profile", ApiJson.profileV6(other, online));
            JsonObject all = ApiJson.statuses(other, online);
            JsonObject asked = new JsonObject();
            for (String status : statuses) {
                if (all.has(status)) {
                    asked.add(status, all.get(status));
                }
            }
            owner.add("statuses", asked);
            item.add("owner", owner);
            photos.add(item);
            last = photo.id;
        }
        JsonObject body = new JsonObject();
        body.add("photos", photos);
        body.addProperty("offsetPhotoId", last);
        return ApiReply.ok(body);
    }

    private static boolean isOnline(StandInStore store, StandInStore.Account account) {
        for (StandInStore.Session session : store.sessions()) {
            if (session.account == account) {
                return true;
            }
        }
        return false;
    }

    /**
     * RatingFeaturedPhotos: {"photos": [{id, status, impressionsDone, impressionsTotal,
     * url {squareUrl}}]}, the account's promoted photos; "active" until all impressions are done.
     */
    static ApiReply featuredPhotos(ApiCall call, StandInStore store, StandInStore.Account me) {
        JsonArray photos = new JsonArray();
        for (StandInStore.FeaturedPhoto featured : me.featuredPhotos) {
            StandInStore.Photo photo = store.photo(featured.photoId);
            if (featured.archived || photo == null) {
                continue;
            }
            JsonObject json = new JsonObject();
            json.addProperty("id", featured.photoId);
            json.addProperty("status", featured.impressionsDone < featured.impressionsTotal ? "active" : "inactive");
            json.addProperty("impressionsDone", featured.impressionsDone);
            json.addProperty("impressionsTotal", featured.impressionsTotal);
            JsonObject url = new JsonObject();
            url.addProperty("squareUrl", ApiJson.photoUrl(photo, "square"));
            json.add("url", url);
            photos.add(json);
        }
        JsonObject body = new JsonObject();
        body.add("photos", photos);
        return ApiReply.ok(body);
    }

    /** IMyIncognito: whether the account hides itself. */
    static ApiReply incognito(ApiCall call, StandInStore store, StandInStore.Account me) {
        JsonObject body = new JsonObject();
        body.addProperty("isOn", me.incognito);
        return ApiReply.ok(body);
    }

    /** AdsAvailableResponse {"available"}: VIP members see no banners. */
    static ApiReply adsAvailability(ApiCall call, StandInStore store, StandInStore.Account me) {
        JsonObject body = new JsonObject();
        body.addProperty("available", !me.vip);
        return ApiReply.ok(body);
    }
}
