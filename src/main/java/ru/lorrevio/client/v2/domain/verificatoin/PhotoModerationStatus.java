/*
 * Moderation states of a photo, each mapped by Gson to its serialized name.
 */
package ru.lorrevio.client.v2.domain.verificatoin;

import com.google.gson.annotations.SerializedName;

public enum PhotoModerationStatus {

    @SerializedName("not_started")
    NOT_STARTED,

    @SerializedName("moderation")
    MODERATION,

    @SerializedName("approved")
    APPROVED,

    @SerializedName("declined")
    DECLINED;

    /**
     * Returns a new array on each call, in declaration order.
     */
    public static PhotoModerationStatus[] getAll() {
        return new PhotoModerationStatus[] {NOT_STARTED, MODERATION, APPROVED, DECLINED};
    }
}
