package ru.lorrevio.client.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the service's messenger: folders, contacts, the match bar, conversations and
 * what is sent in them (text, stickers, places, attached photos), incognito requests, favourites
 * and the ignore list, complaints and the support chat's tickets. The data lives in
 * {@link ChatData}, a section of the store that a test may fill and read back.
 *
 * <p>Api5: folders/, folders/{id}/, folders/{id}/contacts/, contacts/all/, contacts/move/,
 * contacts/ignore/, contacts/ (DELETE), contacts/stickers/, users/{id}/ (the profile),
 * users/{id}/chat/, users/{id}/post/, users/{id}/sticker/, users/{id}/locate/,
 * users/{id}/photoMessage/, users/{id}/favorite/, users/{id}/ignore/,
 * incognito/{id}/approve|decline/, users/albumAttach/photos/, users/{id}/albums/ and
 * users/{id}/albums/{albumId}/photos/. Api6: matchbar/, matchbar/viewMatch/,
 * messenger/contacts/{id}/messages/ (DELETE), complaints/state_with_general_causes/{id}/{type}/,
 * complaints/general_causes/{id}/{type}/{entity}/, add_complaint/, support/openTicket/ and
 * support/rateCurrentTicket/.
 */
public final class ChatEndpoints implements ApiArea {

    /** The system folders every account has, with the icon names the app tells them by. */
    public static final int FOLDER_ALL = 1;
    public static final int FOLDER_FAVORITE = 2;
    public static final int FOLDER_IGNORED = 3;

    /** Key of a chat that the support service closed until a ticket is opened / rated. */
    public static final String TICKET_OPENING_REQUIRED = "ticket_opening_required";
    public static final String TICKET_RATING_REQUIRED = "ticket_rating_required";

    /** A folder an account made. */
    public static final class Folder {
        public final int id;
        public final int ownerId;
        public final String name;

        Folder(int id, int ownerId, String name) {
            this.id = id;
            this.ownerId = ownerId;
            this.name = name;
        }
    }

    /** One account's entry for a conversation partner. */
    public static final class Contact {
        public final int id;
        public final int ownerId;
        public final int otherId;
        public int folderId = FOLDER_ALL;
        /** A chat block (e.g. "not_in_filter", {@link #TICKET_OPENING_REQUIRED}) and its text. */
        public String blockedKey;
        public String blockedReason;

        Contact(int id, int ownerId, int otherId) {
            this.id = id;
            this.ownerId = ownerId;
            this.otherId = otherId;
        }
    }

    /** One message of a conversation. */
    public static final class Message {
        public final int id;
        public final int fromId;
        public final int toId;
        /** The type as IMessage.MessageType serializes it: "Message", "Sticker", ... */
        public final String type;
        public final String text;
        public final long created;
        public final JsonObject options;
        public boolean unread = true;

        Message(int id, int fromId, int toId, String type, String text, long created, JsonObject options) {
            this.id = id;
            this.fromId = fromId;
            this.toId = toId;
            this.type = type;
            this.text = text;
            this.created = created;
            this.options = options;
        }
    }

    /** A complaint an account made about another. */
    public static final class Complaint {
        public final int fromId;
        public final int aboutId;
        public final int cause;

        Complaint(int fromId, int aboutId, int cause) {
            this.fromId = fromId;
            this.aboutId = aboutId;
            this.cause = cause;
        }
    }

    /** The messenger's data: a section of the store ({@code ChatEndpoints.data(store)}). */
    public static final class ChatData {
        private int nextContactId = 1;
        private int nextMessageId = 1;
        private int nextFolderId = 100;
        private final Map<Integer, Map<Integer, Contact>> contacts = new LinkedHashMap<>();
        private final List<Folder> folders = new ArrayList<>();
        private final List<Message> messages = new ArrayList<>();
        private final Set<String> viewedMatches = new LinkedHashSet<>();
        public final List<Complaint> complaints = new ArrayList<>();
        /** Ratings given to support tickets, by the account that rated. */
        public final Map<Integer, Integer> ticketRatings = new LinkedHashMap<>();
        /** The account that answers in the support chat. */
        public int supportId = StandInStore.SUPPORT_ID;

        /** The owner's entry for the other account, made on first use. */
        public Contact contact(int ownerId, int otherId) {
            Map<Integer, Contact> mine = contacts.computeIfAbsent(ownerId, id -> new LinkedHashMap<>());
            Contact contact = mine.get(otherId);
            if (contact == null) {
                contact = new Contact(nextContactId++, ownerId, otherId);
                mine.put(otherId, contact);
            }
            return contact;
        }

        /** The owner's entry for the other account, or null. */
        public Contact findContact(int ownerId, int otherId) {
            Map<Integer, Contact> mine = contacts.get(ownerId);
            return mine == null ? null : mine.get(otherId);
        }

