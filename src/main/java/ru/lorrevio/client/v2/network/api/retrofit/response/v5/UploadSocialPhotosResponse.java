/*
 * Reports the "requestId" of a social photo upload through the generic id getter; a missing key
 * leaves the id at 0.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v5;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.v2.network.api.data.holder.IIdHolder;

public class UploadSocialPhotosResponse extends RetrofitResponseApi5 implements IIdHolder {

    @SerializedName("requestId")
    private int mRequestId;

    @Override
    public int getId() {
        return mRequestId;
    }

}
