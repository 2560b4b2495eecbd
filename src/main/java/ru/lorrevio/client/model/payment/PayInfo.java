/*
 * Describes one account-payment choice as a number of days, a coin count and a description.
 * extract reads it from JSON, and it can also be sent through a Parcel; PayByAccount builds one
 * for each element of its "pay" array.
 */
package ru.lorrevio.client.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.lorrevio.client.model.MambaModel;

public class PayInfo implements MambaModel {
    public int days;
    public int coins;
    public String description;

    public PayInfo(){}

    @Override
    public void extract(JSONObject jo) throws JSONException {
        days = jo.optInt("days");
        coins = jo.optInt("coins");
        // Unlike days and coins, the description is required: getString throws JSONException when
        // "desc" is missing, and that exception propagates out of PayByAccount's extract.
        description = jo.getString("desc");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.days);
        dest.writeInt(this.coins);
        dest.writeString(this.description);
    }

    private PayInfo(Parcel src) {
        this.days = src.readInt();
        this.coins = src.readInt();
        this.description = src.readString();
    }

    public static final Parcelable.Creator<PayInfo> CREATOR = new Parcelable.Creator<PayInfo>() {
        @Override
        public PayInfo createFromParcel(Parcel source) {
            return new PayInfo(source);
        }

        @Override
        public PayInfo[] newArray(int size) {
            return new PayInfo[size];
        }
    };
}
