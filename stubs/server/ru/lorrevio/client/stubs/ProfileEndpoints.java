/*
 * Keeps albums, photo texts, comments, gifts, incognito requests, import requests and form answers
 * in one ProfileData section of the store, and answers the Api5 and Api6 calls on them with fixed,
 * simplified behaviour. Photos themselves live in the account's own list. An album only names
 * photo ids, and a photo that no made album holds falls into the default album, whose id is the
 * owner's account id. Uploads keep no image bytes and imports fetch no links.
 */
package ru.lorrevio.client.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the profile and photo endpoints: albums (Api5 users/{id}/albums/ and their photos,
 * albums/new/, albums/, albums/{id}/edit/, albums/{id}/), photos (photos/{id}/edit/,
 * photos/{id}/, photos/move/, profile/main_photo/, photos/upload/), photo comments
 * (users/{id}/photos/{photoId}/comments/), received gifts and gift products (users/{id}/gifts/,
 * products/gift/, purchase/), incognito requests (incognito/{id}/outgoing-status/,
 * incognito/{id}/send/), profile edit forms (question_groups/, settings/{tag}/edit/,
 * settings/{tag}/), social photo import (photos/upload_from_social_networks/ and its
 * request_info/), and Api6 astrostar/horoscope/personal/ and messenger/folders/default/contacts/
 * (out of favourites). Listed before {@link ChatEndpoints}, so its album routes answer first; an
 * account's own photos that no other album holds make its default album, whose id is the account
 * id, as there.
 */
public final class ProfileEndpoints implements ApiArea {

    /** An album an account made; its photos are moved into it. */
    public static final class Album {
        public final long id;
        public final int ownerId;
        public String name;
        public String visibleState = "all";
        public boolean commentsAllowed = true;
        public final List<Long> photoIds = new ArrayList<>();

        Album(long id, int ownerId) {
            this.id = id;
            this.ownerId = ownerId;
        }
    }

    public static final class Comment {
        public final int id;
        public final int authorId;
        public final String text;

        Comment(int id, int authorId, String text) {
            this.id = id;
            this.authorId = authorId;
            this.text = text;
        }
    }

    public static final class Gift {
        public final int fromId;
        public final int toId;
        public final int productId;
        public final String comment;
        public final boolean hidden;

        Gift(int fromId, int toId, int productId, String comment, boolean hidden) {
            this.fromId = fromId;
            this.toId = toId;
            this.productId = productId;
            this.comment = comment;
            this.hidden = hidden;
        }
    }

    /** A social photo import: the photo links sent and the album they go to. */
    public static final class SocialImport {
        public final int id;
        public final int ownerId;
        public final long albumId;
        public final List<String> links = new ArrayList<>();
        /** The photos the import made, once reported done. */
        public final List<Long> photoIds = new ArrayList<>();
        public int statusRequests;
        /** Status requests still to be answered with HTTP 503 before any other answer. */
        public int unavailableReplies;

        SocialImport(int id, int ownerId, long albumId) {
            this.id = id;
            this.ownerId = ownerId;
            this.albumId = albumId;
        }
    }

    /** The profile part's data: a section of the store ({@code ProfileEndpoints.data(store)}). */
    public static final class ProfileData {
        private long nextAlbumId = 100000;
        private int nextCommentId = 1;
        private int nextImportId = 1;
        public final List<Album> albums = new ArrayList<>();
        public final Map<Long, String> photoNames = new HashMap<>();
        /** Names given to accounts' default albums. */
        public final Map<Integer, String> defaultAlbumNames = new HashMap<>();
        public final Map<Long, List<Comment>> comments = new HashMap<>();
        public final Set<String> incognitoRequests = new LinkedHashSet<>();
        public final List<Gift> gifts = new ArrayList<>();
        public final List<SocialImport> imports = new ArrayList<>();
        /** Answers of the edit forms: form tag, then field, then value. */
        public final Map<String, Map<String, String>> answers = new LinkedHashMap<>();

        public Album addAlbum(int ownerId, String name) {
            Album album = new Album(nextAlbumId++, ownerId);
            album.name = name;
            albums.add(album);
            return album;
        }

        public Album album(long id) {
            for (Album album : albums) {
                if (album.id == id) {
                    return album;
                }
            }
            return null;
        }

        public List<Album> albumsOf(int ownerId) {
            List<Album> result = new ArrayList<>();
            for (Album album : albums) {
                if (album.ownerId == ownerId) {
                    result.add(album);
                }
            }
            return result;
        }

        public Gift addGift(int fromId, int toId, int productId, String comment) {
            Gift gift = new Gift(fromId, toId, productId, comment, false);
            gifts.add(gift);
            return gift;
        }

        public Comment addComment(long photoId, int authorId, String text) {
            Comment comment = new Comment(nextCommentId++, authorId, text);
            comments.computeIfAbsent(photoId, id -> new ArrayList<>()).add(comment);
            return comment;
        }

        public List<Comment> commentsOf(long photoId) {
            return comments.computeIfAbsent(photoId, id -> new ArrayList<>());
        }

        /** The photos of the account's album: a made album's own, else those no made album holds. */
        public List<StandInStore.Photo> photosOf(StandInStore.Account owner, long albumId) {
            Album album = album(albumId);
            List<StandInStore.Photo> result = new ArrayList<>();
            for (StandInStore.Photo photo : owner.photos) {
                Album holder = holderOf(photo.id);
                if (album == null ? holder == null : album == holder) {
                    result.add(photo);
                }
            }
            return result;
        }

