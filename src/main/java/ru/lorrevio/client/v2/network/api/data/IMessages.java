/*
 * Data of one chat: the messages, the recipient, a complaint, the image URL formats, and whether
 * photos may be attached.
 */
package ru.lorrevio.client.v2.network.api.data;

import java.util.List;

import ru.lorrevio.client.model.UrlFormats;
import ru.lorrevio.client.model.api.IComplaint;
import ru.lorrevio.client.model.api.IMessage;
import ru.lorrevio.client.model.api.IRecipient;

/**
 * Messages of a chat with its recipient.
 */
public interface IMessages {

    List<IMessage> getMessages();
    boolean isPhotoAttachmentsAllow();
    IRecipient getRecipient();
    List<UrlFormats> getUrlFormats();
    IComplaint getComplaint();
}
