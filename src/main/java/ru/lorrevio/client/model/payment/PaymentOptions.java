/*
 * Groups the three payment methods a response may offer (SMS, account and phone), and parses each
 * one only when its key is present. Absent methods stay null, while each present sub-object is
 * handed to that method's own extract. For Parcel transport each member goes through
 * writeParcelable, which records either a null marker or the class name before the content. The
 * private constructor reads the members back in the same order, using each class's loader.
 */
package ru.lorrevio.client.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.lorrevio.client.model.MambaModel;

public class PaymentOptions implements MambaModel {
    public PayBySMS payBySMS;
    public PayByAccount payByAccount;
    public PayByPPC payByPPC;

    public PaymentOptions(){}

    @Override
    public void extract(JSONObject jo) throws JSONException {
        // getJSONObject throws if the key holds anything other than an object, so one present but
        // malformed method stops the parsing of the methods after it.
        if(jo.has("payBySMS")){
            payBySMS = new PayBySMS();
            payBySMS.extract(jo.getJSONObject("payBySMS"));
        }

        if(jo.has("payByAccount")){
            payByAccount = new PayByAccount();
            payByAccount.extract(jo.getJSONObject("payByAccount"));
        }

        if(jo.has("payByPPC")){
            payByPPC = new PayByPPC();
            payByPPC.extract(jo.getJSONObject("payByPPC"));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.payBySMS, flags);
        dest.writeParcelable(this.payByAccount, flags);
        dest.writeParcelable(this.payByPPC, flags);
    }

    private PaymentOptions(Parcel src) {
        this.payBySMS = src.readParcelable(PayBySMS.class.getClassLoader());
        this.payByAccount = src.readParcelable(PayByAccount.class.getClassLoader());
        this.payByPPC = src.readParcelable(PayByPPC.class.getClassLoader());
    }

    public static final Parcelable.Creator<PaymentOptions> CREATOR = new Parcelable.Creator<PaymentOptions>() {
        @Override
        public PaymentOptions createFromParcel(Parcel source) {
            return new PaymentOptions(source);
        }

        @Override
        public PaymentOptions[] newArray(int size) {
            return new PaymentOptions[size];
        }
    };
}
