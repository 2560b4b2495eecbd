/*
 * API 6 response whose status key Gson maps onto PhotoModerationStatus, and an unknown or absent
 * value leaves the field null.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v6;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.v2.domain.verificatoin.PhotoModerationStatus;
import ru.lorrevio.client.v2.network.api.data.verification.IModerationStatus;

/**
 * Status of the photo verification.
 */
public class ModerationStatusResponse extends RetrofitResponseApi6 implements IModerationStatus {

    @SerializedName("status")
    private PhotoModerationStatus mStatus;

    /**
     * Returned without a default, so callers must handle null.
     */
    @Override
    public PhotoModerationStatus getStatus() {
        return mStatus;
    }
}
