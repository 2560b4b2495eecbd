package ru.lorrevio.client.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stands in for the service's serializers: the JSON shapes of the app's Gson model classes that
 * several endpoints share (model/api/v5 ProfileMini, Profile, Photo; model/api/v6 Profile,
 * PhotoUrls, Location, LocationName; model/formbuilder FormBuilder, Block, Field, Variant),
 * built from the store's records.
 */
public final class ApiJson {

    /** Photos are served by the stand-in itself (see {@link OwnProfileEndpoints}). */
    public static final String PHOTO_BASE = "https://" + ApiStandIn.API_HOSTS[0] + "/stand-in/photos/";

    private ApiJson() {
    }

    // ---------- reading

    /** A member as text (a JSON string, number or boolean), or null. */
    public static String string(JsonObject object, String name) {
        JsonElement value = object == null ? null : object.get(name);
        return value == null ? null : asText(value);
    }

    public static String asText(JsonElement value) {
        if (value == null || value.isJsonNull()) {
            return null;
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    public static boolean bool(JsonObject object, String name, boolean fallback) {
        String value = string(object, name);
        return value == null ? fallback : "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    public static int integer(JsonObject object, String name, int fallback) {
        return ApiCall.parseInt(string(object, name), fallback);
    }

    // ---------- profiles

    /** model/api/v5/ProfileMini. Counters come from the account's counters. */
    public static JsonObject miniProfile(StandInStore.Account account) {
        JsonObject mini = new JsonObject();
        mini.addProperty("id", account.id);
        mini.addProperty("name", account.name);
        mini.addProperty("login", account.login);
        mini.addProperty("age", account.age());
        mini.add("location", locationV5(account.city));
        mini.addProperty("isVip", account.vip);
        mini.addProperty("isVipSubscribe", false);
        mini.addProperty("accountBalance", account.balance);
        mini.addProperty("gender", account.gender);
        StandInStore.Photo photo = account.mainPhoto();
        mini.addProperty("hasDefaultPhoto", photo != null);
        if (photo != null) {
            mini.addProperty("squarePhotoUrl", photoUrl(photo, "square"));
            mini.addProperty("smallPhotoUrl", photoUrl(photo, "small"));
        }
        mini.addProperty("newVisits", account.counter("newVisits"));
        mini.addProperty("unreadMessages", account.counter("unreadMessages"));
        mini.addProperty("unreadNotifications", account.counter("unreadNotifications"));
        mini.addProperty("incognitoIsOn", account.incognito);
        return mini;
    }

    /** model/api/v5/Profile: the mini profile and what the profile screen shows. */
    public static JsonObject profileV5(StandInStore.Account account, boolean online) {
        JsonObject profile = miniProfile(account);
        profile.addProperty("userId", account.id);
        if (account.city != null) {
            profile.addProperty("city", account.city.name);
            profile.addProperty("region", account.city.regionName);
            profile.addProperty("country", account.city.countryName);
        }
        JsonArray lookFor = new JsonArray();
        lookFor.add(("F".equals(account.searchGender) ? "a woman" : "a man")
                + " aged " + account.searchAgeFrom + "-" + account.searchAgeTo);
        profile.add("lookFor", lookFor);
        profile.addProperty("lookForWithAge", lookFor.get(0).getAsString());
        profile.addProperty("photosCount", account.photos.size());
        JsonObject onlineStatus = new JsonObject();
        onlineStatus.addProperty("online", online);
        onlineStatus.addProperty("status", online ? "Online" : "Was online recently");
        profile.add("onlineStatus", onlineStatus);
        StandInStore.Photo photo = account.mainPhoto();
        if (photo != null) {
            profile.add("photo", photoV5(photo));
        }
        profile.addProperty("deleted", false);
        return profile;
    }

    /** model/api/v5/Photo. */
    public static JsonObject photoV5(StandInStore.Photo photo) {
        JsonObject json = new JsonObject();
        json.addProperty("id", photo.id);
        json.addProperty("default", false);
        json.addProperty("smallPhotoUrl", photoUrl(photo, "small"));
        json.addProperty("mediumPhotoUrl", photoUrl(photo, "medium"));
        json.addProperty("hugePhotoUrl", photoUrl(photo, "huge"));
        json.addProperty("squarePhotoUrl", photoUrl(photo, "square"));
        json.addProperty("largePhotoUrl", photoUrl(photo, "large"));
        json.addProperty("width", 600);
        json.addProperty("height", 800);
        return json;
    }

    /** model/api/v6/Profile. */
    public static JsonObject profileV6(StandInStore.Account account, boolean online) {
        JsonObject profile = new JsonObject();
        profile.addProperty("aid", account.id);
        profile.addProperty("age", account.age());
        profile.addProperty("name", account.name);
        profile.addProperty("login", account.login);
        profile.addProperty("gender", account.gender);
        profile.addProperty("created", account.created);
        StandInStore.Photo photo = account.mainPhoto();
        if (photo != null) {
            profile.add("photo", photoUrls(photo));
        }
        profile.add("statuses", statuses(account, online));
        profile.addProperty("verifiedPhotos", false);
        return profile;
    }

    /** model/api/v6/ProfileStatuses: online and VIP as the store knows them. */
    public static JsonObject statuses(StandInStore.Account account, boolean online) {
        JsonObject statuses = new JsonObject();
        statuses.add("online", status(online, "online"));
        statuses.add("vip", status(account.vip, "vip"));
        return statuses;
    }

    private static JsonObject status(boolean on, String name) {
        JsonObject status = new JsonObject();
        status.addProperty("isOn", on);
        status.addProperty("name", name);
        return status;
    }

    /** model/api/v6/PhotoUrls (also the shape of model/api/v6/Photo). */
    public static JsonObject photoUrls(StandInStore.Photo photo) {
        JsonObject urls = new JsonObject();
        urls.addProperty("id", photo.id);
        urls.addProperty("aid", photo.ownerId);
        for (String size : new String[]{"huge", "medium", "small", "smallWithFace", "square", "squareLarge",
                "squareSmall"}) {
            urls.addProperty(size, photoUrl(photo, size));
        }
        return urls;
    }

    public static String photoUrl(StandInStore.Photo photo, String size) {
        return PHOTO_BASE + photo.id + "/" + size + ".png";
    }

    // ---------- places

    /** model/LocationAnketa. */
    public static JsonObject locationV5(StandInStore.City city) {
        JsonObject location = new JsonObject();
        if (city != null) {
            location.addProperty("country_id", city.countryId);
            location.addProperty("region_id", city.regionId);
            location.addProperty("city_id", city.id);
            location.addProperty("metro_id", 0);
            location.addProperty("name", city.name + ", " + city.countryName);
        }
        return location;
    }

    /** model/api/v6/Location. */
    public static JsonObject locationV6(StandInStore.City city) {
        JsonObject location = new JsonObject();
        location.addProperty("country", city.countryId);
        location.addProperty("region", city.regionId);
        location.addProperty("city", city.id);
        location.addProperty("metro", 0);
        location.addProperty("location", city.locationKey());
        return location;
    }

    /** model/api/v6/LocationName. */
    public static JsonObject locationNameV6(StandInStore.City city) {
        JsonObject name = new JsonObject();
        name.addProperty("cityName", city.name);
        name.addProperty("regionName", city.regionName);
        name.addProperty("countryName", city.countryName);
        return name;
    }

    // ---------- server-built forms (model/formbuilder)

    /** {"blocks": [...]}: the FormBuilder a FormBuilderResponse carries under "formBuilder". */
    public static JsonObject form(JsonObject... blocks) {
        JsonObject form = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject block : blocks) {
            list.add(block);
        }
        form.add("blocks", list);
        return form;
    }

    /** A Block: "field" is the key its values are sent back under. */
    public static JsonObject block(String field, String name, JsonObject... fields) {
        JsonObject block = new JsonObject();
        block.addProperty("field", field);
        block.addProperty("name", name);
        JsonArray list = new JsonArray();
        for (JsonObject item : fields) {
            list.add(item);
        }
        block.add("fields", list);
        return block;
    }

    /** A Field of the given InputType (Text, Password, Calendar, SingleSelect, ...). */
    public static JsonObject field(String inputType, String field, String name, String value) {
        JsonObject json = new JsonObject();
        json.addProperty("inputType", inputType);
        json.addProperty("field", field);
        json.addProperty("name", name);
        json.addProperty("enable", true);
        if (value != null) {
            json.addProperty("value", value);
        }
        return json;
    }

    /** Adds a Variant to a select field; selected when its key is the field's value. */
    public static JsonObject variant(JsonObject field, String key, String name) {
        JsonArray variants = field.has("variants") ? field.getAsJsonArray("variants") : new JsonArray();
        JsonObject variant = new JsonObject();
        variant.addProperty("key", key);
        variant.addProperty("name", name);
        variant.addProperty("selected", key.equals(string(field, "value")));
        variants.add(variant);
        field.add("variants", variants);
        return field;
    }

    /** All fields of a form, over its blocks. */
    public static Iterable<JsonElement> fields(JsonObject form) {
        JsonArray all = new JsonArray();
        for (JsonElement block : form.getAsJsonArray("blocks")) {
            all.addAll(block.getAsJsonObject().getAsJsonArray("fields"));
        }
        return all;
    }
}
