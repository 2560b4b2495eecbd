/*
 * Holds an email address and a separate domain string as parsed from the reply, returning each
 * through IEmailResponse without checking or combining them; either is null if absent.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v6;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.v2.network.api.data.IEmailResponse;

public class EmailResponse extends RetrofitResponseApi6 implements IEmailResponse {

    @SerializedName("domain")
    private String mDomain;

    @SerializedName("email")
    private String mEmail;

    @Override
    public String getDomain() {
        return mDomain;
    }

    @Override
    public String getEmail() {
        return mEmail;
    }
}
