/*
 * Sends one public string field, mValue, under the JSON key code.
 */
package ru.lorrevio.client.v2.network.api.retrofit.request.v6;

import com.google.gson.annotations.SerializedName;

public class RealUserCodeRequest extends RetrofitRequestApi6 {
    @SerializedName("code")
    public String mValue;
}
