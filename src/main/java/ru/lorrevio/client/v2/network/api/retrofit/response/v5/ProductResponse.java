/*
 * Carries one purchase reply: Gson fills the client notice, purchase method, notice and product
 * from their JSON keys, and the IPurchase getters return each object unchanged. A key missing from
 * the reply leaves its getter returning null. Error, profile and auth fields come from
 * RetrofitResponseApi5.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v5;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.model.purchase.ClientNotice;
import ru.lorrevio.client.model.purchase.Product;
import ru.lorrevio.client.model.purchase.PurchaseMethod;
import ru.lorrevio.client.model.purchase.PurchaseNotice;
import ru.lorrevio.client.v2.network.api.data.IPurchase;

public class ProductResponse extends RetrofitResponseApi5 implements IPurchase {

    @SerializedName("clientNotice")
    private ClientNotice mClientNotice;
    @SerializedName("method")
    private PurchaseMethod mMethod;
    @SerializedName("notice")
    private PurchaseNotice mNotice;
    @SerializedName("product")
    private Product mProduct;

    @Override
    public ClientNotice getClientNotice() {
        return mClientNotice;
    }

    @Override
    public PurchaseMethod getMethod() {
        return mMethod;
    }

    @Override
    public PurchaseNotice getNotice() {
        return mNotice;
    }

    @Override
    public Product getProduct() {
        return mProduct;
    }
}
