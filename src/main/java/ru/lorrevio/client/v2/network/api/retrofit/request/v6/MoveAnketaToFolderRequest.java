/*
 * Carries the int targetAnketaId, set at construction, exposed through a getter and serialized
 * under that same key.
 */
package ru.lorrevio.client.v2.network.api.retrofit.request.v6;

import com.google.gson.annotations.SerializedName;

public class MoveAnketaToFolderRequest extends RetrofitRequestApi6 {
    @SerializedName("targetAnketaId")
    private int mTargetAnketaId;

    public MoveAnketaToFolderRequest(int targetAnketaId) {
        this.mTargetAnketaId = targetAnketaId;
    }

    public int getTargetAnketaId() {
        return mTargetAnketaId;
    }
}
