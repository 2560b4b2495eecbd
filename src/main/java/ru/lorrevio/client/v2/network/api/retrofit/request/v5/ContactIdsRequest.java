/*
 * Wraps a list of integer ids that Gson writes as contactIds, together with the inherited base
 * request fields.
 */
package ru.lorrevio.client.v2.network.api.retrofit.request.v5;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContactIdsRequest extends RetrofitRequestApi5{
    @SerializedName("contactIds")
    private List<Integer> mContactIds;

    public ContactIdsRequest(List<Integer> contactIds) {
        this.mContactIds = contactIds;
    }

    /**
     * Returns the same list passed to the constructor, or null if the constructor received null.
     */
    @Nullable
    public List<Integer> getContactIds() {
        return mContactIds;
    }
}
