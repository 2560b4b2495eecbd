/*
 * Holds a parsed error reply with a string code, two message variants and an error data object;
 * getMessage chooses which text to show.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.v2.network.api.error.data.BaseErrorData;

public class RetrofitErrorResponse implements RetrofitResponse {

    @SerializedName("code")
    private String mStringCode;

    @SerializedName("message")
    private String mMessage;

    @SerializedName("humanMessage")
    private String mHumanMessage;

    @SerializedName("data")
    private BaseErrorData mData;

    public BaseErrorData getData() {
        return mData;
    }

    public void setData(BaseErrorData data) {
        mData = data;
    }

    /**
     * Prefers humanMessage and falls back to message when humanMessage is null or empty, so
     * humanMessage "" with message "bad" gives "bad".
     */
    public String getMessage() {
        return TextUtils.isEmpty(mHumanMessage) ? mMessage : mHumanMessage;
    }

    public String getStringCode() {
        return mStringCode;
    }

    @Override
    public void preprocess() {}
}
