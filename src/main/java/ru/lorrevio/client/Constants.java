/*
 * Gathers the app's shared constants in one place: Intent and Bundle key names, activity request
 * codes, page sizes, push payload field names, link path pieces and settings tags, sorted into
 * nested holder classes and interfaces. None of it holds state or behaviour, since every field is
 * static final (interface fields implicitly so). The primitive and String values are compile-time
 * constants that the compiler copies into each caller, so a changed value takes effect only in
 * code that is recompiled. Many strings act purely as keys: one place writes under a constant and
 * another reads under the same one, so the literal text must match on both sides.
 */
package ru.lorrevio.client;

import ru.lorrevio.client.v2.view.main.MainActivity;

public final class Constants {

    private Constants() {
        // Throwing here as well as keeping the constructor private means even a reflective call
        // made after setAccessible fails instead of producing an instance.
        throw new UnsupportedOperationException();
    }

    /**
     * The screen that a signed-in user starts on.
     */
    public static final Class<?> START_CLASS = MainActivity.class;

    /**
     * Both are plain day counts with no unit attached; to compare one with a millisecond value it
     * has to be scaled, e.g. 5 * DURATION.ONE_DAY = 432000000.
     */
    public static final int NEXT_VOTE_DAY_PERIOD = 5;
    public static final int NEXT_GPLUS_RATE_DAY_PERIOD = 6;

    /**
     * Kept as a single literal so the same string can be produced in one place and recognised in
     * another; changing it means values made with the old string stop matching.
     */
    public static final String MESSAGES_FOLDER_FAKE_NAME = "bfb732ce-1bff-4455-8a32-21005d52601d";

    /**
     * The strings in this and the following groups are keys, not data; their only rule is that
     * writer and reader use the same constant.
     */
    public static final String LOADED_SYS_NOTIFICATIONS = "loadedSysNotifications";
    public static final String LOADED_NOTIFICATIONS = "loadedNotificationsSection";

    public static final String ANKETA_ID = "anketaId";

    public static final int NUMBER_DISPLAYING_PHOTOS = 10;

    public static final int NUMBER_LOADING_PHOTOS = NUMBER_DISPLAYING_PHOTOS * 0;

    public static final String LOADING_PHOTOS_COUNT_NAME = "photos";

    public static final String INTENT_ACTION_SUFFIX_SEPARATOR = ":";
    /**
     * Both values begin with a dot, as OPEN_LOGIN_FROM_ANKETA does further down, so they read as
     * the tail of an action string rather than a complete one.
     */
    public static final String INTENT_ACTION_CREATE_ALBUM = ".album.create.mode";
    public static final String INTENT_ACTION_EDIT_ALBUM = ".album.edit.mode";
    /**
     * Only a scheme with no host, so a URL equal to this string carries no address at all.
     */
    public static final String EMPTY_URL = "http://";

    /**
     * In a Bundle a second put under an existing key replaces the first value, so each key here
     * has to stay distinct from every other key stored in the same Bundle.
     */
    public static final String SETTINGS_LIST_RESPONSE = "settingsListResponse";
    public static final String SETTINGS_FORM_RESPONSE = "settingsFormResponse";
    public static final String EDIT_PROFILE_RESPONSE = "editProfileResponse";
    public static final String REGISTRATION_JSON = "registrationJson";
    public static final String REGISTRATION_RESPONSE = "registrationResponse";
    public static final String REGISTRATION_CONFIRM_RESPONSE = "registrationConfirmResponse";
    public static final String HIT_LIST_USERS = "hitListUsers";
    public static final String HIT_LIST_TOTAL_COUNT = "hitListTotalCount";
    public static final String HIT_LIST_CURRENT_OFFSET = "hitListCurrentOffset";
    /**
     * Spellings mix camelCase and snake_case (compare VENDOR_RESPONSE); the literal text is what
     * gets matched, so keep it unchanged when tidying names.
     */
    public static final String STATISTICS_RESPONSE = "statistics_response";
    public static final String CHAT_RECIPIENT = "chatRecipient";
    public static final String CHAT_PROFILE = "chatProfile";
    public static final String CHAT_MESSAGES = "chatMessages";
    public static final String CHAT_TOTAL_COUNT = "chatTotalCount";
    public static final String CHAT_UNREAD_MESSAGES = "chatUnreadMessages";
    public static final String CHAT_PHOTO_ATTACMENTS_ALLOW = "photoAttachmentsAllow";
    public static final String VENDOR_RESPONSE = "vendor_response";
    public static final String SHOW_SPLASH_WITH_BUTTONS = "show.splash.with.buttons";
    public static final String FROM_PUSH_ACTION = "from.push.action";

