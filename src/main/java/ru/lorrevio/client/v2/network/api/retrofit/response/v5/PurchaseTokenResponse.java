/*
 * Exposes the purchase token that the server sends under the "product" key, so the getter name and
 * the JSON key differ; the getter returns null if the key is missing.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v5;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.model.purchase.PurchaseToken;
import ru.lorrevio.client.v2.network.api.data.holder.IPurchaseTokenHolder;

public class PurchaseTokenResponse extends RetrofitResponseApi5 implements IPurchaseTokenHolder {

    @SerializedName("product")
    private PurchaseToken mProduct;

    @Override
    public PurchaseToken getPurchaseToken() {
        return mProduct;
    }
}
