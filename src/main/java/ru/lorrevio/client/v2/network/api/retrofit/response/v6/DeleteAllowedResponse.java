/*
 * Carries the willBeAllowedAt value of a delete check; the string is returned exactly as received,
 * unparsed, and is null when the key is missing.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v6;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.v2.network.api.data.IDeleteAllowedResponse;

public class DeleteAllowedResponse extends RetrofitResponseApi6 implements IDeleteAllowedResponse {
    @SerializedName("willBeAllowedAt")
    private String mWillBeAllowedAt;

    @Override
    public String willBeAllowedAt() {
        return mWillBeAllowedAt;
    }
}
