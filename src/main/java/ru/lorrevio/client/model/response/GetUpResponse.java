/*
 * Parses the state of paid top placement for the user's profile: whether it is placed, its
 * position, view counts for today, the week and the month, a hint text, the account balance, a
 * currency code and payment options. The nested options are filled by PaymentOptions.extract only
 * when the "options" key exists. writeToParcel and the Parcel constructor share one fixed field
 * order, ending with options as a nested Parcelable.
 */
package ru.lorrevio.client.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.lorrevio.client.model.MambaModel;
import ru.lorrevio.client.model.payment.PaymentOptions;

/*
{

    "placeOn"		: true, 			// Признак размещения (бьемся в топе или нет)
    "place"			: 0,				// Позиция анкеты пользователя в топе (если placeOn: false, == 0)
    "viewsPerWeek"	: 0,				// Число просмотров за текущую неделю
    "viewsPerMonth"	: 0,				// Число просмотров за текущий месяц
    "viewsToday"	: 0					// Число просмотров за сегодня
    'placeHint' : 'Нет в топе Вы можете выйти в топ'
    'accountBalance' : '20.25'
    "payType"		: USD,  (RUB)
    "options" : { ... }
}
*/

public class GetUpResponse implements MambaModel {
    public String placeHint;
    public double accountBalance;
    public boolean placeOn;
    public int place;
    public int viewsPerWeek;
    public int viewsPerMonth;
    public int viewsToday;
    public String payType;
    /**
     * Created up front so extract can fill it in place. A response without "options" keeps this
     * empty object rather than null.
     */
    public PaymentOptions options = new PaymentOptions();

    public GetUpResponse() {
    }

    @Override
    public void extract(JSONObject item) throws JSONException {
        placeOn = item.optBoolean("placeOn");
        // optInt yields 0 for any missing count, which matches the documented place of 0 when
        // placeOn is false.
        place = item.optInt("place");
        viewsPerWeek = item.optInt("viewsPerWeek");
        viewsPerMonth = item.optInt("viewsPerMonth");
        viewsToday = item.optInt("viewsToday");
        placeHint = item.optString("placeHint");
        // optDouble yields NaN when "accountBalance" is missing or not a number. A quoted value
        // such as "20.25" is parsed to 20.25.
        accountBalance = item.optDouble("accountBalance");
        payType = item.optString("payType");

        if (item.has("options")){
            JSONObject jsonObject = item.getJSONObject("options");
            options.extract(jsonObject);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(placeOn ? 1 : 0);
        dest.writeInt(place);
        dest.writeInt(viewsPerWeek);
        dest.writeInt(viewsPerMonth);
        dest.writeInt(viewsToday);
        dest.writeString(placeHint);
        dest.writeDouble(accountBalance);
        dest.writeString(payType);
        dest.writeParcelable(options,flags);
    }

    private GetUpResponse(Parcel in) {
        placeOn = in.readInt() == 1;
        place = in.readInt();
        viewsPerWeek = in.readInt();
        viewsPerMonth = in.readInt();
        viewsToday = in.readInt();
        placeHint = in.readString();
        accountBalance = in.readDouble();
        payType = in.readString();
        // readParcelable returns null here if null options were parceled, which replaces the
        // default empty object.
        options = in.readParcelable(PaymentOptions.class.getClassLoader());
    }

    public static final Parcelable.Creator<GetUpResponse> CREATOR = new Parcelable.Creator<GetUpResponse>() {
        public GetUpResponse createFromParcel(Parcel in) {
            return new GetUpResponse(in);
        }

        public GetUpResponse[] newArray(int size) {
            return new GetUpResponse[size];
        }
    };
}