        Contact contactById(int ownerId, int contactId) {
            for (Contact contact : contactsOf(ownerId)) {
                if (contact.id == contactId) {
                    return contact;
                }
            }
            return null;
        }

        /** The owner's contacts, newest conversation first. */
        public List<Contact> contactsOf(int ownerId) {
            List<Contact> result = new ArrayList<>();
            Map<Integer, Contact> mine = contacts.get(ownerId);
            if (mine != null) {
                result.addAll(mine.values());
            }
            result.sort((a, b) -> Long.compare(lastMessageTime(b), lastMessageTime(a)));
            return result;
        }

        void deleteContact(Contact contact) {
            Map<Integer, Contact> mine = contacts.get(contact.ownerId);
            if (mine != null) {
                mine.remove(contact.otherId);
            }
            messages.removeIf(m -> m.fromId == contact.ownerId && m.toId == contact.otherId
                    || m.fromId == contact.otherId && m.toId == contact.ownerId);
        }

        public Folder addFolder(int ownerId, String name) {
            Folder folder = new Folder(nextFolderId++, ownerId, name);
            folders.add(folder);
            return folder;
        }

        public List<Folder> foldersOf(int ownerId) {
            List<Folder> result = new ArrayList<>();
            for (Folder folder : folders) {
                if (folder.ownerId == ownerId) {
                    result.add(folder);
                }
            }
            return result;
        }

        /** Adds a message and puts the conversation into both accounts' contacts. */
        public Message send(int fromId, int toId, String type, String text, JsonObject options) {
            Message message = new Message(nextMessageId++, fromId, toId, type, text,
                    System.currentTimeMillis() / 1000 + nextMessageId, options);
            messages.add(message);
            contact(fromId, toId);
            contact(toId, fromId);
            return message;
        }

        public Message send(int fromId, int toId, String text) {
            return send(fromId, toId, "Message", text, null);
        }

        /** The conversation of two accounts, newest first. */
        public List<Message> conversation(int a, int b) {
            List<Message> result = new ArrayList<>();
            for (Message message : messages) {
                if (message.fromId == a && message.toId == b || message.fromId == b && message.toId == a) {
                    result.add(0, message);
                }
            }
            return result;
        }

        int unread(int ownerId, int otherId) {
            int count = 0;
            for (Message message : messages) {
                if (message.fromId == otherId && message.toId == ownerId && message.unread) {
                    count++;
                }
            }
            return count;
        }

        long lastMessageTime(Contact contact) {
            List<Message> conversation = conversation(contact.ownerId, contact.otherId);
            return conversation.isEmpty() ? 0 : conversation.get(0).created;
        }
    }

    public static ChatData data(StandInStore store) {
        return store.section(ChatData.class, ChatData::new);
    }

    @Override
    public void register(ApiRoutes routes) {
        routes.api5SignedIn("GET", "folders/", ChatEndpoints::folders);
        routes.api5SignedIn("DELETE", "folders/{folderId}/", ChatEndpoints::deleteFolder);
        routes.api5SignedIn("GET", "folders/{folderId}/contacts/", ChatEndpoints::folderContacts);
        routes.api5SignedIn("GET", "contacts/all/", ChatEndpoints::allContacts);
        routes.api5SignedIn("POST", "contacts/move/", ChatEndpoints::moveContacts);
        routes.api5SignedIn("POST", "contacts/ignore/", ChatEndpoints::ignoreContacts);
        routes.api5SignedIn("DELETE", "contacts/", ChatEndpoints::deleteContacts);
        routes.api5SignedIn("GET", "contacts/stickers/", ChatEndpoints::stickers);
        routes.api5SignedIn("GET", "users/albumAttach/photos/", ChatEndpoints::attachAlbum);
        routes.api5SignedIn("GET", "users/{anketaId}/", ChatEndpoints::profile);
        routes.api5SignedIn("GET", "users/{anketaId}/chat/", ChatEndpoints::messages);
        routes.api5SignedIn("POST", "users/{anketaId}/post/", ChatEndpoints::sendText);
        routes.api5SignedIn("POST", "users/{anketaId}/sticker/", ChatEndpoints::sendSticker);
        routes.api5SignedIn("POST", "users/{anketaId}/locate/", ChatEndpoints::sendLocation);
        routes.api5SignedIn("POST", "users/{anketaId}/photoMessage/", ChatEndpoints::sendPhotos);
        routes.api5SignedIn("POST", "users/{anketaId}/favorite/", ChatEndpoints::favorite);
        routes.api5SignedIn("POST", "users/{anketaId}/ignore/", ChatEndpoints::ignore);
        routes.api5SignedIn("POST", "incognito/{anketaId}/approve/", (c, s, me) -> incognito(c, s, me, true));
        routes.api5SignedIn("POST", "incognito/{anketaId}/decline/", (c, s, me) -> incognito(c, s, me, false));
        routes.api5SignedIn("GET", "users/{anketaId}/albums/", ChatEndpoints::albums);
        routes.api5SignedIn("GET", "users/{anketaId}/albums/{albumId}/photos/", ChatEndpoints::albumPhotos);
        routes.api6SignedIn("GET", "matchbar/", ChatEndpoints::matchBar);
        routes.api6SignedIn("POST", "matchbar/viewMatch/", ChatEndpoints::viewMatch);
        routes.api6SignedIn("DELETE", "messenger/contacts/{contactId}/messages/", ChatEndpoints::clearMessages);
        routes.api6SignedIn("GET", "complaints/state_with_general_causes/{anketaId}/{type}/", ChatEndpoints::complaintState);
        routes.api6SignedIn("GET", "complaints/general_causes/{anketaId}/{type}/{entityId}/", ChatEndpoints::complaintCauses);
        routes.api6SignedIn("POST", "add_complaint/", ChatEndpoints::addComplaint);
        routes.api6SignedIn("POST", "support/openTicket/", ChatEndpoints::openTicket);
        routes.api6SignedIn("POST", "support/rateCurrentTicket/", ChatEndpoints::rateTicket);
    }

