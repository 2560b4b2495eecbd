/*
 * A Product whose type is set to "filter_bypass" and which carries a target id, serialized by Gson
 * as "targetAnketaId".
 */
package ru.lorrevio.client.model.purchase;

import com.google.gson.annotations.SerializedName;

public class ProductUnblockChat extends Product {
    private static final String UNBLOCK_TYPE = "filter_bypass";

    @SerializedName("targetAnketaId")
    private int mTargetAnketaId;

    public ProductUnblockChat(int userId) {
        super();
        mTargetAnketaId = userId;
        this.type = UNBLOCK_TYPE;
    }

}
