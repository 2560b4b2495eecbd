/*
 * Describes a chat message read-only: id, text, creation time, options, direction, unread state
 * and a type. The nested enum maps between the server's type strings and constants, both for Gson
 * reading and for lookups by string.
 */
package ru.lorrevio.client.model.api;

import com.google.gson.annotations.SerializedName;

/**
 * Interface class for message
 */
public interface IMessage {

    public enum MessageType {
        @SerializedName("Message")
        TEXT("Message"),
        @SerializedName("Wink")
        WINK("Wink"),
        @SerializedName("StopChat")
        STOP("StopChat"),
        @SerializedName("Gift")
        GIFT("Gift"),
        @SerializedName("Sticker")
        STICKER("Sticker"),
        @SerializedName("LocationMessage")
        LOCATION("LocationMessage"),
        @SerializedName("PhotoComment")
        PHOTO_COMMENT("PhotoComment"),
        @SerializedName("AttachPhoto")
        ATTACHED_PHOTO("AttachPhoto"),
        @SerializedName("NonAlbumAttachPhoto")
        NON_ALBUM_ATTACHED_PHOTO("NonAlbumAttachPhoto"),
        @SerializedName("IncognitoRequest")
        INCOGNITO_REQUEST("IncognitoRequest"),
        @SerializedName("IncognitoResponse")
        INCOGNITO_RESPONSE("IncognitoResponse"),
        @SerializedName("VipPresent")
        VIP_PRESENT("VipPresent"),
        @SerializedName("VipProlong")
        VIP_PROLONG("VipProlong"),
        @SerializedName("MakeTopPresent")
        TOP_PRESENT("MakeTopPresent"),
        @SerializedName("Icebreak")
        ICEBREAK("Icebreak"),
        @SerializedName("PhotoRateNotify")
        PHOTO_RATE("PhotoRateNotify"),
        @SerializedName("VoiceChat")
        VOICE_CHAT("VoiceChat"),
        @SerializedName("PlacecardInvite")
        PLACECARD_INVITE("PlacecardInvite"),
        @SerializedName("ApplicationMessage")
        APPLICATION_MESSAGE("ApplicationMessage"),
        @SerializedName("System")
        SYSTEM("System"),
        @SerializedName("Support")
        SUPPORT("Support"),
        @SerializedName("MutualLike")
        MUTUAL_LIKE("MutualLike"),
        @SerializedName("Answer")
        ANSWER("Answer"),
        @SerializedName("Smski")
        SMSKI("Smski"),
        @SerializedName("Undefined")
        UNDEFINED("Undefined"),
        @SerializedName("QuestionLike")
        QUESTION_LIKE("QuestionLike"),
        @SerializedName("VipEndPresent")
        VIP_END_PRESENT("VipEndPresent"),
        @SerializedName("RegistrationGreeting")
        REGISTRATION_GREETING("RegistrationGreeting"),
        RATE_SUPPORT("RateSupport"),
        @SerializedName("ElectionsMatch")
        MUTUAL_ELECTION_LIKE("ElectionsMatch");

        /**
         * Server-side name of the type, set once by the constructor and read through getTextType.
         */
        private String mTextType;

        /**
         * Stores the string that getTypeByString compares and getTextType returns.
         */
        MessageType(String textType) {
            mTextType = textType;
        }

        /**
         * @param textType Type of the message represented as a String
         * @return Type of the message represented as an Enum
         */
        public static MessageType getTypeByString(String textType) {
            // Linear scan over all constants in declaration order, first match wins; comparison
            // ignores case, so "wink" and "WINK" both give WINK.
            for (MessageType type : values()) {
                if (type.getTextType().equalsIgnoreCase(textType)) {
                    return type;
                }
            }
            // Any string matching no constant, including null since equalsIgnoreCase returns false
            // for it, falls back to TEXT rather than UNDEFINED; for example "Unknown" gives TEXT.
            return TEXT;
        }

        /**
         * Returns the server string, for example "StopChat" for STOP.
         */
        public String getTextType() {
            return mTextType;
        }
    }
    /**
     * @return Message id
     */
    public int getId();
    /**
     * @return Message text
     */
    public String getMessage();
    /**
     * Extra fields attached to the message, as listed in IMessageOptions.
     */
    public IMessageOptions getOptions();
    /**
     * @return Message time created
     */
    public String getTimeCreated();
    /**
     * @return Message type. One of the constants defined in
     * {@link ru.lorrevio.client.model.api.IMessage.MessageType}
     */
    public MessageType getType();

    public boolean isIncoming();

    public boolean isUnread();
}
