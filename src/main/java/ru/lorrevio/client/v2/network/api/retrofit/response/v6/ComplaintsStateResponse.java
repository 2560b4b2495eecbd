/*
 * Holds the complaint state sent by the server, an existing complaint and the permissions, both
 * parsed by Gson and returned through IComplaintsState. Either field stays null when its key is
 * absent from the reply.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v6;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.model.api.v6.complaint.ComplaintPermissions;
import ru.lorrevio.client.model.api.v6.complaint.ExistingComplaint;
import ru.lorrevio.client.v2.network.api.data.IComplaintsState;

public class ComplaintsStateResponse extends RetrofitResponseApi6 implements IComplaintsState{
    @SerializedName("existingComplaint")
    private ExistingComplaint mExistingComplaint;
    @SerializedName("permissions")
    private ComplaintPermissions mPermissions;

    @Override
    public ExistingComplaint getExistingComplaint() {
        return mExistingComplaint;
    }

    @Override
    public ComplaintPermissions getPermissions() {
        return mPermissions;
    }
}
