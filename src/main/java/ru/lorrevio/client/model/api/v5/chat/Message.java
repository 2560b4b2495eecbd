/*
 * Represents one chat message as Gson fills it from JSON, with setters so code can also build or
 * adjust a message locally. Text is returned with HTML removed, and the image URL format is handed
 * down to the attached options, which need it before building an image URL.
 */
package ru.lorrevio.client.model.api.v5.chat;

import android.text.Html;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.model.api.IMessage;
import ru.lorrevio.client.model.api.IMessageOptions;

public class Message implements IMessage {
    
    @SerializedName("id") private int mId;
    
    /**
     * Gson maps the JSON string to a MessageType constant; a value matching no constant leaves
     * this field null.
     */
    @SerializedName("type") private IMessage.MessageType mType;
    
    @SerializedName("incoming") private boolean mIsIncoming;
    
    @SerializedName("unread") private boolean mIsUnread;
    
    @SerializedName("message") private String mMessage;
    
    @SerializedName("created") private String mTimeCreated;
    
    /**
     * Null when the JSON has no "options" object; nothing here creates one.
     */
    @SerializedName("options") private MessageOptions mMessageOptions;
    
    public void setType(final IMessage.MessageType messageType) {
        mType = messageType;
    }
    
    public void setMessage(final String message) {
        mMessage = message;
    }
    
    public void setIncoming(final boolean isIncoming) {
        mIsIncoming = isIncoming;
    }
    
    public void setUnread(final boolean isUnread) {
        mIsUnread = isUnread;
    }

    /**
     * Silently does nothing when the message has no options, so getImage on options is only usable
     * for messages that arrived with an options object.
     */
    public void setImageUrlFormat(final String imageUrlFormat) {
        if (mMessageOptions != null) {
            mMessageOptions.setImageUrlFormat(imageUrlFormat);
        }
    }

    @Override
    public int getId() {
        return mId;
    }
    
    @Override
    public IMessage.MessageType getType() {
        return mType;
    }
    
    @Override
    public boolean isIncoming() {
        return mIsIncoming;
    }
    
    @Override
    public boolean isUnread() {
        return mIsUnread;
    }
    
    @Override
    public String getMessage() {
        // Null or empty text is returned unchanged, so Html.fromHtml never sees null. Otherwise
        // markup is stripped and entities decoded on every call, e.g. "a &amp; <b>b</b>" reads "a
        // & b".
        return TextUtils.isEmpty(mMessage) ? mMessage : Html.fromHtml(mMessage).toString();
    }
    
    @Override
    public IMessageOptions getOptions() {
        return mMessageOptions;
    }
    
    @Override
    public String getTimeCreated() {
        return mTimeCreated;
    }
}
