/*
 * Parsed phone call confirmation reply whose callStatus integer is read through one predicate per
 * known status, plus isValid for the whole range from 1 to 4.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v5;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.v2.network.api.data.IPhoneConfirmation;

public class PhoneConfirmResponse extends FormBuilderResponse implements IPhoneConfirmation {

    public static final int STATUS_FAIL = 1;
    public static final int STATUS_SUCCESS = 2;
    public static final int STATUS_WAIT = 3;
    public static final int STATUS_UNKNOWN = 4;

    /**
     * The -1 stays when callStatus is absent, so isValid returns false and none of the status
     * predicates match.
     */
    @SerializedName("callStatus")
    private int mStatus = -1;

    @Override
    public int getStatus() {
        return mStatus;
    }

    @Override
    public boolean isFailed() {
        return mStatus == STATUS_FAIL;
    }

    @Override
    public boolean isSucceed() {
        return mStatus == STATUS_SUCCESS;
    }

    @Override
    public boolean isUnknown() {
        return mStatus == STATUS_UNKNOWN;
    }

    /**
     * True only for 1 through 4; a status of 0 or 5 fails one of the two bounds checks.
     */
    @Override
    public boolean isValid() {
        return mStatus >= STATUS_FAIL && mStatus <= STATUS_UNKNOWN;
    }

    @Override
    public boolean isWaitingForCall() {
        return mStatus == STATUS_WAIT;
    }
}
