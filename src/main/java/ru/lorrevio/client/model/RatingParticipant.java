/*
 * Rating-list participant built on AbstractParticipant. extract runs the base extraction first,
 * then takes the id from "userId" and reads photo URL, online text, last visit, VIP flag and mark
 * with opt* defaults. The Parcel layout is the base part followed by these five values, in the
 * same order on write and read.
 */
package ru.lorrevio.client.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class RatingParticipant extends AbstractParticipant {

    public String squarePhotoUrl;
    public String isOnlineString;
    public String lastVisit;
    public boolean isVip;
    public int mark;

    @Override
    public void extract(JSONObject jsonData) throws JSONException {
        super.extract(jsonData);

        // Overwrites the inherited id with the "userId" value, replacing any id set by
        // super.extract. If "userId" is missing, optInt stores 0.
        this.id = jsonData.optInt("userId");
        this.squarePhotoUrl = jsonData.optString("squarePhotoUrl");
        this.isOnlineString = jsonData.optString("isOnlineString");
        this.lastVisit = jsonData.optString("lastVisit");
        this.isVip = jsonData.optBoolean("isVip");
        this.mark = jsonData.optInt("mark");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base part is written first, matching super(in) in the constructor.
        super.writeToParcel(dest, flags);

        dest.writeString(this.squarePhotoUrl);
        dest.writeString(this.isOnlineString);
        dest.writeString(this.lastVisit);
        // The flag is written as 1 or 0 and read back as true only for 1, and mark follows as the
        // last int.
        dest.writeInt(isVip ? 1 : 0);
        dest.writeInt(mark);
    }

    private RatingParticipant(Parcel in) {
        super(in);
        this.squarePhotoUrl = in.readString();
        this.isOnlineString = in.readString();
        this.lastVisit = in.readString();
        this.isVip = in.readInt() == 1;
        this.mark = in.readInt();
    }

    public RatingParticipant() {
    }

    public static final Parcelable.Creator<RatingParticipant> CREATOR = new Parcelable.Creator<RatingParticipant>() {
        public RatingParticipant createFromParcel(Parcel in) {
            return new RatingParticipant(in);
        }

        public RatingParticipant[] newArray(int size) {
            return new RatingParticipant[size];
        }
    };
}