    public static final String PHOTOLINE_SELECTED_PHOTO = "photoline_selected_photo";
    public static final String PHOTOLINE_RESPONSE = "photoline_response";
    public static final String PHOTOLINE_COUNT = "photoline_count";

    public static final String SERP_SETTINGS_RESPONSE = "serpSettingsResponse";
    public static final String SERP_TOTAL_COUNT = "serpTotalCount";
    public static final String SERP_CURRENT_OFFSET = "serpCurrentOffset";
    public static final String SERP_FILTERS = "serpFilters";
    public static final String SERP_NAVIGATION = "serpNavigation";

    public static final String GEO_LIST_RESPONSE = "geoListResponse";
    public static final String GEO_LIST_CURRENT_ITEM = "geoListCurrentItem";
    public static final String GEO_LIST_CURRENT_LOCATION = "geoListCurrentLocation";

    public static final String PHOTO_ALBUMS_ANKETA_ID = "photo_albums_anketa_id";
    public static final String PHOTO_ALBUMS_ARRAY = "photoAlbumsArray";
    public static final String PHOTO_EDIT_MODE = "photoEditMode";
    public static final String PHOTO_SELECTED_EDITABLE_ALBUM = "selectedEditableAlbum";
    public static final String PHOTO_CAPTURED_URI = "photo_captured_uri";

    public static final String PHOTO_COMMENTS_RESPONSE = "photoCommentsResponse";

    public static final String FORM_BUILDER_FIELD = "formbuilder.field";
    public static final String FORM_BUILDER_VARIANT = "formbuilder.variant";

    public static final String NEW_GIFT_RESPONSE = "newGiftResponse";
    public static final String NEW_GIFT_STAGE = "newGiftStage";

    public static final String GIFTS_RESPONSE = "giftsResponse";

    public static final String GET_UP_RESPONSE = "getUpResponse";
    public static final String GET_VIP_RESPONSE = "getVipResponse";
    public static final String GET_REAL_RESPONSE = "getRealResponse";

    public static final String USER_BLOCKED_BROADCAST = "user.blocked.broadcast.action";

    /**
     * Intent extra keys; several are lowercase or dotted, others upper-case copies of their own
     * constant name, and either form works as long as both sides use the constant.
     */
    public static class Extra {

        /**
         * These push keys repeat values from the Push class: EXTRA_PUSH_ID equals
         * Push.PUSH_RECIPIENT_ID, and EXTRA_PUSH_TYPE, EXTRA_PUSH_STAT_DATA and
         * EXTRA_PUSH_NAVIGATION equal PUSH_TYPE, PUSH_STAT_DATA and PUSH_NAVIGATION, so data
         * stored under one name can be read under the other.
         */
        public static final String EXTRA_PUSH_ID = "recipientId";

        public static final String EXTRA_PUSH_TYPE = "type";

        public static final String FROM_SEARCH = "extra.profile.from_search";

        public static final String EXTRA_PUSH_STAT_DATA = "pushStatData";

        public static final String EXTRA_PUSH_NAVIGATION = "navigate_to_screen";

        public static final String EXTRA_PUSH_GROUP_ID = "groupId";

        public static final String EXTRA_PUSH_PHOTO = "sender_photo";

        public static final String EXTRA_EVENTS = "EXTRA_EVENTS";

        public static final String EXTRA_URL_GET_PARAMS_ARRAY = "EXTRA_URL_GET_PARAMS_ARRAY";

        public static final String EXTRA_IS_DATA_RESPONSE = "EXTRA_IS_DATA_RESPONSE";

        public static final String EXTRA_SERP_FILTER = "EXTRA_SERP_FILTER";

