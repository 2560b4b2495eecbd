/*
 * Folder list response that Gson fills from the "folders" JSON key and that can also be passed as
 * a Parcelable. The Parcel holds the inherited mProfileMini first and the typed folder list
 * second. The private Parcel constructor reads them back in that order, using Profile's class
 * loader and MessageFolder.CREATOR.
 */
package ru.lorrevio.client.model.response.v5;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.model.api.v5.Profile;
import ru.lorrevio.client.model.message.MessageFolder;
import ru.lorrevio.client.model.response.MambaResponseApi5;

public class MessageFolderListResponse extends MambaResponseApi5 implements Parcelable {

    @SerializedName("folders")
    private List<MessageFolder> mFolders;

    public MessageFolderListResponse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mProfileMini, flags);
        dest.writeTypedList(mFolders);
    }

    public static final Parcelable.Creator<MessageFolderListResponse> CREATOR =
            new Parcelable.Creator<MessageFolderListResponse>() {
                @Override
                public MessageFolderListResponse createFromParcel(Parcel in) {
                    return new MessageFolderListResponse(in);
                }

                @Override
                public MessageFolderListResponse[] newArray(int size) {
                    return new MessageFolderListResponse[size];
                }
            };

    private MessageFolderListResponse(Parcel in) {
        mProfileMini = in.readParcelable(Profile.class.getClassLoader());
        // A fresh list is needed because readTypedList fills the list it is given rather than
        // returning a new one.
        mFolders = new ArrayList<>();
        in.readTypedList(mFolders, MessageFolder.CREATOR);
    }

    @Nullable
    public List<MessageFolder> getFolders() {
        // Returns the stored list itself, not a copy, so changes made by callers show up in this
        // response. It is null when the JSON had no "folders" key and setFolders was never called.
        return mFolders;
    }

    public void setFolders(List<MessageFolder> folders) {
        mFolders = folders;
    }

    @Override
    public String toString() {
        return "MessageFolderListResponse{" +
                ", mFolders=" + mFolders +
                '}';
    }
}
