/*
 * Models one message folder. extract fills it from a JSON object using the same key names that the
 * Gson SerializedName annotations map, and the Parcelable methods copy it between Android
 * components. writeToParcel and the Parcel constructor share one field order, with each boolean
 * sent as int 1 or 0. Two folders are equal when their id and name match, and toFolderOptions
 * passes id, name and iconName to a FolderOptions for create or edit calls.
 */
package ru.lorrevio.client.model.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

import ru.lorrevio.client.model.MambaModel;

/**
 * Папка сообщений
 */
public class MessageFolder implements MambaModel {

    public int id;
    public String name;

    @SerializedName("unread")
    public int unreadMessages;

    @SerializedName("count")
    public int totalMessages;

    @SerializedName("canClear")
    public boolean isCleanable;

    @SerializedName("canDelete")
    public boolean isDeletable;

    @SerializedName("canEdit")
    public boolean isEditable;

    public String iconName;

    public MessageFolder() {
        super();
    }

    // MAMBA MODEL INTERFACE //


    @Override
    public void extract(JSONObject json) throws JSONException {
        // optInt, optString and optBoolean return 0, an empty string or false for a missing key
        // instead of throwing, so an absent field leaves that default.
        this.id = json.optInt("id");
        this.name = json.optString("name");
        this.unreadMessages = json.optInt("unread");
        this.totalMessages = json.optInt("count");
        this.isCleanable = json.optBoolean("canClear");
        this.isDeletable = json.optBoolean("canDelete");
        this.iconName = json.optString("iconName");
    }

    // PARCELABLE MODEL INTERFACE //


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.unreadMessages);
        dest.writeInt(this.totalMessages);
        // Booleans travel as ints, and the reader below turns only the value 1 back into true, so
        // any change of order here must be mirrored there.
        dest.writeInt(this.isCleanable ? 1 : 0);
        dest.writeInt(this.isDeletable ? 1 : 0);
        dest.writeInt(this.isEditable ? 1 : 0);
        dest.writeString(this.iconName);
    }

    public static final Parcelable.Creator<MessageFolder> CREATOR =
            new Parcelable.Creator<MessageFolder>()
    {
        @Override
        public MessageFolder createFromParcel(Parcel source) {
            return new MessageFolder(source);
        }

        @Override
        public MessageFolder[] newArray(int size) {
            return new MessageFolder[size];
        }
    };

    public MessageFolder(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.unreadMessages = in.readInt();
        this.totalMessages = in.readInt();
        this.isCleanable = in.readInt() == 1;
        this.isDeletable = in.readInt() == 1;
        this.isEditable = in.readInt() == 1;
        this.iconName = in.readString();
    }

    // PUBLIC METHODS //

    public boolean hasUnreadMessages() {
        return unreadMessages > 0;
    }

    public boolean isGeneralFolder() {
        // Compares the lower-cased icon name with "income", so "Income" or "INCOME" also count;
        // TextUtils.equals compares string content.
        return TextUtils.equals(this.iconName.toLowerCase(), "income");
    }

    public FolderOptions toFolderOptions() {
        return new FolderOptions(this.id, this.name, this.iconName);
    }

    // OVERRIDDEN METHODS //

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MessageFolder)) return false;

        MessageFolder that = (MessageFolder) o;

        // Identity rests on id and name only; counters, flags and icon do not affect equality,
        // which matches hashCode below.
        if (this.id != that.id) return false;

        return this.name != null && this.name.equals(that.name);
    }

    @Override
    public int hashCode() {
        // Combines id and name with the usual multiplier of 31; for example, id 2 with a name
        // whose hash is 10 gives 2*31+10 = 72.
        int result = id;
        result = result * 31 + name.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "MessageFolder{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", unreadMessages=" + unreadMessages +
                ", totalMessages=" + totalMessages +
                ", isCleanable=" + isCleanable +
                ", isDeletable=" + isDeletable +
                ", isEditable=" + isEditable +
                ", iconName='" + iconName + '\'' +
                '}';
    }
}