        public Album holderOf(long photoId) {
            for (Album album : albums) {
                if (album.photoIds.contains(photoId)) {
                    return album;
                }
            }
            return null;
        }

        public String answer(String tag, String field, String fallback) {
            Map<String, String> values = answers.get(tag);
            return values == null || !values.containsKey(field) ? fallback : values.get(field);
        }
    }

    public static ProfileData data(StandInStore store) {
        return store.section(ProfileData.class, ProfileData::new);
    }

    /** The gift products on sale: id, price in coins, icon. */
    static final int[][] GIFT_PRODUCTS = {{1, 10}, {2, 25}, {3, 50}};

    @Override
    public void register(ApiRoutes routes) {
        routes.api5SignedIn("GET", "users/{anketaId}/albums/", ProfileEndpoints::albums);
        routes.api5SignedIn("GET", "users/{anketaId}/albums/photos/", ProfileEndpoints::albumsWithPhotos);
        routes.api5SignedIn("GET", "users/{anketaId}/albums/{albumId}/photos/", ProfileEndpoints::albumPhotos);
        routes.api5SignedIn("GET", "albums/new/", ProfileEndpoints::newAlbumForm);
        routes.api5SignedIn("POST", "albums/", ProfileEndpoints::createAlbum);
        routes.api5SignedIn("GET", "albums/{albumId}/edit/", ProfileEndpoints::editAlbumForm);
        routes.api5SignedIn("PUT", "albums/{albumId}/", ProfileEndpoints::editAlbum);
        routes.api5SignedIn("DELETE", "albums/{albumId}/", ProfileEndpoints::deleteAlbum);
        routes.api5SignedIn("GET", "photos/upload/", ProfileEndpoints::uploadAddress);
        routes.api5SignedIn("POST", "photos/upload/", ProfileEndpoints::upload);
        routes.api5SignedIn("POST", "photos/move/", ProfileEndpoints::movePhotos);
        routes.api5SignedIn("GET", "photos/{photoId}/edit/", ProfileEndpoints::editPhotoForm);
        routes.api5SignedIn("PUT", "photos/{photoId}/", ProfileEndpoints::editPhoto);
        routes.api5SignedIn("DELETE", "photos/{photoId}/", ProfileEndpoints::deletePhoto);
        routes.api5SignedIn("POST", "profile/main_photo/", ProfileEndpoints::mainPhoto);
        routes.api5SignedIn("GET", "users/{anketaId}/photos/{photoId}/comments/", ProfileEndpoints::comments);
        routes.api5SignedIn("POST", "users/{anketaId}/photos/{photoId}/comments/", ProfileEndpoints::addComment);
        routes.api5SignedIn("DELETE", "users/{anketaId}/photos/{photoId}/comments/{commentId}/",
                ProfileEndpoints::deleteComment);
        routes.api5SignedIn("GET", "users/{anketaId}/gifts/", ProfileEndpoints::gifts);
        routes.api5SignedIn("GET", "products/gift/", ProfileEndpoints::giftProducts);
        routes.api5SignedIn("POST", "purchase/", ProfileEndpoints::purchaseGift);
        routes.api5SignedIn("GET", "incognito/{anketaId}/outgoing-status/", ProfileEndpoints::incognitoStatus);
        routes.api5SignedIn("POST", "incognito/{anketaId}/send/", ProfileEndpoints::incognitoRequest);
        routes.api5SignedIn("GET", "question_groups/", ProfileEndpoints::editForm);
        routes.api5SignedIn("PUT", "question_groups/", ProfileEndpoints::saveForm);
        routes.api5SignedIn("GET", "settings/{tag}/edit/", ProfileEndpoints::editForm);
        routes.api5SignedIn("PUT", "settings/{tag}/", ProfileEndpoints::saveForm);
        routes.api5SignedIn("POST", "photos/upload_from_social_networks/", ProfileEndpoints::socialImport);
        routes.api5SignedIn("POST", "photos/upload_from_social_networks/request_info/",
                ProfileEndpoints::socialImportStatus);
        routes.api6SignedIn("GET", "astrostar/horoscope/personal/", ProfileEndpoints::horoscope);
        routes.api6SignedIn("PUT", "messenger/folders/default/contacts/", ProfileEndpoints::unfavorite);
    }

    // ---------- albums

    /** GetAlbumsResponse: the default album, then the albums the owner made. */
    static ApiReply albums(ApiCall call, StandInStore store, StandInStore.Account me) {
        StandInStore.Account owner = owner(call, store);
        if (owner == null) {
            return ApiReply.v5Error(ApiReply.V5_PROFILE_NOT_FOUND, "No such profile");
        }
        ProfileData data = data(store);
        JsonArray albums = new JsonArray();
        albums.add(albumJson(data, owner, owner.id, false));
        for (Album album : data.albumsOf(owner.id)) {
            albums.add(albumJson(data, owner, album.id, false));
        }
        JsonObject body = new JsonObject();
        body.add("albums", albums);
        return ApiReply.ok(body);
    }

