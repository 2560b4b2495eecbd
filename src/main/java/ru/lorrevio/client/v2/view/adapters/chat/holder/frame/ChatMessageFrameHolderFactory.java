/*
 * Picks the frame holder class for a message from its type and passes the click listener to the
 * holders that take one. A null type and any type not listed fall back to the text holder. An
 * ATTACHED_PHOTO message with no photos falls back too, so the attached-photo holder only ever
 * gets a non-empty photo list.
 */
package ru.lorrevio.client.v2.view.adapters.chat.holder.frame;

import ru.lorrevio.client.model.api.IMessage;
import ru.lorrevio.client.v2.view.adapters.chat.ChatRecyclerAdapter;

public class ChatMessageFrameHolderFactory {
    public static ChatMessageFrameHolder createFrameHolder(IMessage message, ChatRecyclerAdapter.ChatMessagesListener listener) {

        IMessage.MessageType messageType = message.getType();
        // A switch on a null enum would throw NullPointerException, so null is handled before it.
        if (messageType == null) {
            return new ChatMessageTextFrameHolder();
        }

        switch (messageType) {
            // default falls through into TEXT, so unknown types render as text.
            default:
            case TEXT:
                return new ChatMessageTextFrameHolder();
            case LOCATION:
                return new ChatMessageLocationFrameHolder(listener);
            case GIFT:
                return new ChatMessageGiftFrameHolder();
            case PHOTO_COMMENT:
                return new ChatMessagePhotoCommentFrameHolder(listener);
            case INCOGNITO_REQUEST:
                return new ChatMessageIncognitoRequestFrameHolder(listener);
            case INCOGNITO_RESPONSE:
                return new ChatMessageIncognitoResponseFrameHolder(listener);
            case WINK:
                return new ChatMessageWinkFrameHolder();
            case STICKER:
                return new ChatMessageStickerFrameHolder();
            case NON_ALBUM_ATTACHED_PHOTO:
                return new ChatMessageVerificationPhotoFrameHolder();
                case ATTACHED_PHOTO:
                        // Same photo check as ChatMessageAttachedPhotoFrameHolder.fill, which
                        // would otherwise draw no photos for this message.
                        if (message.getOptions() == null || message.getOptions().getPhotos() == null || message.getOptions().getPhotos().isEmpty()) {
                            return new ChatMessageTextFrameHolder();
                        }
                        return new ChatMessageAttachedPhotoFrameHolder(listener);
            case MUTUAL_ELECTION_LIKE:
                return new ChatMessageElectionMutualFrameHolder(listener);
            case REGISTRATION_GREETING:
                return new ChatMessageRegistrationGreetingsHolder(listener);
            case RATE_SUPPORT:
                return new RateSupportFrameHolder(listener);
        }
    }
}
