package ru.lorrevio.client.model.api;

/**
 * The other side of a chat: a contact, with the state of the chat with them.
 */
public interface IRecipient extends IContact {
    boolean isStopChat();

    boolean isStoppedChat();

    boolean isChatBlocked();

    ChatBlockType getChatBlockedKey();

    String getChatBlockedReason();

    int getFolderId();
}