    /**
     * GetAlbumsResponse of albums/photos/: at most "limit" albums, the default one first, each with
     * its photos when "photos" is true. The owner gets all albums, another member only those that
     * hold photos.
     */
    static ApiReply albumsWithPhotos(ApiCall call, StandInStore store, StandInStore.Account me) {
        StandInStore.Account owner = owner(call, store);
        if (owner == null) {
            return ApiReply.v5Error(ApiReply.V5_PROFILE_NOT_FOUND, "No such profile");
        }
        ProfileData data = data(store);
        boolean photos = "true".equals(call.query("photos"));
        int limit = call.queryInt("limit", Integer.MAX_VALUE);
        List<Long> ids = new ArrayList<>();
        ids.add((long) owner.id);
        for (Album album : data.albumsOf(owner.id)) {
            ids.add(album.id);
        }
        JsonArray albums = new JsonArray();
        for (long id : ids) {
            if (albums.size() < limit && (owner.id == me.id || !data.photosOf(owner, id).isEmpty())) {
                albums.add(albumJson(data, owner, id, photos));
            }
        }
        JsonObject body = new JsonObject();
        body.add("albums", albums);
        return ApiReply.ok(body);
    }

    /** AlbumResponse: the album with its photos, a page of them. */
    static ApiReply albumPhotos(ApiCall call, StandInStore store, StandInStore.Account me) {
        StandInStore.Account owner = owner(call, store);
        long albumId = ApiCall.parseInt(call.pathParam("albumId"), -1);
        if (owner == null) {
            return ApiReply.v5Error(ApiReply.V5_PROFILE_NOT_FOUND, "No such profile");
        }
        ProfileData data = data(store);
        if (albumId != owner.id && data.album(albumId) == null) {
            return ApiReply.v5Error(-5, "No such album");
        }
        JsonObject album = albumJson(data, owner, albumId, true);
        int limit = call.queryInt("limit", 20);
        int offset = Math.max(0, call.queryInt("offset", 0));
        JsonArray page = new JsonArray();
        JsonArray all = album.getAsJsonArray("photos");
        for (int i = offset; i < all.size() && i < offset + limit; i++) {
            page.add(all.get(i));
        }
        album.add("photos", page);
        JsonObject body = new JsonObject();
        body.add("album", album);
        return ApiReply.ok(body);
    }

    /** model/api/v5/Album. */
    private static JsonObject albumJson(ProfileData data, StandInStore.Account owner, long albumId, boolean photos) {
        Album made = data.album(albumId);
        List<StandInStore.Photo> list = data.photosOf(owner, albumId);
        JsonObject album = new JsonObject();
        album.addProperty("id", albumId);
        album.addProperty("name", made == null ? data.defaultAlbumNames.getOrDefault(owner.id, "Photos") : made.name);
        album.addProperty("photoCounts", list.size());
        album.addProperty("default", made == null);
        album.addProperty("enable", true);
        album.addProperty("canDeleted", made != null);
        album.addProperty("commentState", made == null || made.commentsAllowed);
        album.addProperty("visibleState", made == null ? "all" : made.visibleState);
        if (!list.isEmpty()) {
            album.addProperty("coverUrl", ApiJson.photoUrl(list.get(0), "square"));
        }
        if (photos) {
            JsonArray array = new JsonArray();
            for (StandInStore.Photo photo : list) {
                array.add(photoJson(data, photo));
            }
            album.add("photos", array);
        }
        return album;
    }

    private static JsonObject photoJson(ProfileData data, StandInStore.Photo photo) {
        JsonObject json = ApiJson.photoV5(photo);
        json.addProperty("name", data.photoNames.getOrDefault(photo.id, ""));
        json.addProperty("commentsCount", data.commentsOf(photo.id).size());
        // Every photo built through this method is reported approved; nothing here keeps a
        // moderation state.
        json.addProperty("status", "approved");
        return json;
    }

    /** The album form: name (its description tells the name's rule), who sees it, whether comments are allowed. */
    private static JsonObject albumForm(Album album) {
        JsonObject visibility = ApiJson.field("SingleSelect", "visibleState", "Who can see it",
                album == null ? "all" : album.visibleState);
        ApiJson.variant(visibility, "all", "Everyone");
        ApiJson.variant(visibility, "favorites", "Favourites only");
        ApiJson.variant(visibility, "nobody", "Nobody");
        JsonObject comments = ApiJson.field("Switcher", "commentState", "Allow comments", null);
        comments.addProperty("value", album == null || album.commentsAllowed);
        JsonObject name = ApiJson.field("Text", "name", "Album name", album == null ? "" : album.name);
        name.addProperty("desc", "An album name is 1 to 24 characters long");
        JsonObject body = new JsonObject();
        body.add("formBuilder", ApiJson.form(ApiJson.block("album", "Album", name, visibility, comments)));
        return body;
    }

    static ApiReply newAlbumForm(ApiCall call, StandInStore store, StandInStore.Account me) {
        return ApiReply.ok(albumForm(null));
    }

    static ApiReply editAlbumForm(ApiCall call, StandInStore store, StandInStore.Account me) {
        if (isDefaultAlbum(call, me)) {
            Album named = new Album(me.id, me.id);
            named.name = data(store).defaultAlbumNames.getOrDefault(me.id, "Photos");
            return ApiReply.ok(albumForm(named));
        }
        Album album = ownAlbum(call, store, me);
        return album == null ? ApiReply.v5Error(-5, "No such album") : ApiReply.ok(albumForm(album));
    }