        public static final String EXTRA_IS_APP_RUNNING = "EXTRA_IS_APP_RUNNING";

        public static final String EXTRA_NEED_RELOGIN = "EXTRA_NEED_RELOGIN";

        /**
         * Unlike the String keys around it, this is an int value, -1, rather than the name of an
         * extra.
         */
        public static final int EXTRA_NO_HIT_PLACE_CODE = -1;

        public static final String EXTRA_HIT_PLACE_CODE = "EXTRA_HIT_PLACE_CODE";

        /**
         * EXTRA_DELETE_ALBUM_ID and EXTRA_PHOTO_ID share the string id, so within one Bundle a put
         * under either overwrites a value put under the other.
         */
        public static final String EXTRA_DELETE_ALBUM_ID = "id";
        public static final String EXTRA_PHOTO_ID = "id";
        public static final String EXTRA_PHOTO_NAME = "name";
        public static final String EXTRA_PHOTO_DELETE_AGREE = "agree";

        public static final String EXTRA_ALBUM_ID = "albumId";

        public static final String EXTRA_PROFILE_DATA = "anketa.data.key";

        public static final String EXTRA_CLASS_SIMPLE_NAME = "classSimpleName";

        public static final String EXTRA_USER_ID = "userId";

        public static final String EXTRA_LOGIN = "extra.login";
        public static final String EXTRA_PASSWORD = "extra.password";

        public static final String EXTRA_EDITED_ALBUM = "album.edited";
        public static final String EXTRA_CREATED_ALBUM = "album.created";
        public static final String CURRENT_USER_ALBUMS = "current.users.albums";

        public static final String EXTRA_FOLDER = "EXTRA_FOLDER";
        public static final String EXTRA_FOLDER_ID = "EXTRA_FOLDER_ID";

        public static final String EXTRA_CONTROLLER = "controller";
        public static final String EXTRA_PHOTO_ALBUM = "photo.album";

        public static final String PROFILE_RESPONSE = "extra.profile.response";
        public static final String EXTRA_SOCIAL_PHOTOS_REQUEST_ID = "EXTRA_SOCIAL_PHOTOS_REQUEST_ID";
        public static final String EXTRA_SOCIAL_PHOTOS_NOTIFICATION_CALLEE = "EXTRA_SOCIAL_PHOTOS_NOTIFICATION_CALLEE";

        public static final String EXTRA_SOCIAL_NETWORK = "EXTRA_SOCIAL_NETWORK";

        public static final String PUBLISHED_IDS = "EXTRA_PUBLISHED_IDS";
        public static final String PUBLISHED_PARTICIPANTS = "EXTRA_PUBLISHED_PARTICIPANTS";

        public static final String PARTICIPANT = "rating.participant";
        public static final String PARTICIPANT_POSITION = "rating.participant.position";

        public static final String EXTRA_FILE_PATH = "EXTRA_FILE_PATH";

        public static final String EXTRA_LAST_PROFILE_ID = "EXTRA_LAST_PROFILE_ID";

        public static final String EXTRA_BUTTON_BG_RES_ID = "EXTRA_BUTTON_BG_RES_ID";

        public static final String EXTRA_BUNDLE = "extra_bundle";
        public static final String EXTRA_TIMESTAMP = "EXTRA_TIMESTAMP";
        public static final String EXTRA_INCONITO_CAN_VIEW = "EXTRA_INCONITO_CAN_VIEW";
        public static final String EXTRA_INCONITO_ON = "EXTRA_INCONITO_ON";

        public static final String EXTRA_CAPTURED_IMAGE_URI = "extra_captured_image_uri";

        public static final String EXTRA_ANKETA_ID = "EXTRA_ANKETA_ID";

        public static final String EXTRA_IS_SELF = "isSelf";

        public static final String EXTRA_MESSAGE_ID = "messageId";

        public static final String EXTRA_UUID = "uuid";
        public static final String EXTRA_PARTNER_ID = "partnerId";

        public static final String EXTRA_JSON = "jsonString";

        public static final String EXTRA_LOCATION = "location";

