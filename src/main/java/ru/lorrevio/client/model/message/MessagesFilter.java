/*
 * Holds the filter settings for a dialog folder: three "only" flags, an age-limit flag with start
 * and final ages, and VIP status with days left. extract reads them from JSON, and the Parcelable
 * methods pass them between Android components. writeToParcel and the private Parcel constructor
 * must keep the same eight-field order, and each boolean is carried as int 1 or 0.
 */
package ru.lorrevio.client.model.message;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.lorrevio.client.model.MambaModel;

/**
 * Фильтр папки с диалогами
 */
public class MessagesFilter implements MambaModel {
    private static final long serialVersionUID = -6701358331280831660L;


    public boolean fromVipOnly;
    public boolean withPhotoOnly;
    public boolean fromRealOnly;
    public boolean ageLimit;
    public int ageStart;
    public int ageFinal;
    public boolean isVip;
    public int vipDaysLeft;

    public MessagesFilter() {
        super();
    }

    // MAMBA MODEL INTERFACE //

    @Override
    public void extract(JSONObject json) throws JSONException {
        // Missing keys give false or 0 through the opt getters, so an absent ageLimit is false and
        // ageStart and ageFinal read as 0.
        this.fromVipOnly = json.optBoolean("fromVipOnly");
        this.withPhotoOnly = json.optBoolean("withPhotoOnly");
        this.fromRealOnly = json.optBoolean("fromRealOnly");
        this.ageLimit = json.optBoolean("ageLimit");
        this.ageStart = json.optInt("ageStart");
        this.ageFinal = json.optInt("ageFinal");
        this.isVip = json.optBoolean("isVip");
        this.vipDaysLeft = json.optInt("vipDaysLeft");
    }

    // PARCELABLE MODEL INTERFACE //

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.fromVipOnly ? 1 : 0);
        dest.writeInt(this.withPhotoOnly ? 1 : 0);
        dest.writeInt(this.fromRealOnly ? 1 : 0);
        dest.writeInt(this.ageLimit ? 1 : 0);
        dest.writeInt(this.ageStart);
        dest.writeInt(this.ageFinal);
        dest.writeInt(this.isVip ? 1 : 0);
        dest.writeInt(this.vipDaysLeft);
    }

    /**
     * CREATOR is the static field that Android looks up by name to rebuild a MessagesFilter from a
     * Parcel or to allocate an array of them.
     */
    public static final Parcelable.Creator<MessagesFilter> CREATOR =
            new Parcelable.Creator<MessagesFilter>()
    {
        @Override
        public MessagesFilter createFromParcel(Parcel source) {
            return new MessagesFilter(source);
        }

        @Override
        public MessagesFilter[] newArray(int size) {
            return new MessagesFilter[size];
        }
    };

    private MessagesFilter(Parcel in) {
        // Reads in the same order writeToParcel wrote, and only 1 becomes true, matching the 1/0
        // encoding used there.
        this.fromVipOnly = in.readInt() == 1;
        this.withPhotoOnly = in.readInt() == 1;
        this.fromRealOnly = in.readInt() == 1;
        this.ageLimit = in.readInt() == 1;
        this.ageStart = in.readInt();
        this.ageFinal = in.readInt();
        this.isVip = in.readInt() == 1;
        this.vipDaysLeft = in.readInt();
    }

}
