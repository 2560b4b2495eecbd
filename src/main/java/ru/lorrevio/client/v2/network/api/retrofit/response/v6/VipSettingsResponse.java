/*
 * Gson reads VIP settings from an API 6 body: three flags for invisibility, a hidden age and a
 * hidden last access time, plus the age range that filters incoming messages. Absent flags read as
 * false and an absent range as null.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v6;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.model.api.v6.AgeRange;
import ru.lorrevio.client.v2.network.api.data.IVipSettings;

/**
 * Settings open to VIP users.
 */
public class VipSettingsResponse extends RetrofitResponseApi6 implements IVipSettings {

    @SerializedName("invisibleEnabled")
    private boolean mInvisibleEnabled;

    @SerializedName("ageHidden")
    private boolean mAgeHidden;

    @SerializedName("lastAccessTimeHidden")
    private boolean mLastAccessTimeHidden;

    @SerializedName("messageFilterAge")
    private AgeRange mMessageFilterAge;

    @Override
    public boolean isInvisibleEnabled() {
        return mInvisibleEnabled;
    }

    @Override
    public boolean isAgeHidden() {
        return mAgeHidden;
    }

    @Override
    public boolean isLastAccessTimeHidden() {
        return mLastAccessTimeHidden;
    }

    @Override
    public AgeRange getMessageFilterAge() {
        return mMessageFilterAge;
    }
}