    // ---------- folders and contacts

    static ApiReply folders(ApiCall call, StandInStore store, StandInStore.Account me) {
        ChatData data = data(store);
        JsonArray folders = new JsonArray();
        folders.add(folderJson(data, me, FOLDER_ALL, "All", "Income", false));
        folders.add(folderJson(data, me, FOLDER_FAVORITE, "Favorites", "Favorite", false));
        folders.add(folderJson(data, me, FOLDER_IGNORED, "Ignored", "VipBlocked", false));
        for (Folder folder : data.foldersOf(me.id)) {
            folders.add(folderJson(data, me, folder.id, folder.name, "User", true));
        }
        JsonObject body = new JsonObject();
        body.add("folders", folders);
        return ApiReply.ok(body);
    }

    private static JsonObject folderJson(ChatData data, StandInStore.Account me, int id, String name,
                                         String icon, boolean custom) {
        int count = 0;
        int unread = 0;
        for (Contact contact : data.contactsOf(me.id)) {
            if (contact.folderId == id) {
                count++;
                unread += data.unread(me.id, contact.otherId);
            }
        }
        JsonObject folder = new JsonObject();
        folder.addProperty("id", id);
        folder.addProperty("name", name);
        folder.addProperty("unread", unread);
        folder.addProperty("count", count);
        folder.addProperty("canClear", true);
        folder.addProperty("canDelete", custom);
        folder.addProperty("canEdit", custom);
        folder.addProperty("iconName", icon);
        return folder;
    }

    static ApiReply deleteFolder(ApiCall call, StandInStore store, StandInStore.Account me) {
        ChatData data = data(store);
        int id = ApiCall.parseInt(call.pathParam("folderId"), -1);
        Folder found = null;
        for (Folder folder : data.foldersOf(me.id)) {
            if (folder.id == id) {
                found = folder;
            }
        }
        if (found == null) {
            return ApiReply.v5Error(-5, "No such folder");
        }
        data.folders.remove(found);
        for (Contact contact : data.contactsOf(me.id)) {
            if (contact.folderId == id) {
                contact.folderId = FOLDER_ALL;
            }
        }
        return message("Folder deleted");
    }

    static ApiReply allContacts(ApiCall call, StandInStore store, StandInStore.Account me) {
        List<Contact> shown = new ArrayList<>();
        for (Contact contact : data(store).contactsOf(me.id)) {
            if (contact.folderId != FOLDER_IGNORED) {
                shown.add(contact);
            }
        }
        return contactsReply(call, store, me, shown, FOLDER_ALL);
    }

    static ApiReply folderContacts(ApiCall call, StandInStore store, StandInStore.Account me) {
        int folderId = ApiCall.parseInt(call.pathParam("folderId"), -1);
        List<Contact> shown = new ArrayList<>();
        for (Contact contact : data(store).contactsOf(me.id)) {
            if (contact.folderId == folderId) {
                shown.add(contact);
            }
        }
        return contactsReply(call, store, me, shown, folderId);
    }

    /** ContactsResponse: the page asked for ("status=online" keeps the online ones). */
    private static ApiReply contactsReply(ApiCall call, StandInStore store, StandInStore.Account me,
                                          List<Contact> contacts, int folderId) {
        if (call.queryList("status").contains("online")) {
            contacts.removeIf(contact -> !online(store, contact.otherId));
        }
        int limit = call.queryInt("limit", 20);
        int offset = Math.max(0, call.queryInt("offset", 0));
        JsonArray page = new JsonArray();
        for (int i = offset; i < contacts.size() && i < offset + limit; i++) {
            page.add(contactJson(store, me, contacts.get(i)));
        }
        JsonObject folder = new JsonObject();
        folder.addProperty("id", folderId);
        JsonObject body = new JsonObject();
        body.addProperty("count", contacts.size());
        body.add("contacts", page);
        body.add("folder", folder);
        return ApiReply.ok(body);
    }

