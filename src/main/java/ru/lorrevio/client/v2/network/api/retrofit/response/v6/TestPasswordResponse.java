/*
 * Maps the server's boolean "result" onto ITestPassword; if the field is missing, it stays false.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v6;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.v2.network.api.data.ITestPassword;

public class TestPasswordResponse extends RetrofitResponseApi6 implements ITestPassword {

    @SerializedName("result")
    private boolean mResult;

    @Override
    public boolean isResult() {
        return mResult;
    }
}
