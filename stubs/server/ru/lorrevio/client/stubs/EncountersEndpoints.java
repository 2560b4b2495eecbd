package ru.lorrevio.client.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stands in for the Api6 and Api5 endpoints of encounters votes, featured photos, the photoline and
 * the visitors (hit list) that the encounters part's screens call:
 * ratings/v2/voting/photos/{photoId}/like|dislike/, ratings/featured_photos/photos/{photoId}/archived/,
 * ratings/featured_photos/showcase/, Api5 photorating/purchase/,
 * photoline/main/, photoline/main/switch_availability/, photoline/options/,
 * photoline/main/publishPhoto/, hitlist/, hitlist/stat/ and hitlist/view/.
 *
 * <p>Its data is {@link EncountersData}: a like is a visit of the photo's owner, a mutual like is a
 * match; featured photos (the account's StandInStore.FeaturedPhoto list) are bought with the
 * account's balance and gain a showing with every vote; photoline posts are bought with it too.
 */
public final class EncountersEndpoints implements ApiArea {

    @Override
    public void register(ApiRoutes routes) {
        routes.api6SignedIn("POST", "ratings/v2/voting/photos/{photoId}/like/", (call, store, me) -> vote(call, store, me, true));
        routes.api6SignedIn("POST", "ratings/v2/voting/photos/{photoId}/dislike/", (call, store, me) -> vote(call, store, me, false));
        routes.api6SignedIn("PUT", "ratings/featured_photos/photos/{photoId}/archived/", EncountersEndpoints::archiveFeaturedPhoto);
        routes.api6SignedIn("GET", "ratings/featured_photos/showcase/", EncountersEndpoints::featuredShowcase);
        routes.api5SignedIn("POST", "photorating/purchase/", EncountersEndpoints::purchaseFeaturedPhoto);
        routes.api6SignedIn("GET", "photoline/main/", EncountersEndpoints::photoline);
        routes.api6SignedIn("GET", "photoline/main/switch_availability/", EncountersEndpoints::photolineSwitchAvailability);
        routes.api6SignedIn("GET", "photoline/options/", EncountersEndpoints::photolineOptions);
        routes.api6SignedIn("POST", "photoline/main/publishPhoto/", EncountersEndpoints::publishOnPhotoline);
        routes.api6SignedIn("GET", "hitlist/", EncountersEndpoints::hitList);
        routes.api6SignedIn("GET", "hitlist/stat/", EncountersEndpoints::hitListStatistics);
        routes.api6SignedIn("POST", "hitlist/view/", EncountersEndpoints::markHitsViewed);
    }

    /** The encounters part's data in a store. A test may add to it (a visit). */
    public static final class EncountersData {

        /** A visit of one account's profile by another; a like on a photo counts as one. */
        public static final class Visit {
            public final int visitorId;
            public final int ownerId;
            /** The hit type string the app reads (VisitorsFragmentMediator.HitType), e.g. "photolike". */
            public final String type;
            /** When it happened (seconds); a test may move it back. */
            public long time;
            public boolean viewed;

            Visit(int visitorId, int ownerId, String type, long time) {
                this.visitorId = visitorId;
                this.ownerId = ownerId;
                this.type = type;
                this.time = time;
            }
        }

        /** A pack of showings for a featured photo (ratings/featured_photos/showcase products). */
        public static final class Product {
            public final String id;
            public final int amount;
            public final int price;

            public Product(String id, int amount, int price) {
                this.id = id;
                this.amount = amount;
                this.price = price;
            }
        }

        /** A photoline pack: views for coins (photoline/options packs). */
        public static final class Pack {
            public final int views;
            public final int coins;

            public Pack(int views, int coins) {
                this.views = views;
                this.coins = coins;
            }
        }

        /** A photo put on the photoline, newest first. */
        public static final class Post {
            public final long id;
            public final int accountId;
            public final long photoId;
            public final String message;

            Post(long id, int accountId, long photoId, String message) {
                this.id = id;
                this.accountId = accountId;
                this.photoId = photoId;
                this.message = message;
            }
        }

        public final List<Visit> visits = new ArrayList<>();
        public final List<Post> photoline = new ArrayList<>();
        public final List<Product> products = new ArrayList<>(Arrays.asList(
                new Product("feature_100", 100, 10), new Product("feature_300", 300, 25)));
        public final List<Pack> packs = new ArrayList<>(Arrays.asList(new Pack(100, 5), new Pack(300, 10)));
        private long nextPostId = 1;

        /** Records a visit of owner's profile by visitor, now. */
        public Visit addVisit(StandInStore.Account visitor, StandInStore.Account owner, String type) {
            Visit visit = new Visit(visitor.id, owner.id, type, System.currentTimeMillis() / 1000);
            visits.add(visit);
            return visit;
        }

        /** Puts a photo of the account first on the photoline. */
        public Post post(StandInStore.Account account, long photoId, String message) {
            Post post = new Post(nextPostId++, account.id, photoId, message);
            photoline.add(0, post);
            return post;
        }
    }

    public static EncountersData data(StandInStore store) {
        return store.section(EncountersData.class, EncountersData::new);
    }

    // ---------- votes

    /**
     * RatingVoteResponse {match, rewardedWithGift, photoOwnerId}. A like is also a visit of the
     * owner ("photolike"); when the owner has liked a photo of the voter before, the reply holds
     * the match (RatingMatch). A vote on a featured photo uses one of its showings. A photo gets
     * one vote from an account: another is refused ("already_voted"), as is one for a photo that
     * isn't there ("rating_photo_not_found").
     */
    static ApiReply vote(ApiCall call, StandInStore store, StandInStore.Account me, boolean like) {
        StandInStore.Photo photo = store.photo(ApiCall.parseInt(call.pathParam("photoId"), -1));
        StandInStore.Account owner = photo == null ? null : store.account(photo.ownerId);
        if (owner == null || owner == me) {
            return ApiReply.v6Error(404, "rating_photo_not_found", "No such photo to vote for");
        }
        if (store.voteOf(me, photo.id) != null) {
            return ApiReply.v6Error(409, "already_voted", "This photo has your vote already");
        }
        EncountersData data = data(store);
        store.vote(me, photo.id, like);
        for (StandInStore.FeaturedPhoto featured : owner.featuredPhotos) {
            if (featured.photoId == photo.id && !featured.archived
                    && featured.impressionsDone < featured.impressionsTotal) {
                featured.impressionsDone++;
            }
        }
        JsonObject body = new JsonObject();
        if (like) {
            data.addVisit(me, owner, "photolike");
            StandInStore.Photo liked = likedPhotoOf(store, owner, me);
            if (liked != null) {
                JsonObject match = new JsonObject();
                JsonObject initiator = new JsonObject();
                initiator.add("profile", ApiJson.profileV6(owner, false));
                initiator.add("statuses", ApiJson.statuses(owner, false));
                match.add("initiator", initiator);
                match.addProperty("elections", "mutual");
                match.addProperty("initiatorPhotoId", photo.id);
                match.add("initiatorPhotoUrls", ApiJson.photoUrls(photo));
                match.addProperty("matcherPhotoId", liked.id);
                match.add("matcherPhotoUrls", ApiJson.photoUrls(liked));
                body.add("match", match);
            }
        }
        body.addProperty("rewardedWithGift", false);
        body.addProperty("photoOwnerId", owner.id);
        return ApiReply.ok(body);
    }

    /** A photo of liked that voter has liked, or null. */
    private static StandInStore.Photo likedPhotoOf(StandInStore store, StandInStore.Account voter,
                                                   StandInStore.Account liked) {
        for (StandInStore.Photo photo : liked.photos) {
            if (Boolean.TRUE.equals(store.voteOf(voter, photo.id))) {
                return photo;
            }
        }
        return null;
    }

    // ---------- featured photos

    /**
     * RatingFeatureRatio {ratio}: the featured photo leaves the list; the ratio tells how many
     * times more it was seen than a photo that is not featured (1 + one tenth per showing).
     */
    static ApiReply archiveFeaturedPhoto(ApiCall call, StandInStore store, StandInStore.Account me) {
        long photoId = ApiCall.parseInt(call.pathParam("photoId"), -1);
        for (StandInStore.FeaturedPhoto featured : me.featuredPhotos) {
            if (featured.photoId == photoId && !featured.archived) {
                featured.archived = true;
                JsonObject body = new JsonObject();
                body.addProperty("ratio", 1 + featured.impressionsDone / 10.0);
                return ApiReply.ok(body);
            }
        }
        return ApiReply.v6Error(404, "not_found", "No such featured photo");
    }

    /** RatingFeaturedPhotosShowcase {products: [{id, amount, price}], photos: [{id, url}]}: the account's photos. */
    static ApiReply featuredShowcase(ApiCall call, StandInStore store, StandInStore.Account me) {
        JsonArray products = new JsonArray();
        for (EncountersData.Product product : data(store).products) {
            JsonObject item = new JsonObject();
            item.addProperty("id", product.id);
            item.addProperty("amount", product.amount);
            item.addProperty("price", product.price);
            products.add(item);
        }
        JsonArray photos = new JsonArray();
        for (StandInStore.Photo photo : me.photos) {
            JsonObject item = new JsonObject();
            item.addProperty("id", photo.id);
            item.addProperty("url", ApiJson.photoUrl(photo, "square"));
            photos.add(item);
        }
        JsonObject body = new JsonObject();
        body.add("products", products);
        body.add("photos", photos);
        return ApiReply.ok(body);
    }

    /**
     * FeaturePurchase {"purchaseShowing": {photo_id, product_id}} (Api5): the product's price comes
     * off the balance and the photo becomes featured with the product's showings.
     */
    static ApiReply purchaseFeaturedPhoto(ApiCall call, StandInStore store, StandInStore.Account me) {
        JsonObject body = call.json();
        JsonObject showing = body == null || !body.has("purchaseShowing") ? null : body.getAsJsonObject("purchaseShowing");
        String productId = showing == null ? null : ApiJson.string(showing, "product_id");
        long photoId = showing == null ? -1 : ApiJson.integer(showing, "photo_id", -1);
        EncountersData data = data(store);
        EncountersData.Product product = null;
        for (EncountersData.Product candidate : data.products) {
            if (candidate.id.equals(productId)) {
                product = candidate;
            }
        }
        StandInStore.Photo photo = store.photo(photoId);
        if (product == null || photo == null || photo.ownerId != me.id) {
            return ApiReply.v5Error(-5, "No such product or photo");
        }
        if (me.balance < product.price) {
            return ApiReply.v5Error(-5, "Not enough coins");
        }
        me.balance -= product.price;
        me.featuredPhotos.add(new StandInStore.FeaturedPhoto(photo.id, product.amount));
        return ApiReply.ok();
    }

    // ---------- photoline

    /** PhotolinePostResponse {items: [PhotolinePost], id, count, photolineClass}. */
    static ApiReply photoline(ApiCall call, StandInStore store, StandInStore.Account me) {
        JsonArray items = new JsonArray();
        for (EncountersData.Post post : data(store).photoline) {
            StandInStore.Account owner = store.account(post.accountId);
            JsonObject item = new JsonObject();
            item.addProperty("id", post.id);
            item.add("photoUrls", ApiJson.photoUrls(store.photo(post.photoId)));
            item.addProperty("message", post.message);
            JsonObject user = new JsonObject();
            user.addProperty("aid", owner.id);
            user.addProperty("name", owner.name);
            user.addProperty("age", owner.age());
            user.addProperty("gender", owner.gender);
            user.addProperty("isVip", owner.vip);
            user.addProperty("locationName", owner.city.name);
            item.add("user", user);
            item.addProperty("num", 1);
            items.add(item);
        }
        JsonObject body = new JsonObject();
        body.add("items", items);
        body.addProperty("id", 1);
        body.addProperty("count", items.size());
        body.add("photolineClass", regularClass());
        return ApiReply.ok(body);
    }

    private static JsonObject regularClass() {
        JsonObject photolineClass = new JsonObject();
        photolineClass.addProperty("id", "regular");
        photolineClass.addProperty("isSpecial", false);
        return photolineClass;
    }

    /** PhotolineSwitchAvailability {to, photolineClass}: there is only the regular photoline here. */
    static ApiReply photolineSwitchAvailability(ApiCall call, StandInStore store, StandInStore.Account me) {
        JsonObject body = new JsonObject();
        body.addProperty("to", "not_available");
        body.add("photolineClass", regularClass());
        return ApiReply.ok(body);
    }

    /** PhotolineOptionsResponse {photos: {allowed: [Photo]}, packs: [{numberOfViews, coins}]}. */
    static ApiReply photolineOptions(ApiCall call, StandInStore store, StandInStore.Account me) {
        JsonArray allowed = new JsonArray();
        for (StandInStore.Photo photo : me.photos) {
            allowed.add(ApiJson.photoUrls(photo));
        }
        JsonObject photos = new JsonObject();
        photos.add("allowed", allowed);
        JsonArray packs = new JsonArray();
        for (EncountersData.Pack pack : data(store).packs) {
            JsonObject item = new JsonObject();
            item.addProperty("numberOfViews", pack.views);
            item.addProperty("coins", pack.coins);
            packs.add(item);
        }
        JsonObject body = new JsonObject();
        body.add("photos", photos);
        body.add("packs", packs);
        return ApiReply.ok(body);
    }

    /**
     * AddToPhotolineRequest as RideOnPhotolineFragmentMediator fills it through
     * PhotolineController.rideOnPhotoline(mediator, photoId, views, message, cost): the photo id in
     * "userId", the pack's number of views in "photoId", the message in "effect". The pack's coins
     * come off the balance and the photo goes first on the photoline. Reply: AddToPhotolineResponse
     * {id, photoUrls, user, num}.
     */
    static ApiReply publishOnPhotoline(ApiCall call, StandInStore store, StandInStore.Account me) {
        JsonObject body = call.json();
        StandInStore.Photo photo = store.photo(ApiJson.integer(body, "userId", -1));
        int views = ApiJson.integer(body, "photoId", -1);
        EncountersData data = data(store);
        EncountersData.Pack pack = null;
        for (EncountersData.Pack candidate : data.packs) {
            if (candidate.views == views) {
                pack = candidate;
            }
        }
        if (photo == null || photo.ownerId != me.id || pack == null) {
            return ApiReply.v6Error(400, "request_invalid", "No such photo or pack");
        }
        if (me.balance < pack.coins) {
            return ApiReply.v6Error(402, "not_enough_coins", "Not enough coins");
        }
        me.balance -= pack.coins;
        EncountersData.Post post = data.post(me, photo.id, ApiJson.string(body, "effect"));
        JsonObject reply = new JsonObject();
        reply.addProperty("id", post.id);
        reply.add("photoUrls", ApiJson.photoUrls(photo));
        reply.add("user", ApiJson.profileV6(me, true));
        reply.addProperty("num", 1);
        return ApiReply.ok(reply);
    }

    // ---------- visitors

    private static long periodStart(String period) {
        long now = System.currentTimeMillis() / 1000;
        if ("day".equals(period)) {
            return now - 24 * 3600L;
        }
        if ("week".equals(period)) {
            return now - 7 * 24 * 3600L;
        }
        return now - 30 * 24 * 3600L;
    }

    /** The visits of me's profile in the period, newest first. */
    private static List<EncountersData.Visit> visitsOf(StandInStore store, StandInStore.Account me, String period) {
        List<EncountersData.Visit> result = new ArrayList<>();
        long start = periodStart(period);
        for (EncountersData.Visit visit : data(store).visits) {
            if (visit.ownerId == me.id && visit.time >= start) {
                result.add(0, visit);
            }
        }
        return result;
    }

    /**
     * HitListResponse {items: [HitListItem], statTotals {id, notWatched, day, week, month}, period}:
     * one item per visit, newest first, from offset, at most limit; its date long and short.
     */
    static ApiReply hitList(ApiCall call, StandInStore store, StandInStore.Account me) {
        String period = call.query("period") == null ? "month" : call.query("period");
        if (!Arrays.asList("day", "week", "month").contains(period)) {
            return ApiReply.v6Error(400, "request_invalid", "Unknown period " + period);
        }
        int offset = Math.max(0, call.queryInt("offset", 0));
        int limit = Math.max(0, call.queryInt("limit", 20));
        List<EncountersData.Visit> visits = visitsOf(store, me, period);
        JsonArray items = new JsonArray();
        for (EncountersData.Visit visit : visits.subList(Math.min(offset, visits.size()), Math.min(offset + limit, visits.size()))) {
            StandInStore.Account visitor = store.account(visit.visitorId);
            JsonObject user = new JsonObject();
            user.addProperty("anketaId", visitor.id);
            user.addProperty("login", visitor.login);
            user.addProperty("name", visitor.name);
            user.addProperty("age", String.valueOf(visitor.age()));
            user.addProperty("gender", visitor.gender);
            user.addProperty("locationName", visitor.city.name);
            user.addProperty("isInvisible", visitor.incognito);
            StandInStore.Photo photo = visitor.mainPhoto();
            user.addProperty("hasDefaultPhoto", photo == null);
            user.addProperty("photosCount", visitor.photos.size());
            if (photo != null) {
                user.add("photoUrls", ApiJson.photoUrls(photo));
                user.addProperty("photoUrl", ApiJson.photoUrl(photo, "square"));
            }
            user.add("statuses", ApiJson.statuses(visitor, false));
            JsonObject item = new JsonObject();
            item.add("user", user);
            item.addProperty("isNewHit", !visit.viewed);
            item.addProperty("isCountAvailable", true);
            item.addProperty("count", 1);
            item.addProperty("hitTypeString", visit.type);
            JsonObject texts = new JsonObject();
            texts.addProperty("cameFrom", cameFrom(visit.type));
            item.add("texts", texts);
            item.addProperty("lastHitTimestamp", visit.time);
            JsonObject dateTime = new JsonObject();
            dateTime.addProperty("dateVerbous", new java.text.SimpleDateFormat("d MMMM").format(new java.util.Date(visit.time * 1000)));
            dateTime.addProperty("dateVerbousShort", new java.text.SimpleDateFormat("d MMM").format(new java.util.Date(visit.time * 1000)));
            dateTime.addProperty("time", new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date(visit.time * 1000)));
            item.add("lastHitDateTime", dateTime);
            items.add(item);
        }
        int notWatched = 0;
        for (EncountersData.Visit visit : visitsOf(store, me, "month")) {
            if (!visit.viewed) {
                notWatched++;
            }
        }
        JsonObject totals = new JsonObject();
        totals.addProperty("id", me.id);
        totals.addProperty("notWatched", notWatched);
        totals.addProperty("day", visitsOf(store, me, "day").size());
        totals.addProperty("week", visitsOf(store, me, "week").size());
        totals.addProperty("month", visitsOf(store, me, "month").size());
        JsonObject body = new JsonObject();
        body.add("items", items);
        body.add("statTotals", totals);
        body.addProperty("period", period);
        return ApiReply.ok(body);
    }

    /** The line under a visitor's name: how the visitor came. */
    private static String cameFrom(String type) {
        switch (type) {
            case "search":
                return "Came from search";
            case "photolike":
                return "Liked your photo";
            case "photoline":
                return "Came from the photoline";
            case "favorites":
                return "Added you to favourites";
            default:
                return "Visited your profile";
        }
    }

    /**
     * HitListStatisticsResponse: the number of visits in the period per hit type, under the
     * response's names (search, messenger, photoline, photolike, favorites, ...).
     */
    static ApiReply hitListStatistics(ApiCall call, StandInStore store, StandInStore.Account me) {
        String[][] names = {
                {"search", "search"}, {"msg", "messenger"}, {"messenger", "messenger"}, {"present", "gifts"},
                {"direct", "direct"}, {"diary", "diary"}, {"photoline", "photoline"},
                {"featured_photolike", "elections_photolike"}, {"favorites", "favorites"},
                {"photolike", "photolike"}, {"top100", "rating"}, {"leader", "leader"},
                {"application", "application"}, {"mobile", "application"}};
        JsonObject body = new JsonObject();
        body.addProperty("id", me.id);
        for (String[] name : names) {
            body.addProperty(name[1], 0);
        }
        body.addProperty("hitlist", 0);
        for (EncountersData.Visit visit : visitsOf(store, me, call.query("period"))) {
            String field = "hitlist";
            for (String[] name : names) {
                if (name[0].equals(visit.type)) {
                    field = name[1];
                }
            }
            body.addProperty(field, body.get(field).getAsInt() + 1);
        }
        return ApiReply.ok(body);
    }

    /** HitListViewRequest {visitorAnketasIds}: the visits of those accounts are no longer new. */
    static ApiReply markHitsViewed(ApiCall call, StandInStore store, StandInStore.Account me) {
        JsonObject body = call.json();
        if (body == null || !body.has("visitorAnketasIds") || !body.get("visitorAnketasIds").isJsonArray()) {
            return ApiReply.v6Error(400, "request_invalid", "The visitors are missing");
        }
        List<Integer> ids = new ArrayList<>();
        body.getAsJsonArray("visitorAnketasIds").forEach(id -> ids.add(id.getAsInt()));
        for (EncountersData.Visit visit : data(store).visits) {
            if (visit.ownerId == me.id && ids.contains(visit.visitorId)) {
                visit.viewed = true;
            }
        }
        return ApiReply.ok();
    }
}
