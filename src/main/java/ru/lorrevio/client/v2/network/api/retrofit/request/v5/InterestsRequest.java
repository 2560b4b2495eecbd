/*
 * Sends a map from string key to boolean under the JSON key interests. There is no constructor
 * argument, so the map stays null until setUpdatedInterests is called.
 */
package ru.lorrevio.client.v2.network.api.retrofit.request.v5;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class InterestsRequest extends RetrofitRequestApi5 {

    @SerializedName("interests")
    private Map<String, Boolean> mUpdatedInterestsMask;

    public Map<String, Boolean> getUpdatedInterestsMask() {
        return mUpdatedInterestsMask;
    }

    /**
     * Stores the given map itself. With Gson's default null handling, the interests key is omitted
     * when no map has been set.
     */
    public void setUpdatedInterests(Map<String, Boolean> updatedInterestsMask) {
        this.mUpdatedInterestsMask = updatedInterestsMask;
    }
}
