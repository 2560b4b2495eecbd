/*
 * Photoline participant built on AbstractParticipant. extract lets the superclass read its own
 * keys first, then reads lid, greeting, location, photo URL and VIP flag with opt* defaults. The
 * Parcel layout is the superclass part followed by these five values. writeToParcel and the
 * private constructor must keep the same order, or every later read shifts.
 */
package ru.lorrevio.client.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotolineParticipant extends AbstractParticipant {

    public int lid;
    public String greeting;
    public String location;
    public String photo;
    public boolean isVIP;
    
    @Override
    public void extract(JSONObject jsonData) throws JSONException {
        // The base class reads its keys first; the keys below only add fields declared here.
        super.extract(jsonData);
        
        this.lid = jsonData.optInt("lid");
        this.greeting = jsonData.optString("greeting");
        this.location = jsonData.optString("location");
        this.photo = jsonData.optString("photo");
        // The JSON key is "isVip" even though the field is spelled isVIP.
        this.isVIP = jsonData.optBoolean("isVip");
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes first, mirroring super(in) in the constructor, which reads the
        // base fields before this class's five.
        super.writeToParcel(dest, flags);  
        dest.writeInt(this.lid);
        dest.writeString(this.greeting);
        dest.writeString(this.location);
        dest.writeString(this.photo);
        dest.writeInt(isVIP ? 1 : 0);
    }

    private PhotolineParticipant(Parcel in) {
        // The base part must be consumed before reading lid, because the superclass wrote it
        // first.
        super(in);
        this.lid = in.readInt();
        this.greeting = in.readString();
        this.location = in.readString();
        this.photo = in.readString();
        this.isVIP = in.readInt() == 1;
    }

    public PhotolineParticipant() {
    }

    public static final Parcelable.Creator<PhotolineParticipant> CREATOR = new Parcelable.Creator<PhotolineParticipant>() {
        public PhotolineParticipant createFromParcel(Parcel in) {
            return new PhotolineParticipant(in);
        }

        public PhotolineParticipant[] newArray(int size) {
            return new PhotolineParticipant[size];
        }
    };
    
    @Override
    public String toString() {
        // Prints only this class's fields; values held by AbstractParticipant are not included.
        return "PhotolineParticipant{" +
                "lid=" + lid +
                ", greeting='" + greeting + '\'' +
                ", location='" + location + '\'' +
                ", photo='" + photo + '\'' +
                ", isVIP=" + isVIP +
                '}';
    }
    
}
