/*
 * Gson model of phone prefix groups delivered under key "d". Each group has a letter and its list
 * of countries and is exposed as IPhonePrefixInfo through IRealPhonePrefixes.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v6;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.model.api.v6.Country;
import ru.lorrevio.client.v2.network.api.data.verification.IPhonePrefixInfo;
import ru.lorrevio.client.v2.network.api.data.verification.IRealPhonePrefixes;

public class VerificationPhonePrefixesResponse extends RetrofitResponseApi6 implements IRealPhonePrefixes {

    @SerializedName("d")
    private List<VerificationPhonePrefix> mPrefixes;

    private List<IPhonePrefixInfo> mPrefixesReadOnly;

    @Override
    public List<IPhonePrefixInfo> getPhonePrefixes() {
        // The interface list is built on the first call and then reused, so every later call
        // returns the same instance. A null mPrefixes yields an empty list rather than null. The
        // copy is needed because a List<VerificationPhonePrefix> cannot be returned as a
        // List<IPhonePrefixInfo>.
        if (mPrefixesReadOnly == null) {
            mPrefixesReadOnly = new ArrayList<>();
            if (mPrefixes != null) {
                mPrefixesReadOnly.addAll(mPrefixes);
            }
        }
        return mPrefixesReadOnly;
    }

    @Override
    public boolean isEmpty() {
        // Checks the raw parsed list, so a missing "d" key and an empty array both count as empty.
        return mPrefixes == null || mPrefixes.isEmpty();
    }

    public class VerificationPhonePrefix implements IPhonePrefixInfo {

        @SerializedName("letter")
        private String mLetter;

        @SerializedName("countries")
        private List<Country> mCountries;

        private VerificationPhonePrefix(){

        }

        @Override
        public List<Country> getCountries() {
            return mCountries;
        }

        @Override
        public String getLetter() {
            return mLetter;
        }
    }
}