    /** model/api/v5/Contact as the owner sees it. */
    static JsonObject contactJson(StandInStore store, StandInStore.Account me, Contact contact) {
        ChatData data = data(store);
        StandInStore.Account other = store.account(contact.otherId);
        List<Message> conversation = data.conversation(me.id, contact.otherId);
        JsonObject json = new JsonObject();
        json.addProperty("contactId", contact.id);
        json.addProperty("contactTypeId", 1);
        json.addProperty("contactName", other == null ? "" : other.name);
        if (other != null) {
            json.add("anketa", profileJson(store, me, other));
        }
        if (!conversation.isEmpty()) {
            json.add("lastMessage", messageJson(me, conversation.get(0)));
            json.addProperty("lastMessageTimestamp", conversation.get(0).created);
        }
        json.addProperty("isChatBlocked", contact.blockedKey != null);
        if (contact.blockedKey != null) {
            json.addProperty("chatBlockedKey", contact.blockedKey);
            json.addProperty("chatBlockedReason", contact.blockedReason);
        }
        json.addProperty("folderId", contact.folderId);
        json.addProperty("messages", conversation.size());
        json.addProperty("unread", data.unread(me.id, contact.otherId));
        return json;
    }

    /** model/api/v5/Profile of another account, with what the viewer's contact says of it. */
    static JsonObject profileJson(StandInStore store, StandInStore.Account me, StandInStore.Account other) {
        JsonObject profile = ApiJson.profileV5(other, online(store, other.id));
        Contact contact = data(store).findContact(me.id, other.id);
        profile.addProperty("isInFavorite", contact != null && contact.folderId == FOLDER_FAVORITE);
        profile.addProperty("isInIgnored", contact != null && contact.folderId == FOLDER_IGNORED);
        profile.addProperty("isMyContact", contact != null);
        profile.addProperty("lookForWithAge", ApiJson.asText(profile.getAsJsonArray("lookFor").get(0)));
        return profile;
    }

    /** An account is online while it has a session. */
    static boolean online(StandInStore store, int accountId) {
        for (StandInStore.Session session : store.sessions()) {
            if (session.account.id == accountId) {
                return true;
            }
        }
        return false;
    }

    static ApiReply moveContacts(ApiCall call, StandInStore store, StandInStore.Account me) {
        int folderId = call.queryInt("folderId", -1);
        boolean known = folderId == FOLDER_ALL || folderId == FOLDER_FAVORITE || folderId == FOLDER_IGNORED;
        for (Folder folder : data(store).foldersOf(me.id)) {
            known |= folder.id == folderId;
        }
        if (!known) {
            return ApiReply.v5Error(-5, "No such folder");
        }
        List<Contact> moved = contactsInBody(call, store, me);
        for (Contact contact : moved) {
            contact.folderId = folderId;
        }
        return message(moved.size() == 1 ? "Contact moved" : moved.size() + " contacts moved");
    }

    static ApiReply ignoreContacts(ApiCall call, StandInStore store, StandInStore.Account me) {
        List<Contact> ignored = contactsInBody(call, store, me);
        for (Contact contact : ignored) {
            contact.folderId = FOLDER_IGNORED;
        }
        return message(ignored.size() == 1 ? "Contact ignored" : ignored.size() + " contacts ignored");
    }

    /** Only ignored contacts can be deleted. */
    static ApiReply deleteContacts(ApiCall call, StandInStore store, StandInStore.Account me) {
        List<Contact> deleted = contactsInBody(call, store, me);
        for (Contact contact : deleted) {
            if (contact.folderId != FOLDER_IGNORED) {
                return ApiReply.v5Error(-5, "Ignore the contact before deleting it");
            }
        }
        for (Contact contact : deleted) {
            data(store).deleteContact(contact);
        }
        return message(deleted.size() == 1 ? "Contact deleted" : deleted.size() + " contacts deleted");
    }

