/*
 * Parses the account-payment block of a response into a mode string, an integer cost and a list of
 * PayInfo entries built from the "pay" array, then lets the whole object travel in a Parcel.
 * extract fills the fields in place. The list is written with writeList and rebuilt with readList
 * using PayInfo's class loader, so the list elements must all be Parcelable.
 */
package ru.lorrevio.client.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.lorrevio.client.model.MambaModel;

public class PayByAccount implements MambaModel {
    public String mode;
    /**
     * Created empty in each constructor, so it is never null; extract appends to it, so calling
     * extract twice on one object keeps the earlier entries too.
     */
    public ArrayList<PayInfo> payInfoList;
    public int cost;

    public PayByAccount() {
        payInfoList = new ArrayList<PayInfo>();
    }

    @Override
    public void extract(JSONObject jo) throws JSONException {
        mode = jo.optString("mode");

        if(jo.has("pay")) {
            // If "pay" is present but is not an array, optJSONArray gives null and the list stays
            // empty; an element that is not an object makes getJSONObject throw.
            JSONArray ja = jo.optJSONArray("pay");
            if (ja != null && ja.length() > 0) {
                for (int i = 0, size = ja.length(); i < size; i++) {
                    JSONObject payObj = ja.getJSONObject(i);
                    PayInfo payInfo = new PayInfo();
                    payInfo.extract(payObj);
                    payInfoList.add(payInfo);
                }
            }
        }

        cost = jo.optInt("cost");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mode);
        dest.writeList(this.payInfoList);
        dest.writeInt(this.cost);
    }

    private PayByAccount(Parcel src) {
        this.mode = src.readString();
        this.payInfoList = new ArrayList<PayInfo>();
        src.readList(this.payInfoList, PayInfo.class.getClassLoader());
        this.cost = src.readInt();
    }

    public static final Parcelable.Creator<PayByAccount> CREATOR = new Parcelable.Creator<PayByAccount>() {
        @Override
        public PayByAccount createFromParcel(Parcel source) {
            return new PayByAccount(source);
        }

        @Override
        public PayByAccount[] newArray(int size) {
            return new PayByAccount[size];
        }
    };
}
