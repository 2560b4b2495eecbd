/*
 * One payment type entry with a type string, a description, a chosen flag and a tariff list;
 * unlike the reply classes here it has no response base class and can also be built directly
 * through its constructor.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v6;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaymentType {

    @SerializedName("type")
    private String mType;

    @SerializedName("description")
    private String mDescription;

    @SerializedName("chosen")
    private boolean mIsChosen;

    @SerializedName("tariffs")
    private List<Tariff> mTariffs;

    public PaymentType(String type, String description, boolean isChosen, List<Tariff> tariffs) {
        mType = type;
        mDescription = description;
        mIsChosen = isChosen;
        mTariffs = tariffs;
    }

    public String getDescription() {
        return mDescription;
    }

    public List<Tariff> getTariffs() {
        return mTariffs;
    }

    public String getType() {
        return mType;
    }

    public boolean isChosen() {
        return mIsChosen;
    }

    /**
     * Mutates only this object, so a caller can mark a type as chosen locally; nothing here clears
     * the flag on other entries.
     */
    public void setChosen(boolean chosen) {
        mIsChosen = chosen;
    }
}
