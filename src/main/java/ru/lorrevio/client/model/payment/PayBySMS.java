/*
 * Parses the SMS-payment block into days, mode, code, number, a default cost and a list of
 * CellularOperator entries, then carries all of it through a Parcel. extract reads the scalars
 * with opt getters, so missing keys become 0 or empty strings, and builds one operator from each
 * element of the "operators" array. The Parcel write and read paths use the same field order, with
 * number before code, and rebuild the operator list with CellularOperator's class loader.
 */
package ru.lorrevio.client.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.lorrevio.client.model.MambaModel;

public class PayBySMS implements MambaModel {
    public int days;
    public String mode;
    public String code;
    public String number;
    public String costDefault;

    /**
     * Created empty in both constructors so it is never null; extract only appends, so repeated
     * calls accumulate operators.
     */
    public List<CellularOperator> operators;

    public PayBySMS() {
        operators = new ArrayList<CellularOperator>();
    }

    @Override
    public void extract(JSONObject jo) throws JSONException {
        days = jo.optInt("days");
        mode = jo.optString("mode");
        code = jo.optString("code");
        number = jo.optString("number");
        costDefault = jo.optString("costDefault");

        if(jo.has("operators")) {
            // Unlike the opt getters above, getJSONArray throws JSONException if "operators"
            // exists but is not an array; each element must also be an object.
            JSONArray arrayOperators = jo.getJSONArray("operators");
            for (int i = 0, size = arrayOperators.length(); i < size; i++) {
                JSONObject operatorObj = arrayOperators.getJSONObject(i);
                CellularOperator operator = new CellularOperator();
                operator.name = operatorObj.optString("name");
                operator.cost = operatorObj.optString("cost");

                operators.add(operator);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.days);
        dest.writeString(this.mode);
        dest.writeString(this.number);
        dest.writeString(this.code);
        dest.writeString(this.costDefault);
        dest.writeList(this.operators);
    }

    private PayBySMS(Parcel src) {
        this.days = src.readInt();
        this.mode = src.readString();
        this.number = src.readString();
        this.code = src.readString();
        this.costDefault = src.readString();
        this.operators = new ArrayList<CellularOperator>();
        src.readList(this.operators, CellularOperator.class.getClassLoader());
    }

    public static final Parcelable.Creator<PayBySMS> CREATOR = new Parcelable.Creator<PayBySMS>() {
        @Override
        public PayBySMS createFromParcel(Parcel source) {
            return new PayBySMS(source);
        }

        @Override
        public PayBySMS[] newArray(int size) {
            return new PayBySMS[size];
        }
    };
}
