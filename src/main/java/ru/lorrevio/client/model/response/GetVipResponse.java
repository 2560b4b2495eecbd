/*
 * Parses VIP status for the account: the balance, the VIP flag, the days left, a currency mapped
 * to the PayType enum, and payment options. Options are parsed only when the currency maps to
 * something other than PayType.NONE and the "options" key exists. The Parcel stores payType by its
 * enum constant name and restores it with valueOf, and both sides keep the same field order.
 */
package ru.lorrevio.client.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.lorrevio.client.model.MambaModel;
import ru.lorrevio.client.model.payment.PayType;
import ru.lorrevio.client.model.payment.PaymentOptions;

/*
{'accountBalance': 353.9, 'isVip': False, 'vipDaysLeft': 0,
                                    "payType" : USD (RUB)
                                    "options" : { ... }
}
 */
public class GetVipResponse implements MambaModel {
    public double accountBalance;
    public boolean isVip;
    public int vipDaysLeft;
    public PayType payType;
    /**
     * Starts as an empty object, so with PayType.NONE or without "options" it stays empty rather
     * than null.
     */
    public PaymentOptions options = new PaymentOptions();

    public GetVipResponse() {
    }

    @Override
    public void extract(JSONObject item) throws JSONException {
        accountBalance = item.optDouble("accountBalance");
        isVip = item.optBoolean("isVip");
        vipDaysLeft = item.optInt("vipDaysLeft");
        // A missing "payType" reaches PayType.getEnum as an empty string, because optString
        // returns "" for an absent key.
        payType =  PayType.getEnum(item.optString("payType"));
        if (payType != PayType.NONE){
            if (item.has("options")){
                JSONObject jsonObject = item.getJSONObject("options");
                options.extract(jsonObject);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(accountBalance);
        dest.writeInt(isVip ? 1 : 0);
        dest.writeInt(vipDaysLeft);
        dest.writeString(payType.name());
        dest.writeParcelable(options,flags);
    }

    private GetVipResponse(Parcel in) {
        accountBalance = in.readDouble();
        isVip = in.readInt() == 1;
        vipDaysLeft = in.readInt();
        // valueOf throws IllegalArgumentException if the stored name matches no PayType constant.
        payType = PayType.valueOf(in.readString());
        options = in.readParcelable(PaymentOptions.class.getClassLoader());

    }

    public static final Parcelable.Creator<GetVipResponse> CREATOR = new Parcelable.Creator<GetVipResponse>() {
        public GetVipResponse createFromParcel(Parcel in) {
            return new GetVipResponse(in);
        }

        public GetVipResponse[] newArray(int size) {
            return new GetVipResponse[size];
        }
    };
}
