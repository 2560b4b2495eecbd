package ru.lorrevio.client.v2.network.api.retrofit.response.v6;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.model.api.IProfileMini;
import ru.lorrevio.client.v2.network.api.data.IApiData;
import ru.lorrevio.client.v2.network.api.retrofit.response.RetrofitResponse;

/**
 * Base of the API 6 responses. A body that carries a "code" reports an error.
 */
public class RetrofitResponseApi6 implements IApiData, RetrofitResponse {

    @SerializedName("code")
    private String mStringCode;

    @SerializedName("message")
    private String mMessage;

    public String getStringCode() {
        return mStringCode;
    }

    @Override
    public String getMessage() {
        return mMessage;
    }

    /**
     * API 6 tells nothing of the session in its bodies.
     */
    @Override
    public boolean isAuthorized() {
        return false;
    }

    @Override
    public IProfileMini getMiniProfile() {
        return null;
    }

    @Override
    public void preprocess() {
    }
}