        public static final String EXTRA_PHOTOS = "EXTRA_PHOTOS";
        public static final String EXTRA_PHOTO = "EXTRA_PHOTO";

        public static final String EXTRA_FROM_PUSH = "EXTRA_FROM_PUSH";
        public static final String EXTRA_FROM_EVENTS = "EXTRA_FROM_EVENTS";
        public static final String EXTRA_PAY_BY_SMS = "EXTRA_PAY_BY_SMS";
        public static final String EXTRA_PAGER_SCREEN = "EXTRA_PAGER_SCREEN";
        public static final String EXTRA_ARGUMENT_PHOTO = "EXTRA_ARGUMENT_PHOTO";
        public static final String EXTRA_CALENDAR = "extra.calendar";
        public static final String EXTRA_ALBUMS_LIST = "EXTRA_ALBUMS_LIST";
        public static final String EXTRA_ALBUM_TITLE = "EXTRA_ALBUM_TITLE";
        public static final String EXTRA_PAYMENT_SERVICE_TYPE = "extra_payment_service_type";
    }

    /**
     * The LINK_PATH values are single path segments without slashes, while the LINK_PARAMETER
     * values are parameter names or page names.
     */
    public static class LinkPath {

        public static final String LINK_PATH_PROFILE = "profile";

        public static final String LINK_PATH_MY = "my";

        public static final String LINK_PATH_ANKETA = "anketa";

        public static final String LINK_PATH_MY_ANKETA = "myanketa";

        public static final String LINK_PATH_ACCOUNT = "account";

        public static final String LINK_PATH_SEARCH = "search";

        /**
         * Several constant names differ from their strings: VIVACITY maps to activity, TOP100 to
         * voting and VIP to subscription, so search by the string when tracing a link.
         */
        public static final String LINK_PATH_VIVACITY = "activity";

        public static final String LINK_PATH_TOP100 = "voting";

        public static final String LINK_PATH_COINS = "coins";

        public static final String LINK_PATH_REAL_STATUS = "real";

        public static final String LINK_PATH_VIP = "subscription";

        public static final String LINK_PATH_HITLIST = "hitlist";

        public static final String LINK_PATH_CONTACTS = "contacts";
        public static final String LINK_PARAMETER_MAILSTAT = "mailstat";

        public static final String LINK_PARAMETER_GOTO = "goto";
        /* Redirection URLs. */
        public static final String LINK_PARAMETER_REDIRECTION_PASSWORD = "edit.phtml";
        /**
         * These page names carry the .phtml extension and no directory or host.
         */
        public static final String LINK_PARAMETER_REDIRECTION_SETTINGS_SUPPORT = "support.phtml";

        public static final String LINK_PARAMETER_REDIRECTION_SETTINGS_PRIVATE = "settings_private.phtml";

        public static final String LINK_PARAMETER_REDIRECTION_SETTINGS_NOTIFICATIONS = "settings_notifications.phtml";

        // Upload photo
        public static final String LINK_PARAMETER_REDIRECTION_PROFILE_UPLOAD_PHOTO = "uploader.phtml";

        public static final String LINK_PARAMETER_TIP = "tip";
        public static final String LINK_PARAMETER_PHOTO_ID = "photo_id";

        public static final String LINK_PARAMETER_REDIRECTION_HIT_LIST = "hit_list.phtml";
        public static final String LINK_PARAMETER_REDIRECTION_CONTACTS = "messages.phtml";
        public static final String LINK_PARAMETER_REDIRECTION_SEARCH = "search.phtml";
    }

    public static final int SUPPORT_CONTACT_ID = 4;

    public static final int PARTICIPANTS_LOAD_MORE_OFFSET = 5;

    /**
     * The four ids, 1 through 4, are distinct from each other; they lie far below the Activity
     * request codes, which start at 1004.
     */
    public static final int CHOOSE_FROM_CAMERA_INTENT_ID = 1;
    public static final int CHOOSE_FROM_GALLERY_INTENT_ID = 2;
    public static final int CHOOSE_FROM_ALBUMS_INTENT_ID = 3;
    public static final int CHOOSE_FROM_SOCIAL_NETWORK_ID = 4;

