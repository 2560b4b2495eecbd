/*
 * Holds a list of stickers and a VIP flag read from JSON, and moves them between Android
 * components as a Parcelable; extract and the Parcel constructor are the two ways to fill an
 * instance.
 */
package ru.lorrevio.client.model.response.v5;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

import ru.lorrevio.client.model.MambaModel;
import ru.lorrevio.client.model.api.v4.chat.Sticker;

public class StickerResponse implements MambaModel {

    public boolean isVip;
    public Sticker[] stickers;

    @Override
    public void extract(JSONObject src) throws JSONException {
        // A missing "stickers" key yields an empty array rather than null; any element that is not
        // a JSON object makes getJSONObject throw and aborts the whole extract.
        if (src.has("stickers")) {
            JSONArray stickersArray = src.getJSONArray("stickers");
            int l = stickersArray.length();
            stickers = new Sticker[l];
            for (int i = 0; i < l; i++) {
                stickers[i] = new Sticker();
                stickers[i].extract(stickersArray.getJSONObject(i));
            }
        } else {
            stickers = new Sticker[0];
        }
        isVip = src.optBoolean("isVip", false);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The array is written before the flag, matching the read order in the Parcel constructor.
        parcel.writeParcelableArray(stickers, 0);
        parcel.writeInt(isVip ? 1 : 0);
    }

    public StickerResponse(Parcel parcel) {
        Parcelable[] parcelables = parcel.readParcelableArray(Sticker.class.getClassLoader());
        // readParcelableArray returns an array whose runtime type is Parcelable[], so a plain cast
        // to Sticker[] would fail; Arrays.copyOf copies it into a real Sticker[]. A null array
        // written by writeToParcel comes back as null here.
        stickers = parcelables == null ? null : Arrays.copyOf(parcelables, parcelables.length, Sticker[].class);
        isVip = parcel.readInt() == 1;
    }

    public StickerResponse() {

    }


    public static final Parcelable.Creator<StickerResponse> CREATOR = new Creator<StickerResponse>() {
        @Override
        public StickerResponse createFromParcel(Parcel source) {
            return new StickerResponse(source);
        }

        @Override
        public StickerResponse[] newArray(int size) {
            return new StickerResponse[size];
        }
    };
}
