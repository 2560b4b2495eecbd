/*
 * Pairs a Product and a PurchaseMethod, serialized as product and method. Either can be replaced
 * later, and the type setters change the held objects in place.
 */
package ru.lorrevio.client.v2.network.api.retrofit.request.v5;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.model.purchase.Product;
import ru.lorrevio.client.model.purchase.PurchaseMethod;

public class PurchaseByCoinsRequest extends RetrofitRequestApi5{
    @SerializedName("product")
    private Product mProduct;

    @SerializedName("method")
    private PurchaseMethod mMethod;

    public PurchaseByCoinsRequest(Product product, PurchaseMethod method) {
        this.mProduct = product;
        this.mMethod = method;
    }

    /**
     * Does nothing while no method is held, so a type set before setMethod is given a non-null
     * method is lost.
     */
    public void setMethodType(String type) {
        if(mMethod != null) {
            mMethod.setType(type);
        }
    }

    /**
     * Writes the product's public type field directly, and is skipped when the product is null.
     */
    public void setProductType(String type) {
        if(mProduct != null) {
            mProduct.type = type;
        }
    }

    public PurchaseMethod getMethod() {
        return mMethod;
    }

    public Product getProduct() {
        return mProduct;
    }

    public void setMethod(PurchaseMethod mMethod) {
        this.mMethod = mMethod;
    }

    public void setProduct(Product mProduct) {
        this.mProduct = mProduct;
    }
}