    /**
     * PUSH_DATA_SERVICE is a dotted name while the other entries are bare field or setting keys;
     * the recipient, type, statistics and navigation keys equal their counterparts in Extra.
     */
    public static class Push {

        public static final String PUSH_DATA_SERVICE = "data.service";
        public static final String PUSH_PURCHASE_SERVICE = "payment_service";

        public static final String PUSH_ENABLED_SETTING = "pushSetting";
        public static final String PUSH_SOUND_SETTING = "soundSetting";
        public static final String PUSH_VIBRO_SETTING = "vibroSetting";
        public static final String PUSH_SHOW_MESSAGE = "show_message";

        public static final String PUSH_MESSAGE = "message";
        public static final String PUSH_RECIPIENT_ID = "recipientId";
        public static final String PUSH_TYPE = "type";
        public static final String PUSH_STAT_DATA = "pushStatData";
        public static final String PUSH_SILENT = "silent";
        public static final String PUSH_DATA = "data";
        public static final String PUSH_UNREAD_COUNT = "unreadCount";
        public static final String PUSH_NAVIGATION = "navigate_to_screen";
    }

    /**
     * Positions run 0 to 3 without gaps, in the zero-based form that list and pager indices use.
     */
    public static final int MENU_POSITION_CONTACTS = 0;
    public static final int MENU_POSITION_RATING = 1;
    public static final int MENU_POSITION_VIVACITY = 2;
    public static final int MENU_POSITION_ACCOUNT = 3;

    // Migration definition
    public static final String MIGRATION_BRAND_WAMBA = "greetup-wamba";

    public static class BRAND {

        public static final int WAMBA = 1;
    }

    public static final class Location {

        /**
         * On the Google Maps zoom scale, larger levels show a smaller area; 13 sits between city
         * and street level.
         */
        public static final int GOOGLE_MAPS_ZOOM = 13;
        public static final int GOOGLE_MAPS_ZOOM_DURATION = 2000;
    }

    /**
     * All request codes below are distinct, but they are not in ascending order (10022 precedes
     * 10021, 10015 follows 10024) and there are gaps, so check the whole list before picking a new
     * code rather than taking the last one plus one.
     */
    public static class Activity {
        /**
         * The only String in this group; it is an action name, not a request code.
         */
        public static final String GEO_LIST_INTENT_ACTION = "geolist.intent.action";
        public static final int NEW_GIFT_ACTIVITY = 1004;
        public static final int GET_REAL_ACTIVITY = 1009;
        public static final int CHAT_ACTIVITY = 1011;
        public static final int MARKET_ACTIVITY = 1013;
        public static final int GOOGLE_PLUS = 1017;
        public static final int EMAIL_CONFIRRMATION_ACTIVITY = 1019;

        public static final int REQUEST_CODE_MY_WALLET = 10001;
        public static final int REQUEST_CODE_VIP_STATUS = 10002;
        public static final int REQUEST_CODE_GEO_LOCATION = 10003;
        public static final int REQUEST_CODE_PROFILE = 10004;
        public static final int REQUEST_CODE_TEXT = 10005;
        public static final int REQUEST_CODE_CONTENT = 10006;
        public static final int REQUEST_CODE_PHOTO_VIEW = 10007;
        public static final int REQUEST_CODE_PROFILE_EDIT = 10008;
        public static final int REQUEST_CODE_ALBUM_SETTINGS = 10009;
        public static final int REQUEST_CODE_TOP100 = 10013;

        public static final int REQUEST_CODE_CHAT = 10016;

        public static final int REQUEST_CODE_PHOTO_SOCIAL_LOAD = 10017;
        public static final int REQUEST_CODE_INTERESTS_CHOOSE = 10018;

        public static final int REQUEST_CODE_FEATURE_LIST = 10022;

        public static final int REQUEST_CODE_FEATURE_PHOTO = 10021;

        public static final int REQUEST_VERIFICATION = 10024;

        public static final int REQUEST_CODE_LOCATION = 10015;
        public static final int REQUEST_CODE_MIGRATION = 10025;
        public static final int REQUEST_CODE_RESTORE_PASSWORD = 10026;
        public static final int REQUEST_CAPTCHA_CONFIRM = 10028;

