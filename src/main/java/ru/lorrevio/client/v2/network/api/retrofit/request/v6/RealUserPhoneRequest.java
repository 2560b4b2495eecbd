/*
 * Has public fields that callers set directly, serialized as phone and password.
 */
package ru.lorrevio.client.v2.network.api.retrofit.request.v6;

import com.google.gson.annotations.SerializedName;

public class RealUserPhoneRequest extends RetrofitRequestApi6 {

    @SerializedName("phone")
    public String mPhone;

    @SerializedName("password")
    public String password;
}
