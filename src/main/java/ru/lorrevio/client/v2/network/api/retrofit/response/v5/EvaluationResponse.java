/*
 * Parsed result of an evaluation call, giving whether something was added and the success message
 * to show, as received, with false and null for missing keys.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v5;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.v2.network.api.data.IEvaluationResult;

public class EvaluationResponse extends RetrofitResponseApi5 implements IEvaluationResult {

    @SerializedName("added")
    private boolean mAdded;

    @SerializedName("successMessage")
    private String mSuccessMessage;

    @Override
    public boolean isAdded() {
        return mAdded;
    }

    @Override
    public String getSuccessMessage() {
        return mSuccessMessage;
    }
}