        public static final int REQUEST_CODE_PUSH_SUBSCRIPTIONS = 10036;

        public static final int REQUEST_CODE_GDPR = 10037;

        public static final int REQUEST_CONNECTION_LOST = 10038;

        public static final int REQUEST_CODE_TELEGRAM_BOT_VERIFICATION = 10039;

        public static final int REQUEST_CODE_PICKUP_PHOTO = 10041;
        public static final int REQUEST_CODE_PICKUP_PHOTO_PERMISSIONS = 10042;

        public static final int REQUEST_CODE_APP_SETTINGS = 10043;
    }

    /**
     * A page size of 10000 is large enough to act as no practical limit on one request.
     */
    public static final int ITEMS_PER_REQUEST_UNLIMITED = 10000;
    public static final int ITEMS_PER_REQUEST_SERP = 40;
    public static final int ITEMS_PER_REQUEST_CHAT = 20;
    /**
     * Equal to three chat pages: 3 * ITEMS_PER_REQUEST_CHAT = 60.
     */
    public static final int ITEMS_PER_UPDATE_CHAT_REQUEST = 60;
    public static final int ITEMS_PER_REQUEST_HITLIST = 20;
    public static final int ITEMS_PER_REQUEST_GIFTS = 10;
    public static final int ITEMS_PER_REQUEST_PHOTOLINE = 20;
    public static final int ITEMS_PER_REQUEST_PHOTO = 12;
    public static final int ITEMS_PER_REQUEST_CONTACTS = 20;
    public static final int ITEMS_PER_REQUEST_NOTIFICATIONS = 10;
    public static final String FOLDERS_RESPONSE = "foldersResponse";
    public static final String CONTACTS_LIST = "contactsList";
    public static final String CONTACTS_FOLDER_LIST = "contactsFolderList";
    public static final String CONTACTS_CURRENT_OFFSET = "contactsCurrentOffset";
    public static final String NOTIFICATIONS_CURRENT_SECTION_TYPE = "notificationsCurrentSection";
    /**
     * Android's NotificationManager replaces a shown notification posted again with the same id,
     * so these two ids, 100500 and 100501, must stay distinct from each other.
     */
    public static final int NOTIFICATION_MESSAGE = 100500;
    public static final int NOTIFICATION_SOCIAL_PHOTOS_UPLOAD_STATUS = 100501;

    public static final int GIFTS_LOAD_COUNT = 4;

    public static final int PARTICIPANTS_PER_REQUEST = 15;
    /**
     * With 15 participants per request, reaching the 100 limit takes 7 requests, the last of which
     * needs only 10 entries.
     */
    public static final int TOP100_LIMIT = 100;

    /**
     * Evaluates to 60000, one minute in milliseconds; the product is computed in int and then
     * widened to long.
     */
    public static final long LOCATION_UPDATE_TIME = 1 * 60 * 1000;
    public static final String IS_NEED_TO_SEND_LOCATION = "IS_NEED_TO_SEND_LOCATION";

    public static final String ACTIONBAR_HOME_TYPE = "ACTIONBAR_HOME_TYPE";

    /**
     * Character caps: 80 for a message, and 60 for a comment below.
     */
    public static final int MAX_MESSAGE_CHARS = 80;

    public static final int DIALOG_LOADING = 0;

    public static final int MAX_COMMENT_CHARS = 60;

    public static final int TIPS_CACHE_TIME_IN_DAYS = 1;


    public static final int USER_MAX_EVENTS = 10;

    /**
     * NONE is 0, the default value of a Java int field, so an int field that was never assigned
     * already reads as VOTE_SOURCE_NONE.
     */
    public static final int VOTE_SOURCE_NONE = 0;
    public static final int VOTE_SOURCE_TOP100 = 1;
    public static final int VOTE_SOURCE_PROFILE = 2;

    public static final String SERP_VISIBLE_POSITION = "visible_position";
    public static final String OPEN_LOGIN_FROM_ANKETA = ".login.from.anketa.activity";
    public static final String STATISTICS_CURRENT_PERIOD = "statistics_current_period";
    public static final String FOLDER_FRAGMENT_SELECTED_CONTACT = "folderFragmentSelectedContact";

