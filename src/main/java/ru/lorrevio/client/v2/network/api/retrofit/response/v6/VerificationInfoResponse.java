/*
 * Gson model of the verification response. Each channel (phone, Facebook, photos, Telegram) is
 * parsed into its own VerificationMethod holding a status and an allowed flag, and the getters
 * hand these out as IVerificationMethod. Separate top-level status and allowed fields for Facebook
 * and phone are parsed alongside. toString builds a readable summary that skips any channel absent
 * from the JSON.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v6;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.v2.network.api.data.verification.IVerificationInfo;
import ru.lorrevio.client.v2.network.api.data.verification.IVerificationMethod;
import ru.lorrevio.client.v2.network.api.data.verification.VerificationStatus;

public class VerificationInfoResponse extends RetrofitResponseApi6 implements IVerificationInfo {

    @SerializedName("facebookStatus")
    private VerificationStatus mFacebookStatus;

    @SerializedName("phoneStatus")
    private VerificationStatus mPhoneStatus;

    @SerializedName("phoneIsAllowed")
    private boolean mIsPhoneAllowed;

    @SerializedName("facebookIsAllowed")
    private boolean mIsFacebookAllowed;

    @SerializedName("phone")
    private VerificationMethod mPhoneVerificationMethod;

    @SerializedName("facebook")
    private VerificationMethod mFacebookVerificationMethod;

    @SerializedName("photos")
    private VerificationMethod mPhotoVerificationMethod;

    @SerializedName("telegram")
    private VerificationMethod mTelegramVerificationMethod;

    /**
     * Each of these getters returns null when its JSON key was absent, because Gson leaves the
     * field unset.
     */
    @Override
    public IVerificationMethod getFacebookVerification() {
        return mFacebookVerificationMethod;
    }

    @Override
    public IVerificationMethod getPhoneVerification() {
        return mPhoneVerificationMethod;
    }

    @Override
    public IVerificationMethod getPhotoVerification() {
        return mPhotoVerificationMethod;
    }

    @Override
    public IVerificationMethod getTelegramVerification() {
        return mTelegramVerificationMethod;
    }


    /**
     * Status and allowed flag for one verification channel, read from the "status" and "allowed"
     * keys of that channel's JSON object.
     */
    public class VerificationMethod implements IVerificationMethod {

        @SerializedName("status")
        private VerificationStatus mStatus;
        @SerializedName("allowed")
        private boolean mIsAllowed;

        /**
         * Builds a channel without JSON; as a non-static inner class, it needs an enclosing
         * VerificationInfoResponse instance.
         */
        public VerificationMethod(boolean isAllowed, VerificationStatus status) {
            mIsAllowed = isAllowed;
            mStatus = status;
        }

        @Override
        public VerificationStatus getStatus() {
            return mStatus;
        }

        @Override
        public boolean isAllowed() {
            return mIsAllowed;
        }

        @Override
        public String toString() {
            // For example, allowed true with a null status gives "allowed=true, status=null".
            return "allowed=" + mIsAllowed + ", status=" + mStatus;
        }
    }

    @Override
    public String toString() {
        // Channels are appended in the fixed order Facebook, phone, photo, Telegram. Each present
        // channel adds "Name: ...; " except Telegram, which comes last and gets no separator. With
        // only a phone channel of allowed=false and null status, the result is "VerificationInfo.
        // Phone: allowed=false, status=null; ".
        StringBuffer stringBuffer = new StringBuffer("VerificationInfo. ");
        if (mFacebookVerificationMethod != null) {
            stringBuffer.append("Facebook: " + mFacebookVerificationMethod.toString() + "; ");
        }
        if (mPhoneVerificationMethod != null) {
            stringBuffer.append("Phone: " + mPhoneVerificationMethod.toString() + "; ");
        }
        if (mPhotoVerificationMethod != null) {
            stringBuffer.append("Photo: " + mPhotoVerificationMethod.toString() + "; ");
        }
        if (mTelegramVerificationMethod != null) {
            stringBuffer.append("Telegram: ");
            stringBuffer.append(mTelegramVerificationMethod.toString());
        }
        return stringBuffer.toString();
    }
}
