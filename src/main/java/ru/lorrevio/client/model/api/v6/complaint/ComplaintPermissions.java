/*
 * Gson-mapped holder of two server flags, whether the user may complain and whether they may ban,
 * exposed as primitive booleans through the complaint-permissions interface.
 */
package ru.lorrevio.client.model.api.v6.complaint;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.v2.network.api.data.IPermissionsComplaint;

public class ComplaintPermissions implements IPermissionsComplaint {
    @SerializedName("isAllowedToComplain")
    private Boolean mIsAllowedToComplain;

    @SerializedName("isAllowedToBan")
    private Boolean mIsAllowedToBan;

    @Override
    public boolean isAllowedToBan() {
        return mIsAllowedToBan;
    }

    @Override
    public boolean isAllowedToComplain() {
        return mIsAllowedToComplain;
    }
}
