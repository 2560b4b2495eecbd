/*
 * Sends a list of long ids under visitorAnketasIds.
 */
package ru.lorrevio.client.v2.network.api.retrofit.request.v6;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HitListViewRequest extends RetrofitRequestApi6 {
    @SerializedName("visitorAnketasIds")
    public List<Long> ids;

    public HitListViewRequest(List<Long> ids) {
        this.ids = ids;
    }

    /**
     * Wraps one id in a new list, so 42 is sent as the one-element array [42].
     */
    public HitListViewRequest(Long id) {
        this.ids = new ArrayList<>();
        this.ids.add(id);
    }
}