    /** ContactIdsRequest: {"contactIds": [...]}, the owner's contacts among them. */
    private static List<Contact> contactsInBody(ApiCall call, StandInStore store, StandInStore.Account me) {
        List<Contact> result = new ArrayList<>();
        JsonElement ids = call.json().get("contactIds");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                Contact contact = data(store).contactById(me.id, id.getAsInt());
                if (contact != null) {
                    result.add(contact);
                }
            }
        }
        return result;
    }

    // ---------- the profile and the conversation

    static ApiReply profile(ApiCall call, StandInStore store, StandInStore.Account me) {
        StandInStore.Account other = other(call, store);
        if (other == null) {
            return ApiReply.v5Error(ApiReply.V5_PROFILE_NOT_FOUND, "No such profile");
        }
        JsonObject body = new JsonObject();
        body.add("anketa", profileJson(store, me, other));
        return ApiReply.ok(body);
    }

    /**
     * GetMessagesResponse: the page asked for, newest first; reading it marks it read. The support
     * member's chat, when first opened, holds its greeting and waits for a ticket.
     */
    static ApiReply messages(ApiCall call, StandInStore store, StandInStore.Account me) {
        StandInStore.Account other = other(call, store);
        if (other == null) {
            return ApiReply.v5Error(ApiReply.V5_PROFILE_NOT_FOUND, "No such profile");
        }
        ChatData data = data(store);
        boolean firstSupportVisit = other.id == data.supportId && data.findContact(me.id, other.id) == null;
        Contact contact = data.contact(me.id, other.id);
        if (firstSupportVisit) {
            // The support chat starts with its greeting and takes messages once a ticket is opened.
            data.send(other.id, me.id, "Hello! Write to us if something goes wrong.");
            contact.blockedKey = TICKET_OPENING_REQUIRED;
            contact.blockedReason = "Open a ticket to write to us";
        }
        JsonObject recipient = contactJson(store, me, contact);
        List<Message> conversation = data.conversation(me.id, other.id);
        int limit = call.queryInt("limit", 20);
        int offset = Math.max(0, call.queryInt("offset", 0));
        JsonArray page = new JsonArray();
        for (int i = offset; i < conversation.size() && i < offset + limit; i++) {
            page.add(messageJson(me, conversation.get(i)));
        }
        for (Message message : conversation) {
            if (message.toId == me.id) {
                message.unread = false;
            }
        }
        JsonObject body = new JsonObject();
        body.add("messages", page);
        body.addProperty("photoAttachmentsAllow", true);
        body.add("recipient", recipient);
        return ApiReply.ok(body);
    }

    /** model/api/v5/chat/Message as the viewer sees it. */
    static JsonObject messageJson(StandInStore.Account me, Message message) {
        JsonObject json = new JsonObject();
        json.addProperty("id", message.id);
        json.addProperty("type", message.type);
        json.addProperty("incoming", message.toId == me.id);
        json.addProperty("unread", message.unread);
        json.addProperty("message", message.text);
        json.addProperty("created", String.valueOf(message.created));
        if (message.options != null) {
            json.add("options", message.options);
        }
        return json;
    }

    /** A chat the other side (or the support service) has blocked takes no messages. */
    private static ApiReply blocked(ChatData data, StandInStore.Account me, StandInStore.Account other) {
        Contact contact = data.findContact(me.id, other.id);
        if (contact != null && contact.blockedKey != null) {
            return ApiReply.v5Error(-5, contact.blockedReason == null ? "This chat is blocked" : contact.blockedReason);
        }
        Contact theirs = data.findContact(other.id, me.id);
        if (theirs != null && theirs.folderId == FOLDER_IGNORED) {
            return ApiReply.v5Error(-5, "You can't write to this user");
        }
        return null;
    }

    /** SendMessageRequest: {"message": ...}; an empty text is refused. */
    static ApiReply sendText(ApiCall call, StandInStore store, StandInStore.Account me) {
        StandInStore.Account other = other(call, store);
        if (other == null) {
            return ApiReply.v5Error(ApiReply.V5_PROFILE_NOT_FOUND, "No such profile");
        }
        String text = call.jsonString("message");
        if (text == null || text.trim().isEmpty()) {
            return ApiReply.v5Error(-5, "The message is empty");
        }
        ApiReply refused = blocked(data(store), me, other);
        if (refused != null) {
            return refused;
        }
        data(store).send(me.id, other.id, text);
        return message("Message sent");
    }

    /** StickerRequest: {"stickerId": ...}; stickers are for VIP accounts. */
    static ApiReply sendSticker(ApiCall call, StandInStore store, StandInStore.Account me) {
        StandInStore.Account other = other(call, store);
        if (other == null) {
            return ApiReply.v5Error(ApiReply.V5_PROFILE_NOT_FOUND, "No such profile");
        }
        if (!me.vip) {
            return ApiReply.v5Error(-5, "Stickers are for VIP members");
        }
        int stickerId = ApiJson.integer(call.json(), "stickerId", -1);
        if (stickerId <= 0) {
            return ApiReply.v5Error(-5, "No such sticker");
        }
        ApiReply refused = blocked(data(store), me, other);
        if (refused != null) {
            return refused;
        }
        JsonObject options = new JsonObject();
        JsonObject sticker = new JsonObject();
        sticker.addProperty("id", stickerId);
        options.add("sticker", sticker);
        data(store).send(me.id, other.id, "Sticker", "", options);
        return message("Sticker sent");
    }

    /** SendLocationMessageRequest: the place as "lat"/"lng" (or "latitude"/"longitude"). */
    static ApiReply sendLocation(ApiCall call, StandInStore store, StandInStore.Account me) {
        StandInStore.Account other = other(call, store);
        if (other == null) {
            return ApiReply.v5Error(ApiReply.V5_PROFILE_NOT_FOUND, "No such profile");
        }
        JsonObject body = call.json();
        String lat = ApiJson.string(body, body.has("lat") ? "lat" : "latitude");
        String lng = ApiJson.string(body, body.has("lng") ? "lng" : "longitude");
        if (lat == null || lng == null) {
            return ApiReply.v5Error(-5, "The place is missing");
        }
        ApiReply refused = blocked(data(store), me, other);
        if (refused != null) {
            return refused;
        }
        StandInStore.City city = store.nearestCity(Double.parseDouble(lat), Double.parseDouble(lng));
        JsonObject options = new JsonObject();
        options.addProperty("lat", Double.parseDouble(lat));
        options.addProperty("lng", Double.parseDouble(lng));
        options.addProperty("title", city.name);
        data(store).send(me.id, other.id, "LocationMessage", city.name, options);
        return message("Location sent");
    }

    /** SendPhotoMessageRequest: {"message", "albumId", "photos": [ids]} of the sender's own photos. */
    static ApiReply sendPhotos(ApiCall call, StandInStore store, StandInStore.Account me) {
        StandInStore.Account other = other(call, store);
        if (other == null) {
            return ApiReply.v5Error(ApiReply.V5_PROFILE_NOT_FOUND, "No such profile");
        }
        JsonArray photos = new JsonArray();
        JsonElement ids = call.json().get("photos");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                StandInStore.Photo photo = store.photo(id.getAsLong());
                if (photo == null || photo.ownerId != me.id) {
                    return ApiReply.v5Error(-5, "No such photo");
                }
                JsonObject json = ApiJson.photoV5(photo);
                json.addProperty("photoId", photo.id);
                photos.add(json);
            }
        }
        if (photos.size() == 0) {
            return ApiReply.v5Error(-5, "No photos attached");
        }
        ApiReply refused = blocked(data(store), me, other);
        if (refused != null) {
            return refused;
        }
        JsonObject options = new JsonObject();
        options.add("photos", photos);
        String text = call.jsonString("message");
        data(store).send(me.id, other.id, "AttachPhoto", text == null ? "" : text, options);
        return message("Photos sent");
    }

    static ApiReply favorite(ApiCall call, StandInStore store, StandInStore.Account me) {
        StandInStore.Account other = other(call, store);
        if (other == null) {
            return ApiReply.v5Error(ApiReply.V5_PROFILE_NOT_FOUND, "No such profile");
        }
        data(store).contact(me.id, other.id).folderId = FOLDER_FAVORITE;
        return message(other.name + " added to favorites");
    }

    static ApiReply ignore(ApiCall call, StandInStore store, StandInStore.Account me) {
        StandInStore.Account other = other(call, store);
        if (other == null) {
            return ApiReply.v5Error(ApiReply.V5_PROFILE_NOT_FOUND, "No such profile");
        }
        data(store).contact(me.id, other.id).folderId = FOLDER_IGNORED;
        return message(other.name + " is ignored");
    }

    /** Answers the other account's incognito request: an "IncognitoResponse" message in the chat. */
    static ApiReply incognito(ApiCall call, StandInStore store, StandInStore.Account me, boolean approve) {
        StandInStore.Account other = other(call, store);
        if (other == null) {
            return ApiReply.v5Error(ApiReply.V5_PROFILE_NOT_FOUND, "No such profile");
        }
        ChatData data = data(store);
        boolean asked = false;
        for (Message message : data.conversation(me.id, other.id)) {
            if ("IncognitoRequest".equals(message.type) && message.toId == me.id
                    && message.options != null && ApiJson.bool(message.options, "needApprove", false)) {
                message.options.addProperty("needApprove", false);
                asked = true;
            }
        }
        if (!asked) {
            return ApiReply.v5Error(-5, "There is no request to answer");
        }
        JsonObject options = new JsonObject();
        options.addProperty("isApproved", approve);
        data.send(me.id, other.id, "IncognitoResponse",
                approve ? "Access to photos granted" : "Access to photos declined", options);
        return message(approve ? "Access granted" : "Access declined");
    }

    // ---------- photos for the chat

    /** AttachAlbumResponse: the sender's own photos, which the chat attaches. */
    static ApiReply attachAlbum(ApiCall call, StandInStore store, StandInStore.Account me) {
        JsonObject body = new JsonObject();
        body.add("album", albumJson(me, call.queryInt("limit", 12), call.queryInt("offset", 0)));
        body.addProperty("maxPhotosInAlbum", 100);
        body.addProperty("maxPhotosInMessage", 5);
        return ApiReply.ok(body);
    }

    /** GetAlbumsResponse: one default album with the account's photos. */
    static ApiReply albums(ApiCall call, StandInStore store, StandInStore.Account me) {
        StandInStore.Account owner = other(call, store);
        if (owner == null) {
            return ApiReply.v5Error(ApiReply.V5_PROFILE_NOT_FOUND, "No such profile");
        }
        JsonArray albums = new JsonArray();
        JsonObject album = albumJson(owner, 0, 0);
        album.remove("photos");
        albums.add(album);
        JsonObject body = new JsonObject();
        body.add("albums", albums);
        return ApiReply.ok(body);
    }

    static ApiReply albumPhotos(ApiCall call, StandInStore store, StandInStore.Account me) {
        StandInStore.Account owner = other(call, store);
        if (owner == null) {
            return ApiReply.v5Error(ApiReply.V5_PROFILE_NOT_FOUND, "No such profile");
        }
        JsonObject body = new JsonObject();
        body.add("album", albumJson(owner, call.queryInt("limit", 20), call.queryInt("offset", 0)));
        return ApiReply.ok(body);
    }

    /** model/api/v5/Album: the account's photos as its one default album (id = account id). */
    private static JsonObject albumJson(StandInStore.Account owner, int limit, int offset) {
        JsonObject album = new JsonObject();
        album.addProperty("id", owner.id);
        album.addProperty("name", "Photos");
        album.addProperty("photoCounts", owner.photos.size());
        album.addProperty("default", true);
        album.addProperty("enable", true);
        JsonArray photos = new JsonArray();
        for (int i = Math.max(0, offset); i < owner.photos.size() && i < offset + limit; i++) {
            photos.add(ApiJson.photoV5(owner.photos.get(i)));
        }
        album.add("photos", photos);
        return album;
    }

    static ApiReply stickers(ApiCall call, StandInStore store, StandInStore.Account me) {
        JsonArray stickers = new JsonArray();
        for (int id = 1; id <= 8; id++) {
            JsonObject sticker = new JsonObject();
            sticker.addProperty("id", id);
            stickers.add(sticker);
        }
        JsonObject body = new JsonObject();
        body.add("stickers", stickers);
        body.addProperty("isVip", me.vip);
        return ApiReply.ok(body);
    }

    // ---------- the match bar

    /** MatchBarResponse: accounts that liked a photo of mine and whose photo I liked. */
    static ApiReply matchBar(ApiCall call, StandInStore store, StandInStore.Account me) {
        ChatData data = data(store);
        List<StandInStore.Account> matches = new ArrayList<>();
        for (StandInStore.Account other : store.accounts()) {
            if (other.id != me.id && likes(store, me, other) && likes(store, other, me)) {
                matches.add(other);
            }
        }
        int limit = call.queryInt("paging[limit]", 20);
        int start = 0;
        if ("after".equals(call.query("paging[mode]"))) {
            int after = call.queryInt("paging[id]", 0);
            for (int i = 0; i < matches.size(); i++) {
                if (matches.get(i).id == after) {
                    start = i + 1;
                }
            }
        }
        JsonArray page = new JsonArray();
        int newCount = 0;
        for (StandInStore.Account other : matches) {
            if (!data.viewedMatches.contains(me.id + ":" + other.id)) {
                newCount++;
            }
        }
        for (int i = start; i < matches.size() && i < start + limit; i++) {
            StandInStore.Account other = matches.get(i);
            boolean isNew = !data.viewedMatches.contains(me.id + ":" + other.id);
            JsonObject match = new JsonObject();
            match.addProperty("id", other.id);
            match.addProperty("isNew", isNew);
            match.addProperty("matchedAt", (int) other.created);
            match.addProperty("otherUserId", other.id);
            JsonObject item = new JsonObject();
            item.add("match", match);
            item.addProperty("newMatchesNum", newCount);
            item.add("profile", profileJson(store, me, other));
            if (other.mainPhoto() != null) {
                item.add("userpic", ApiJson.photoUrls(other.mainPhoto()));
            }
            page.add(item);
        }
        JsonObject pagination = new JsonObject();
        if (start + limit < matches.size()) {
            JsonObject next = new JsonObject();
            next.addProperty("mode", "after");
            next.addProperty("id", matches.get(start + limit - 1).id);
            pagination.add("next", next);
        }
        JsonObject body = new JsonObject();
        body.addProperty("ownerId", me.id);
        body.addProperty("newMatchesNum", newCount);
        body.add("pagination", pagination);
        body.add("matches", page);
        return ApiReply.ok(body);
    }

    private static boolean likes(StandInStore store, StandInStore.Account voter, StandInStore.Account owner) {
        for (StandInStore.Photo photo : owner.photos) {
            if (Boolean.TRUE.equals(store.voteOf(voter, photo.id))) {
                return true;
            }
        }
        return false;
    }

    /** MatchViewRequest: {"otherUserId": ...}. */
    static ApiReply viewMatch(ApiCall call, StandInStore store, StandInStore.Account me) {
        int otherId = ApiJson.integer(call.json(), "otherUserId", -1);
        if (store.account(otherId) == null) {
            return ApiReply.v6Error(404, "not_found", "No such match");
        }
        data(store).viewedMatches.add(me.id + ":" + otherId);
        return ApiReply.ok();
    }

    // ---------- clearing, complaints, support

    static ApiReply clearMessages(ApiCall call, StandInStore store, StandInStore.Account me) {
        ChatData data = data(store);
        Contact contact = data.contactById(me.id, ApiCall.parseInt(call.pathParam("contactId"), -1));
        if (contact == null) {
            return ApiReply.v6Error(404, "not_found", "No such contact");
        }
        data.messages.removeIf(m -> m.fromId == me.id && m.toId == contact.otherId
                || m.fromId == contact.otherId && m.toId == me.id);
        JsonObject body = new JsonObject();
        body.addProperty("message", "Messages deleted");
        return ApiReply.ok(body);
    }

    /** ComplaintsStateResponse: one complaint per account about another. */
    static ApiReply complaintState(ApiCall call, StandInStore store, StandInStore.Account me) {
        int aboutId = ApiCall.parseInt(call.pathParam("anketaId"), -1);
        JsonObject body = new JsonObject();
        for (Complaint complaint : data(store).complaints) {
            if (complaint.fromId == me.id && complaint.aboutId == aboutId) {
                JsonObject existing = new JsonObject();
                existing.addProperty("cause", complaint.cause);
                existing.addProperty("type", "anketa");
                body.add("existingComplaint", existing);
            }
        }
        JsonObject permissions = new JsonObject();
        permissions.addProperty("isAllowedToComplain", !body.has("existingComplaint") && aboutId != me.id);
        permissions.addProperty("isAllowedToBan", false);
        body.add("permissions", permissions);
        return ApiReply.ok(body);
    }

    private static final String[] CAUSES = {"Spam", "Rude messages", "Fake profile", "Other"};

    static ApiReply complaintCauses(ApiCall call, StandInStore store, StandInStore.Account me) {
        JsonArray causes = new JsonArray();
        for (int i = 0; i < CAUSES.length; i++) {
            JsonObject cause = new JsonObject();
            cause.addProperty("id", i + 1);
            cause.addProperty("message", CAUSES[i]);
            causes.add(cause);
        }
        JsonObject body = new JsonObject();
        body.addProperty("type", call.pathParam("type"));
        body.add("causes", causes);
        return ApiReply.ok(body);
    }

    /** SendComplaintRequest: {"violatorId", "type", "cause", "entityId"}. */
    static ApiReply addComplaint(ApiCall call, StandInStore store, StandInStore.Account me) {
        JsonObject body = call.json();
        int aboutId = ApiJson.integer(body, "violatorId", -1);
        int cause = ApiJson.integer(body, "cause", -1);
        if (store.account(aboutId) == null || cause < 1 || cause > CAUSES.length) {
            return ApiReply.v6Error(400, "request_invalid", "The complaint is incomplete");
        }
        data(store).complaints.add(new Complaint(me.id, aboutId, cause));
        return ApiReply.ok();
    }

    /** Opens a ticket: the support chat takes messages again. */
    static ApiReply openTicket(ApiCall call, StandInStore store, StandInStore.Account me) {
        ChatData data = data(store);
        Contact support = data.findContact(me.id, data.supportId);
        if (support == null || !TICKET_OPENING_REQUIRED.equals(support.blockedKey)) {
            return ApiReply.v6Error(400, "ticket_not_required", "There is no ticket to open");
        }
        support.blockedKey = null;
        support.blockedReason = null;
        return ApiReply.ok();
    }

    /** RateTicketRequest: {"rating": 1..3}; the ticket is closed and rated. */
    static ApiReply rateTicket(ApiCall call, StandInStore store, StandInStore.Account me) {
        ChatData data = data(store);
        Contact support = data.findContact(me.id, data.supportId);
        int rating = ApiJson.integer(call.json(), "rating", -1);
        if (support == null || !TICKET_RATING_REQUIRED.equals(support.blockedKey)) {
            return ApiReply.v6Error(400, "ticket_not_rated", "There is no ticket to rate");
        }
        if (rating < 1 || rating > 3) {
            return ApiReply.v6Error(400, "request_invalid", "The rating must be 1 to 3");
        }
        data.ticketRatings.put(me.id, rating);
        support.blockedKey = null;
        support.blockedReason = null;
        return ApiReply.ok();
    }

    // ---------- helpers

    private static StandInStore.Account other(ApiCall call, StandInStore store) {
        return store.account(ApiCall.parseInt(call.pathParam("anketaId"), -1));
    }

    /** An Api5 success with the text the app shows (RetrofitResponseApi5 "message"). */
    private static ApiReply message(String text) {
        JsonObject body = new JsonObject();
        body.addProperty("message", text);
        return ApiReply.ok(body);
    }
}
