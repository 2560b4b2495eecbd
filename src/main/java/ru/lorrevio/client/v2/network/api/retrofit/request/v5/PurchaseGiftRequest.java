/*
 * Extends the coin purchase request with an int anketaId, fixed at construction and serialized
 * next to product and method.
 */
package ru.lorrevio.client.v2.network.api.retrofit.request.v5;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.model.purchase.Product;
import ru.lorrevio.client.model.purchase.PurchaseMethod;

public class PurchaseGiftRequest extends PurchaseByCoinsRequest {
    @SerializedName("anketaId")
    private int mAnketaId;

    public PurchaseGiftRequest(Product product, PurchaseMethod method, int anketaId) {
        super(product, method);
        this.mAnketaId = anketaId;
    }

    public int getAnketaId() {
        return mAnketaId;
    }
}
