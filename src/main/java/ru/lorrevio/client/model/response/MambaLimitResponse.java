package ru.lorrevio.client.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.lorrevio.client.model.MambaModel;
import ru.lorrevio.client.model.payment.PaymentOptions;

public class MambaLimitResponse implements MambaModel {

	public String payType;
	public PaymentOptions payOptions;
	
	public int lastLimit;
	public int limit;

    public MambaLimitResponse() {
        payOptions = new PaymentOptions();
    }

	/**
	 * Missing keys never throw: payType becomes "" and both limits become 0. payOptions keeps the
	 * instance made in the constructor and is only filled when "options" is present.
	 */
	public void extract(JSONObject json) throws JSONException{
		payType = json.optString("payType");
		if(json.has("options")){
			payOptions.extract(json.getJSONObject("options"));
		}

		lastLimit = json.optInt("lastLimit");
		limit = json.optInt("limit");
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(payType);
		dest.writeParcelable(payOptions, flags);
		dest.writeInt(lastLimit);
		dest.writeInt(limit);
	}

    /**
     * Reads must follow the order in writeToParcel: payType, payOptions, lastLimit, limit.
     */
    private MambaLimitResponse(Parcel in) {
        payType = in.readString();
        payOptions = in.readParcelable(PaymentOptions.class.getClassLoader());
        lastLimit = in.readInt();
        limit = in.readInt();
    }

    public static final Parcelable.Creator<MambaLimitResponse> CREATOR = new Parcelable.Creator<MambaLimitResponse>() {
        public MambaLimitResponse createFromParcel(Parcel in) {
            return new MambaLimitResponse(in);
        }

        public MambaLimitResponse[] newArray(int size) {
            return new MambaLimitResponse[size];
        }
    };

	/**
	 * Проверяет способ платежа "ничего не делать" ("none").
	 *
	 * @return Возвращает true, если установлен способ платежа "none"
	 */
	public boolean isNonePayMethod() {
		// Needs a non-null payType, which extract provides. The match ignores case, so "NONE" or
		// "None" also count.
		return payType.equalsIgnoreCase("none");
	}

	/**
	 * Проверяет способ платежа оплата через аккаунт ("payByAccount").
	 *
	 * @return Возвращает true, если установлен способ платежа "payByAccount"
	 */
	public boolean isPayByAccountMethod() {
		return payType.equalsIgnoreCase("payByAccount");
	}

	/**
	 * Проверяет способ платежа оплата через SMS ("payBySMS").
	 *
	 * @return Возвращает true, если установлен способ платежа "payBySMS"
	 */
	public boolean isPayBySmsMethod() {
		return payType.equalsIgnoreCase("payBySMS");
	}
}
