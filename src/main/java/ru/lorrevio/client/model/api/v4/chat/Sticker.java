/*
 * Holds a chat sticker's id. It is filled either by Gson through the "id" serialized name or by
 * extract from a JSONObject, and it crosses Parcels as a single int.
 */
package ru.lorrevio.client.model.api.v4.chat;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

import ru.lorrevio.client.model.MambaModel;
import ru.lorrevio.client.model.api.ISticker;

public class Sticker implements MambaModel, ISticker {

    @SerializedName("id")
    private int mId;

    public Sticker() {
    }

    @Override
    public int getId() {
        return mId;
    }

    @Override
    public void extract(JSONObject source) throws JSONException {
        // optInt gives 0 when "id" is missing or not a number, so such a sticker reads as id 0
        // instead of throwing.
        mId = source.optInt("id");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
    }

    private Sticker(Parcel in) {
        // Reads the one int that writeToParcel wrote. Any new field must be written and read in
        // the same order in both places.
        mId = in.readInt();
    }

    public static final Creator<Sticker> CREATOR = new Creator<Sticker>() {
        public Sticker createFromParcel(Parcel source) {
            return new Sticker(source);
        }

        public Sticker[] newArray(int size) {
            return new Sticker[size];
        }
    };
}
