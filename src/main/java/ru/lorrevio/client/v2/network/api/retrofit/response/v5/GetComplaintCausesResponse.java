/*
 * Parsed complaint causes, returned as received together with the complaint type enum and a
 * separate typeCause string. The enum and the string come from different keys, and nothing here
 * checks one against the other.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v5;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.lorrevio.client.model.Cause;
import ru.lorrevio.client.model.ComplaintCauseType;
import ru.lorrevio.client.v2.network.api.data.IComplaintCauses;

public class GetComplaintCausesResponse extends RetrofitResponseApi5 implements IComplaintCauses {

    @SerializedName("type")
    private ComplaintCauseType mType;

    @SerializedName("causes")
    private List<Cause> mCauses;

    @SerializedName("typeCause")
    private String mTypeCause;

    @Override
    public ComplaintCauseType getType() {
        return mType;
    }

    @Override
    public String getTypeCause() {
        return mTypeCause;
    }

    @Override
    public List<Cause> getCauses() {
        return mCauses;
    }
}
