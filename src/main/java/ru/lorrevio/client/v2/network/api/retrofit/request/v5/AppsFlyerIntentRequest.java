/*
 * Request body that sends an AppsFlyer id and an advertising id, both set in the constructor,
 * alongside the inherited base request fields.
 */
package ru.lorrevio.client.v2.network.api.retrofit.request.v5;

import com.google.gson.annotations.SerializedName;

public class AppsFlyerIntentRequest extends RetrofitRequestApi5 {
    @SerializedName("appsflyerId")
    private String mAppsFlyerId;

    /**
     * Held as mAdsId but serialized under the JSON key idfa.
     */
    @SerializedName("idfa")
    private String mAdsId;

    public AppsFlyerIntentRequest(String appsFlyerId, String adsId) {
        this.mAppsFlyerId = appsFlyerId;
        this.mAdsId = adsId;
    }

    public String getAdsId() {
        return mAdsId;
    }

    public String getAppsFlyerId() {
        return mAppsFlyerId;
    }
}