    /** The filled album form {"album": {name, visibleState, commentState}}: a new album. */
    static ApiReply createAlbum(ApiCall call, StandInStore store, StandInStore.Account me) {
        JsonObject values = block(call.json(), "album");
        String name = ApiJson.string(values, "name");
        if (name == null || name.trim().isEmpty()) {
            return formError("name", "Enter the album name", albumForm(null));
        }
        Album album = data(store).addAlbum(me.id, name.trim());
        apply(album, values);
        JsonObject body = new JsonObject();
        body.add("album", albumJson(data(store), me, album.id, false));
        body.addProperty("message", "Album created");
        return ApiReply.ok(body);
    }

    /** Edits an album; the default album only takes a name. */
    static ApiReply editAlbum(ApiCall call, StandInStore store, StandInStore.Account me) {
        if (isDefaultAlbum(call, me)) {
            String name = ApiJson.string(block(call.json(), "album"), "name");
            if (name == null || name.trim().isEmpty()) {
                return ApiReply.v5Error(-5, "Enter the album name");
            }
            data(store).defaultAlbumNames.put(me.id, name.trim());
            return message("Album saved");
        }
        Album album = ownAlbum(call, store, me);
        if (album == null) {
            return ApiReply.v5Error(-5, "No such album");
        }
        JsonObject values = block(call.json(), "album");
        String name = ApiJson.string(values, "name");
        if (name != null && name.trim().isEmpty()) {
            return formError("name", "Enter the album name", albumForm(album));
        }
        if (name != null) {
            album.name = name.trim();
        }
        apply(album, values);
        return message("Album saved");
    }

    /** Deletes the album with its photos. */
    static ApiReply deleteAlbum(ApiCall call, StandInStore store, StandInStore.Account me) {
        Album album = ownAlbum(call, store, me);
        if (album == null) {
            return ApiReply.v5Error(-5, "No such album");
        }
        me.photos.removeIf(photo -> album.photoIds.contains(photo.id));
        data(store).albums.remove(album);
        return message("Album deleted");
    }

    private static void apply(Album album, JsonObject values) {
        String visibleState = ApiJson.string(values, "visibleState");
        if (visibleState != null) {
            album.visibleState = visibleState;
        }
        if (values != null && values.has("commentState")) {
            album.commentsAllowed = ApiJson.bool(values, "commentState", true);
        }
    }

    // ---------- photos

    static ApiReply uploadAddress(ApiCall call, StandInStore store, StandInStore.Account me) {
        // Replies with an empty success body, so no upload address or limits are handed out here.
        return ApiReply.ok();
    }

    /** A multipart "image" into albumId (the default album when it names none of mine). */
    static ApiReply upload(ApiCall call, StandInStore store, StandInStore.Account me) {
        // Only the presence of bytes is checked. The image itself is never read or kept; the new
        // photo is just a store record for the account.
        if (call.body == null || call.body.length == 0) {
            return ApiReply.v5Error(-5, "No photo sent");
        }
        StandInStore.Photo photo = store.addPhoto(me);
        Album album = data(store).album(call.queryLong("albumId", -1));
        if (album != null && album.ownerId == me.id) {
            album.photoIds.add(photo.id);
        }
        JsonObject body = new JsonObject();
        body.add("photo", photoJson(data(store), photo));
        body.addProperty("message", "Photo uploaded");
        return ApiReply.ok(body);
    }

