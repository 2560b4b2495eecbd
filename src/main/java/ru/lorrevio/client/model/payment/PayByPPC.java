/*
 * Holds the phone-payment details of a response as four text fields (phone number, cost,
 * description and code), read from JSON by extract and passed between components as a Parcelable.
 */
package ru.lorrevio.client.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.lorrevio.client.model.MambaModel;

public class PayByPPC implements MambaModel {
    public String phoneNumber;
    public String cost;
    public String description;
    public String code;

    public PayByPPC(){}

    @Override
    public void extract(JSONObject jo) throws JSONException {
        // optString returns an empty string rather than null for a missing key, so after extract
        // none of these four fields is null.
        phoneNumber = jo.optString("phoneNumber");
        cost = jo.optString("cost");
        description = jo.optString("description");
        code = jo.optString("code");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the same order the private constructor reads them; changing one side without
        // the other mixes the fields up on the receiving side.
        dest.writeString(this.phoneNumber);
        dest.writeString(this.cost);
        dest.writeString(this.description);
        dest.writeString(this.code);
    }

    private PayByPPC(Parcel src) {
        this.phoneNumber = src.readString();
        this.cost = src.readString();
        this.description = src.readString();
        this.code = src.readString();
    }

    public static final Parcelable.Creator<PayByPPC> CREATOR = new Parcelable.Creator<PayByPPC>() {
        @Override
        public PayByPPC createFromParcel(Parcel source) {
            return new PayByPPC(source);
        }

        @Override
        public PayByPPC[] newArray(int size) {
            return new PayByPPC[size];
        }
    };
}
