/*
 * Request body that pairs the product to buy with its payment method, serialized by Gson under the
 * "product" and "method" keys.
 */
package ru.lorrevio.client.model.purchase;

import com.google.gson.annotations.SerializedName;

public class PurchaseProductRequest {

    /** Item for purchase.*/
    @SerializedName("product")
    private Product mProduct;

    /** Payment method.*/
    @SerializedName("method")
    private PurchaseMethod mMethod;

    public PurchaseProductRequest(Product product, PurchaseMethod method) {
        this.mProduct = product;
        this.mMethod = method;
    }

    /**
     * Both type setters change the held objects rather than this request, and they do nothing when
     * that object is null. Any other holder of the same Product or PurchaseMethod therefore sees
     * the change.
     */
    public void setMethodType(@PurchaseMethod.Type String type) {
        if (mMethod != null) {
            mMethod.setType(type);
        }
    }

    public void setProductType(String type) {
        if (mProduct != null) {
            mProduct.type = type;
        }
    }

    public PurchaseMethod getMethod() {
        return mMethod;
    }

    public Product getProduct() {
        return mProduct;
    }

    public void setMethod(PurchaseMethod method) {
        this.mMethod = method;
    }

    public void setProduct(Product product) {
        this.mProduct = product;
    }
}
