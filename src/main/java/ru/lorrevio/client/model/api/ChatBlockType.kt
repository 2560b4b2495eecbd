/*
 * Maps chat-block reasons from the server to constants: Gson matches JSON strings through
 * @SerializedName, while getByKey matches a raw string against each constant's type. Some
 * constants share one string, so a lookup by value cannot tell those apart.
 */
package ru.lorrevio.client.model.api

import com.google.gson.annotations.SerializedName

enum class ChatBlockType(val type : String) {

    @SerializedName("not_in_filter")
    NOT_IN_FILTER("not_in_filter"),

    @SerializedName("photo-verification-for-message-required")
    PHOTO_VERIFICATION_FOR_MESSAGE_REQUIRED("photo-verification-for-message-required"),

    @SerializedName("age")
    AGE("age"),

    @SerializedName("liked_only_filter")
    LIKED_ONLY_FILTER("liked_only_filter"),

    /**
     * Shares "photo_or_vip" with PHOTO_OR_VIP below; getByKey returns PHOTO for that string
     * because it is declared first, so PHOTO_OR_VIP is never returned by it.
     */
    @SerializedName("photo_or_vip")
    PHOTO("photo_or_vip"),

    @SerializedName("vip")
    VIP("vip"),

    @SerializedName("realuser")
    REAL_USER("realuser"),

    @SerializedName("UnreadMessagesLimit")
    UNREAD_MESSAGES_LIMIT("UnreadMessagesLimit"),

    @SerializedName("geo_realuser")
    GEO_REAL_USER("geo_realuser"),

    @SerializedName("geo_vip")
    GEO_VIP("geo_vip"),

    @SerializedName("new_contact")
    NEW_CONTACT("new_contact"),

    @SerializedName("photo_or_vip")
    PHOTO_OR_VIP("photo_or_vip"),

    @SerializedName("VipForIndian")
    VIP_FOR_INDIAN("VipForIndian"),
    @SerializedName("reverse_deleted")
    REVERSE_DELETED("reverse_deleted"),

    @SerializedName("RestrictedLimitNew")
    RESTRICTED_LIMIT_NEW("RestrictedLimitNew"),

    @SerializedName("contact_limit0")
    RESTRICTED_LIMIT_DENIED("contact_limit0"),

    /**
     * Shares "new_contact" with NEW_CONTACT, which comes earlier, so getByKey("new_contact")
     * always yields NEW_CONTACT and never this constant.
     */
    @SerializedName("new_contact")
    RESTRICTED_LIMIT("new_contact"),

    @SerializedName("new_contact_vip")
    RESTRICTED_FINAL("new_contact_vip"),

    @SerializedName("UnapprovedName")
    UNAPPROVED_NAME("UnapprovedName"),

    @SerializedName("other_countries")
    OTHER_COUNTRIES("other_countries"),

    @SerializedName("ticket_opening_required")
    TICKET_OPENING_REQUIRED("ticket_opening_required"),

    @SerializedName("ticket_rating_required")
    TICKET_RATE_REQUIRED("ticket_rating_required"),



    UNKNOWN("");

    companion object {
        @JvmStatic
        fun getByKey(key: String): ChatBlockType {
            for (blockType: ChatBlockType in values()) {
                if (blockType.type.equals(key, true)) return blockType
            }
            return UNKNOWN
        }
    }
}
