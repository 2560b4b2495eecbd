/*
 * Parsed chat history reply with messages, the recipient contact, a complaint, a photo attachment
 * flag and a list of image URL formats. getMessages ties these parts together. On its first call
 * it picks one format pattern through getBestFormat and sets it on every parsed message. It then
 * caches the messages as an IMessage list that later calls return.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v5;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.model.UrlFormats;
import ru.lorrevio.client.model.api.IComplaint;
import ru.lorrevio.client.model.api.IMessage;
import ru.lorrevio.client.model.api.IRecipient;
import ru.lorrevio.client.model.api.v5.Complaint;
import ru.lorrevio.client.model.api.v5.Contact;
import ru.lorrevio.client.model.api.v5.chat.Message;
import ru.lorrevio.client.v2.network.api.data.IMessages;

public class GetMessagesResponse extends RetrofitResponseApi5 implements IMessages {

    @SerializedName("messages")
    private List<Message> mMessages;

    /**
     * Cache filled on the first getMessages call; while it is null, the format has not yet been
     * set on the messages.
     */
    private List<IMessage> mMessagesList;

    @SerializedName("photoAttachmentsAllow")
    private boolean mIsPhotoAttachmentsAllow;

    @SerializedName("complaint")
    private Complaint mComplaint;

    @SerializedName("recipient")
    private Contact mRecipient;

    @SerializedName("urlFormats")
    private List<UrlFormats> mUrlFormats;

    @Override
    public List<IMessage> getMessages() {
        if (mMessagesList == null) {
            // An empty pattern, which comes from a null or empty format list, leaves each
            // message's own image format untouched.
            if (!TextUtils.isEmpty(getBestFormat())) {
                if (mMessages != null) {
                    for (Message message : mMessages) {
                        message.setImageUrlFormat(getBestFormat());
                    }
                }
            }

            mMessagesList = new ArrayList<IMessage>();
            if(mMessages != null) {
                mMessagesList.addAll(mMessages);
            }
        }
        return mMessagesList;
    }

    @NonNull
    private String getBestFormat() {
        if (mUrlFormats == null || mUrlFormats.isEmpty()) {
            return "";
        }

        // Starts from the first entry and switches to a candidate whenever
        // UrlFormats.compareFormats(current, candidate) returns false. With [A, B], A is first
        // compared with itself, then B replaces A if compareFormats(A, B) is false.
        UrlFormats bestFormat = mUrlFormats.get(0);
        for (UrlFormats format : mUrlFormats) {
            if (!UrlFormats.compareFormats(bestFormat, format)) {
                bestFormat = format;
            }
        }

        return bestFormat.pattern;
    }

    @Override
    public boolean isPhotoAttachmentsAllow() {
        return mIsPhotoAttachmentsAllow;
    }

    @Override
    public IRecipient getRecipient() {
        return mRecipient;
    }

    @Override
    public List<UrlFormats> getUrlFormats() {
        return mUrlFormats;
    }

    @Override
    public IComplaint getComplaint() {
        return mComplaint;
    }
}
