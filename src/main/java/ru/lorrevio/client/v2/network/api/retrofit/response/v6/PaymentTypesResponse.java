/*
 * Wraps the list of payment types; the JSON key is PaymentTypes with a capital P, and Gson matches
 * key names case-sensitively.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v6;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaymentTypesResponse extends RetrofitResponseApi6 {

    @SerializedName("PaymentTypes")
    private List<PaymentType> mPaymentTypes;

    public List<PaymentType> getPaymentTypes() {
        return mPaymentTypes;
    }
}