    /**
     * Fields declared in an interface are implicitly public static final, so these nested
     * interfaces behave like the holder classes above.
     */
    public interface Social {
        interface Photos {
            /**
             * A photo must be at least 600 by 600, while a preview needs at least 200 by 200.
             */
            int MIN_WIDTH = 600;
            int MIN_HEIGHT = 600;
            int MIN_PREVIEW_HEIGHT = 200;
            int MIN_PREVIEW_WIDTH = 200;
        }
    }

    public interface FormBuilder {
        String FIELD_KEY_LOGIN = "login";
        String FIELD_KEY_PASSWORD = "password";
    }

    /**
     * Meant for String.format with one argument: formatting with 42 fills the %s and yields a path
     * ending in /120/42.png.
     */
    public static final String GIFTS_ICON_URL = "http://images.cdn.example/images/upload/gifts/120/%s.png";
    public static final String ELECTION_LANDING = "https://www.site.example/elections/landing";

    /**
     * 10 * 1024 * 1024 = 10485760 bytes, i.e. 10 MiB.
     */
    public static final int MAX_UPLOAD_FILE_SIZE = 10 * 1024 * 1024;

    /**
     * The ids are distinct but not ordered (NEXT is 100527, PREV 100526); they share the 100xxx
     * range with NOTIFICATION_MESSAGE and NOTIFICATION_SOCIAL_PHOTOS_UPLOAD_STATUS without
     * colliding.
     */
    public static class Action {
        public static final int NEXT_PROFILE = 100527;
        public static final int PREV_PROFILE = 100526;
        public static final int ACTION_REFRESH = 100611;
        public static final int ACTION_SEARCH_SETTINGS = 100612;
        public static final int ACTION_COMPLAINT = 100722;
    }

    public interface Ad {
        interface Greetup {
            int COUNT = 4;
            /**
             * The L suffix makes these literals long; TIMEOUT_SECOND, 20000, is twice TIMEOUT.
             */
            long TIMEOUT = 10000L;
            long TIMEOUT_SECOND = 20000L;
            long STALE_TIME = 7200000L;
        }
    }

    public static class DURATION {
        /**
         * Each product is computed in int before widening to long: ONE_DAY is 86400000 and
         * THREE_DAYS 259200000, both under Integer.MAX_VALUE, but 25 days would already overflow
         * unless a factor is written as a long.
         */
        public static final long ONE_DAY = 24 * 60 * 60 * 1000;
        public static final long TWO_DAYS = 2 * 24 * 60 * 60 * 1000;
        public static final long THREE_DAYS = 3 * 24 * 60 * 60 * 1000;
    }

    public static final class Setting {

        /**
         * TAG_PRIVACY_SETTINGS has the same text, privacy, as BlockField.BLOCK_PRIVACY, so a
         * lookup by string cannot tell the two apart.
         */
        public static final String TAG_PRIVACY_SETTINGS = "privacy";
        public static final String TAG_EMAIL_SETTINGS = "email";
        public static final String TAG_PHONE_SETTINGS = "phone";
        public static final String TAG_SUPPORT = "setting_support";
        public static final String TAG_RATE = "setting_rate";
        public static final String TAG_ABOUT = "setting_about";
        public static final String TAG_PUSH_SETTINGS = "settings_push";

        public static final String TAG_PASSWORD_SETTINGS = "password";
        public static final String TAG_PERSONAL_SETTINGS = "personal";
        public static final String TAG_SIGNOUT = "setting_signout";
        public static final String TAG_VIP_SUBSCRIPTIONS = "subscribe";
        public static final String TAG_FILTER_SETTINGS = "filterIncoming";
        public static final String TAG_NEW_IN_VERSION = "new_in_version";

        /**
         * Block names kept separate from the tags above; BLOCK_VIP_PRIVACY is the only one with no
         * matching tag.
         */
        public static final class BlockField {
            public static final String BLOCK_PRIVACY = "privacy";
            public static final String BLOCK_VIP_PRIVACY = "vipPrivacy";
        }
    }
}