    /** PhotoIdsRequest {"photoIds": [...], "albumId"}: my photos into my album (or the default one). */
    static ApiReply movePhotos(ApiCall call, StandInStore store, StandInStore.Account me) {
        JsonObject request = call.json();
        long albumId = request.has("albumId") ? request.get("albumId").getAsLong() : -1;
        ProfileData data = data(store);
        Album target = data.album(albumId);
        if (albumId != me.id && (target == null || target.ownerId != me.id)) {
            return ApiReply.v5Error(-5, "No such album");
        }
        JsonElement ids = request.get("photoIds");
        if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) {
            return ApiReply.v5Error(-5, "No photos to move");
        }
        for (JsonElement id : ids.getAsJsonArray()) {
            StandInStore.Photo photo = ownPhoto(store, me, id.getAsLong());
            if (photo == null) {
                return ApiReply.v5Error(-5, "No such photo");
            }
            Album holder = data.holderOf(photo.id);
            if (holder != null) {
                holder.photoIds.remove(photo.id);
            }
            if (target != null) {
                target.photoIds.add(photo.id);
            }
        }
        return message("Photos moved");
    }

    static ApiReply editPhotoForm(ApiCall call, StandInStore store, StandInStore.Account me) {
        StandInStore.Photo photo = ownPhoto(store, me, call.pathParam("photoId"));
        if (photo == null) {
            return ApiReply.v5Error(-5, "No such photo");
        }
        JsonObject body = new JsonObject();
        body.add("formBuilder", ApiJson.form(ApiJson.block("photo", "Photo",
                ApiJson.field("Text", "name", "Text", data(store).photoNames.getOrDefault(photo.id, "")))));
        return ApiReply.ok(body);
    }

    /** The filled photo form {"photo": {"name"}}: the photo's text. */
    static ApiReply editPhoto(ApiCall call, StandInStore store, StandInStore.Account me) {
        StandInStore.Photo photo = ownPhoto(store, me, call.pathParam("photoId"));
        if (photo == null) {
            return ApiReply.v5Error(-5, "No such photo");
        }
        String name = ApiJson.string(block(call.json(), "photo"), "name");
        data(store).photoNames.put(photo.id, name == null ? "" : name);
        return message("Photo saved");
    }

    static ApiReply deletePhoto(ApiCall call, StandInStore store, StandInStore.Account me) {
        StandInStore.Photo photo = ownPhoto(store, me, call.pathParam("photoId"));
        if (photo == null) {
            return ApiReply.v5Error(-5, "No such photo");
        }
        me.photos.remove(photo);
        Album holder = data(store).holderOf(photo.id);
        if (holder != null) {
            holder.photoIds.remove(photo.id);
        }
        return message("Photo deleted");
    }

    /** With ?photoId: that photo of mine becomes the main one; with a multipart image: a new main photo. */
    static ApiReply mainPhoto(ApiCall call, StandInStore store, StandInStore.Account me) {
        String photoId = call.query("photoId");
        StandInStore.Photo photo;
        if (photoId != null) {
            photo = ownPhoto(store, me, photoId);
            if (photo == null) {
                return ApiReply.v5Error(-5, "No such photo");
            }
            me.photos.remove(photo);
        } else if (call.body != null && call.body.length > 0) {
            // As in upload, the sent image is not kept: a new store photo is made, then moved to
            // the front of the list, since the first photo is the main one.
            photo = store.addPhoto(me);
            me.photos.remove(photo);
        } else {
            return ApiReply.v5Error(-5, "No photo sent");
        }
        me.photos.add(0, photo);
        JsonObject body = new JsonObject();
        body.add("photo", photoJson(data(store), photo));
        body.addProperty("message", "Main photo changed");
        return ApiReply.ok(body);
    }

    // ---------- comments

    /** GetPhotoCommentsResponse: the photo's comments and whether a new one may be written. */
    static ApiReply comments(ApiCall call, StandInStore store, StandInStore.Account me) {
        StandInStore.Photo photo = store.photo(ApiCall.parseInt(call.pathParam("photoId"), -1));
        if (photo == null || !photoOfOwner(store, call, photo)) {
            return ApiReply.v5Error(-5, "No such photo");
        }
        ProfileData data = data(store);
        JsonArray comments = new JsonArray();
        for (Comment comment : data.commentsOf(photo.id)) {
            comments.add(commentJson(store, me, photo, comment));
        }
        JsonObject body = new JsonObject();
        body.add("comments", comments);
        body.addProperty("totalCount", comments.size());
        body.add("newCommentsState", commentsState(data, photo));
        return ApiReply.ok(body);
    }

    /** AddCommentRequest {"comment"}: CommentResponse with the new comment. */
    static ApiReply addComment(ApiCall call, StandInStore store, StandInStore.Account me) {
        StandInStore.Photo photo = store.photo(ApiCall.parseInt(call.pathParam("photoId"), -1));
        if (photo == null || !photoOfOwner(store, call, photo)) {
            return ApiReply.v5Error(-5, "No such photo");
        }
        ProfileData data = data(store);
        Album holder = data.holderOf(photo.id);
        if (holder != null && !holder.commentsAllowed) {
            return ApiReply.v5Error(-5, "Comments are turned off for this photo");
        }
        String text = call.jsonString("comment");
        if (text == null || text.trim().isEmpty()) {
            return ApiReply.v5Error(-5, "The comment is empty");
        }
        Comment comment = data.addComment(photo.id, me.id, text.trim());
        JsonObject body = new JsonObject();
        body.add("comment", commentJson(store, me, photo, comment));
        body.add("newCommentsState", commentsState(data, photo));
        return ApiReply.ok(body);
    }

    /** Deletes a comment its author or the photo's owner may delete. */
    static ApiReply deleteComment(ApiCall call, StandInStore store, StandInStore.Account me) {
        StandInStore.Photo photo = store.photo(ApiCall.parseInt(call.pathParam("photoId"), -1));
        int commentId = ApiCall.parseInt(call.pathParam("commentId"), -1);
        if (photo == null) {
            return ApiReply.v5Error(-5, "No such photo");
        }
        List<Comment> comments = data(store).commentsOf(photo.id);
        for (Comment comment : comments) {
            if (comment.id == commentId) {
                if (comment.authorId != me.id && photo.ownerId != me.id) {
                    return ApiReply.v5Error(-5, "This comment can't be deleted");
                }
                comments.remove(comment);
                return message("Comment deleted");
            }
        }
        return ApiReply.v5Error(-5, "No such comment");
    }

    /** model/api/v5/Comment. */
    private static JsonObject commentJson(StandInStore store, StandInStore.Account me, StandInStore.Photo photo,
                                          Comment comment) {
        JsonObject json = new JsonObject();
        json.addProperty("id", comment.id);
        json.addProperty("text", comment.text);
        // Every comment carries the same fixed creation time, not the moment it was added.
        json.addProperty("created", "2024-01-01 12:00:00");
        json.addProperty("isDeletable", comment.authorId == me.id || photo.ownerId == me.id);
        StandInStore.Account author = store.account(comment.authorId);
        if (author != null) {
            json.add("user", ApiJson.miniProfile(author));
        }
        return json;
    }

    /** model/NewCommentsState. */
    private static JsonObject commentsState(ProfileData data, StandInStore.Photo photo) {
        Album holder = data.holderOf(photo.id);
        boolean allowed = holder == null || holder.commentsAllowed;
        JsonObject state = new JsonObject();
        state.addProperty("allowed", allowed);
        state.addProperty("restrictReasonKey", allowed ? "" : "off");
        state.addProperty("restrictReasonText", allowed ? "" : "Comments are turned off for this photo");
        return state;
    }

    // ---------- gifts

    /** GetGiftsResponse: the gifts the account received, newest first. */
    static ApiReply gifts(ApiCall call, StandInStore store, StandInStore.Account me) {
        StandInStore.Account owner = owner(call, store);
        if (owner == null) {
            return ApiReply.v5Error(ApiReply.V5_PROFILE_NOT_FOUND, "No such profile");
        }
        List<Gift> received = new ArrayList<>();
        for (Gift gift : data(store).gifts) {
            if (gift.toId == owner.id) {
                received.add(0, gift);
            }
        }
        JsonArray list = new JsonArray();
        int limit = call.queryInt("limit", 20);
        int offset = Math.max(0, call.queryInt("offset", 0));
        for (int i = offset; i < received.size() && i < offset + limit; i++) {
            Gift gift = received.get(i);
            JsonObject json = new JsonObject();
            json.addProperty("id", gift.productId);
            json.addProperty("comment", gift.comment);
            json.addProperty("imageName", "gift" + gift.productId);
            json.addProperty("isAuthorHidden", gift.hidden);
            json.addProperty("isItMyGift", gift.fromId == me.id);
            StandInStore.Account sender = store.account(gift.fromId);
            if (sender != null && (!gift.hidden || gift.fromId == me.id)) {
                json.add("user", ApiJson.miniProfile(sender));
            }
            list.add(json);
        }
        JsonObject gifts = new JsonObject();
        gifts.addProperty("totalCount", received.size());
        gifts.add("gifts", list);
        gifts.add("urlFormats", new JsonArray());
        JsonObject body = new JsonObject();
        body.add("anketa", ApiJson.profileV5(owner, true));
        body.add("gifts", gifts);
        return ApiReply.ok(body);
    }

    /** GetGiftsProductsResponse: the gifts on sale, priced in coins. */
    static ApiReply giftProducts(ApiCall call, StandInStore store, StandInStore.Account me) {
        JsonArray products = new JsonArray();
        for (int[] product : GIFT_PRODUCTS) {
            JsonObject json = new JsonObject();
            json.addProperty("id", product[0]);
            json.addProperty("type", "gift");
            json.addProperty("coins", product[1]);
            json.addProperty("icon", "gift" + product[0]);
            json.addProperty("groupName", "Gifts");
            json.addProperty("groupId", 1);
            json.addProperty("quantity", 1);
            products.add(json);
        }
        JsonObject body = new JsonObject();
        body.add("products", products);
        body.add("urlFormats", new JsonArray());
        return ApiReply.ok(body);
    }

    /**
     * PurchaseGiftRequest {"product": {id, coins, comment, hide}, "method", "anketaId"}: paid from
     * the coin balance; a balance too small leaves the gift unpaid.
     */
    static ApiReply purchaseGift(ApiCall call, StandInStore store, StandInStore.Account me) {
        JsonObject request = call.json();
        JsonObject product = request.has("product") && request.get("product").isJsonObject()
                ? request.getAsJsonObject("product") : null;
        StandInStore.Account to = store.account(ApiJson.integer(request, "anketaId", -1));
        if (product == null || to == null) {
            return ApiReply.v5Error(-5, "The purchase is incomplete");
        }
        int productId = ApiJson.integer(product, "id", -1);
        int price = -1;
        for (int[] known : GIFT_PRODUCTS) {
            if (known[0] == productId) {
                price = known[1];
            }
        }
        if (price < 0) {
            return ApiReply.v5Error(-5, "No such gift");
        }
        if (me.balance < price) {
            return ApiReply.v5Error(-5, "Not enough coins");
        }
        me.balance -= price;
        String comment = ApiJson.string(product, "comment");
        data(store).gifts.add(new Gift(me.id, to.id, productId, comment == null ? "" : comment,
                ApiJson.bool(product, "hide", false)));
        // The reply echoes the posted product with the stored price. The "method" field is never
        // read: payment always comes from the coin balance.
        product.addProperty("type", "gift");
        product.addProperty("coins", price);
        JsonObject body = new JsonObject();
        body.add("product", product);
        body.addProperty("message", "Gift sent to " + to.name);
        return ApiReply.ok(body);
    }

    // ---------- incognito requests, favourites, horoscope

    static ApiReply incognitoStatus(ApiCall call, StandInStore store, StandInStore.Account me) {
        StandInStore.Account owner = owner(call, store);
        if (owner == null) {
            return ApiReply.v5Error(ApiReply.V5_PROFILE_NOT_FOUND, "No such profile");
        }
        boolean sent = data(store).incognitoRequests.contains(me.id + ":" + owner.id);
        JsonObject body = new JsonObject();
        // Nothing in this class ever approves or declines a request, so a sent request stays
        // pending, and an unsent one reports all four flags false.
        body.addProperty("isApproved", false);
        body.addProperty("isDeclined", false);
        body.addProperty("isPending", sent);
        body.addProperty("isSent", sent);
        return ApiReply.ok(body);
    }

    /** Asks an account in incognito mode to show its profile: the request lands in our chat. */
    static ApiReply incognitoRequest(ApiCall call, StandInStore store, StandInStore.Account me) {
        StandInStore.Account owner = owner(call, store);
        if (owner == null || owner.id == me.id) {
            return ApiReply.v5Error(ApiReply.V5_PROFILE_NOT_FOUND, "No such profile");
        }
        if (!data(store).incognitoRequests.add(me.id + ":" + owner.id)) {
            return ApiReply.v5Error(-5, "The request has already been sent");
        }
        JsonObject options = new JsonObject();
        options.addProperty("needApprove", true);
        ChatEndpoints.data(store).send(me.id, owner.id, "IncognitoRequest", "May I see your photos?", options);
        return message("Request sent");
    }

    /** MoveAnketaToFolderRequest {"targetAnketaId"}: the contact leaves favourites. */
    static ApiReply unfavorite(ApiCall call, StandInStore store, StandInStore.Account me) {
        StandInStore.Account other = store.account(ApiJson.integer(call.json(), "targetAnketaId", -1));
        if (other == null) {
            return ApiReply.v6Error(404, "not_found", "No such profile");
        }
        ChatEndpoints.data(store).contact(me.id, other.id).folderId = ChatEndpoints.FOLDER_ALL;
        return ApiReply.ok();
    }

    private static final String[] SIGNS = {"capricorn", "aquarius", "pisces", "aries", "taurus", "gemini",
            "cancer", "leo", "virgo", "libra", "scorpio", "sagittarius"};

    /** HoroscopePersonalPromoResponse: the account as recipient, with its sign. */
    static ApiReply horoscope(ApiCall call, StandInStore store, StandInStore.Account me) {
        JsonObject recipient = new JsonObject();
        recipient.addProperty("name", me.name);
        recipient.addProperty("gender", me.gender);
        recipient.addProperty("age", me.age());
        recipient.addProperty("birthDate", me.birth.toString());
        JsonObject sign = new JsonObject();
        // The sign follows the birth month alone, with no regard to the day: month 1 gives
        // capricorn and month 12 gives sagittarius.
        sign.addProperty("code", SIGNS[me.birth.getMonthValue() - 1]);
        recipient.add("sign", sign);
        JsonObject body = new JsonObject();
        body.add("recipient", recipient);
        // The preview text is fixed and the same for every account.
        body.addProperty("previewText", "A good week for meeting people.");
        return ApiReply.ok(body);
    }

    // ---------- profile edit forms

    /** The fields of each edit form: tag, then field, input type, label. */
    private static final String[][] FORM_FIELDS = {
            {"personal", "name", "Text", "Name"},
            {"aboutme", "greeting", "TextArea", "Greeting"},
            {"familiarity", "target", "Text", "Who I am looking for"},
            {"type", "height", "Text", "Height"},
            {"type", "weight", "Text", "Weight"},
            {"favour", "likes", "Text", "What I like"},
    };

    /** FormBuilderResponse: the edit form of the tag (question_groups/?tag= or settings/{tag}/edit/). */
    static ApiReply editForm(ApiCall call, StandInStore store, StandInStore.Account me) {
        String tag = call.pathParam("tag") != null ? call.pathParam("tag") : call.query("tag");
        JsonObject form = editFormJson(data(store), me, tag);
        if (form == null) {
            return ApiReply.v5Error(-5, "No such form");
        }
        JsonObject body = new JsonObject();
        body.add("formBuilder", form);
        return ApiReply.ok(body);
    }

    /** The filled form {tag: {field: value}}: the answers are kept; a blank name is refused. */
    static ApiReply saveForm(ApiCall call, StandInStore store, StandInStore.Account me) {
        String tag = call.pathParam("tag") != null ? call.pathParam("tag") : call.query("tag");
        ProfileData data = data(store);
        if (editFormJson(data, me, tag) == null) {
            return ApiReply.v5Error(-5, "No such form");
        }
        JsonObject values = block(call.json(), tag);
        if (values == null) {
            return ApiReply.v5Error(-5, "The form is empty");
        }
        if ("personal".equals(tag)) {
            String name = ApiJson.string(values, "name");
            if (name == null || name.trim().isEmpty()) {
                return formError("name", "Enter your name", wrapForm(editFormJson(data, me, tag)));
            }
            me.name = name.trim();
        }
        Map<String, String> answers = data.answers.computeIfAbsent(tag, t -> new LinkedHashMap<>());
        for (Map.Entry<String, JsonElement> value : values.entrySet()) {
            answers.put(value.getKey(), ApiJson.asText(value.getValue()));
        }
        return message("Saved");
    }

    private static JsonObject editFormJson(ProfileData data, StandInStore.Account me, String tag) {
        List<JsonObject> fields = new ArrayList<>();
        for (String[] field : FORM_FIELDS) {
            if (field[0].equals(tag)) {
                String fallback = "name".equals(field[1]) ? me.name : "";
                fields.add(ApiJson.field(field[2], field[1], field[3], data.answer(tag, field[1], fallback)));
            }
        }
        return fields.isEmpty() ? null
                : ApiJson.form(ApiJson.block(tag, tag, fields.toArray(new JsonObject[0])));
    }

    // ---------- social photo import

    /** UploadSocialPhotosRequest {"photos": [{id, link}], "albumId"}: an import request. */
    static ApiReply socialImport(ApiCall call, StandInStore store, StandInStore.Account me) {
        JsonObject request = call.json();
        JsonElement photos = request.get("photos");
        if (photos == null || !photos.isJsonArray() || photos.getAsJsonArray().size() == 0) {
            return ApiReply.v5Error(-5, "No photos to import");
        }
        ProfileData data = data(store);
        long albumId = ApiCall.parseInt(ApiJson.string(request, "albumId"), -1);
        // The links are only stored and never fetched. Photos for them are made later, by the
        // status requests below.
        SocialImport imported = new SocialImport(data.nextImportId++, me.id, albumId);
        for (JsonElement photo : photos.getAsJsonArray()) {
            String link = ApiJson.string(photo.getAsJsonObject(), "link");
            if (link == null || link.isEmpty()) {
                return ApiReply.v5Error(-5, "A photo has no link");
            }
            imported.links.add(link);
        }
        data.imports.add(imported);
        JsonObject body = new JsonObject();
        body.addProperty("requestId", imported.id);
        return ApiReply.ok(body);
    }

    /**
     * UploadSocialPhotosStatusRequest {"requestId"}: the first answer reports the import in
     * progress; the next ones report it done, the photos added to the album (links to photos).
     */
    static ApiReply socialImportStatus(ApiCall call, StandInStore store, StandInStore.Account me) {
        int requestId = ApiJson.integer(call.json(), "requestId", -1);
        ProfileData data = data(store);
        SocialImport imported = null;
        for (SocialImport candidate : data.imports) {
            if (candidate.id == requestId && candidate.ownerId == me.id) {
                imported = candidate;
            }
        }
        if (imported == null) {
            return ApiReply.v5Error(-5, "No such request");
        }
        if (imported.unavailableReplies > 0) {
            imported.unavailableReplies--;
            return ApiReply.raw(503, "Service unavailable".getBytes(), "text/plain");
        }
        imported.statusRequests++;
        // Readiness is decided by count: the first counted status request answers in progress, and
        // the second and later answer done. The first done answer makes one store photo per link
        // and adds it to the album when the album is mine. Later answers reuse photoIds, so
        // repeated polls return the same photos rather than new ones.
        boolean done = imported.statusRequests > 1;
        JsonObject uploaded = new JsonObject();
        if (done) {
            Album album = data.album(imported.albumId);
            for (int i = 0; i < imported.links.size(); i++) {
                StandInStore.Photo photo;
                if (imported.photoIds.size() <= i) {
                    photo = store.addPhoto(me);
                    imported.photoIds.add(photo.id);
                    if (album != null && album.ownerId == me.id) {
                        album.photoIds.add(photo.id);
                    }
                } else {
                    photo = store.photo(imported.photoIds.get(i));
                }
                uploaded.add(imported.links.get(i), ApiJson.photoV5(photo));
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("requestId", imported.id);
        body.addProperty("inProgress", !done);
        body.addProperty("totalImagesCount", imported.links.size());
        body.addProperty("processedImagesCount", done ? imported.links.size() : 0);
        body.add("uploadedImages", uploaded);
        body.add("notUploadedImages", new JsonObject());
        return ApiReply.ok(body);
    }

    // ---------- helpers

    private static StandInStore.Account owner(ApiCall call, StandInStore store) {
        return store.account(ApiCall.parseInt(call.pathParam("anketaId"), -1));
    }

    private static boolean photoOfOwner(StandInStore store, ApiCall call, StandInStore.Photo photo) {
        StandInStore.Account owner = owner(call, store);
        return owner != null && owner.photos.contains(photo);
    }

    private static StandInStore.Photo ownPhoto(StandInStore store, StandInStore.Account me, Object id) {
        StandInStore.Photo photo;
        try {
            photo = store.photo(Long.parseLong(String.valueOf(id)));
        } catch (NumberFormatException e) {
            return null;
        }
        return photo != null && me.photos.contains(photo) ? photo : null;
    }

    private static boolean isDefaultAlbum(ApiCall call, StandInStore.Account me) {
        return ApiCall.parseInt(call.pathParam("albumId"), -1) == me.id;
    }

    private static Album ownAlbum(ApiCall call, StandInStore store, StandInStore.Account me) {
        Album album = data(store).album(ApiCall.parseInt(call.pathParam("albumId"), -1));
        return album != null && album.ownerId == me.id ? album : null;
    }

    /** The values of one block of a posted form ({blockField: {field: value}}), or null. */
    static JsonObject block(JsonObject form, String field) {
        JsonElement values = form == null ? null : form.get(field);
        return values != null && values.isJsonObject() ? values.getAsJsonObject() : null;
    }

    static JsonObject wrapForm(JsonObject form) {
        JsonObject body = new JsonObject();
        body.add("formBuilder", form);
        return body;
    }

    /** The form sent back with the field's error, as the API refuses a form. */
    static ApiReply formError(String field, String error, JsonObject formBody) {
        for (JsonElement item : ApiJson.fields(formBody.getAsJsonObject("formBuilder"))) {
            if (field.equals(ApiJson.string(item.getAsJsonObject(), "field"))) {
                item.getAsJsonObject().addProperty("error", error);
            }
        }
        formBody.addProperty("message", error);
        return ApiReply.ok(formBody);
    }

    /** An Api5 success with the text the app shows (RetrofitResponseApi5 "message"). */
    static ApiReply message(String text) {
        JsonObject body = new JsonObject();
        body.addProperty("message", text);
        return ApiReply.ok(body);
    }
}
