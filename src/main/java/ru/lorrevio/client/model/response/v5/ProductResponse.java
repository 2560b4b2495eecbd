/*
 * Purchase response that maps a client notice, errors, a purchase method, a notice and a product
 * from their JSON keys, with plain getters and setters. hasErrors treats a missing errors map and
 * an empty one the same way. getProfileMini is overridden only to return the inherited
 * mProfileMini field.
 */
package ru.lorrevio.client.model.response.v5;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

import ru.lorrevio.client.model.api.v5.ProfileMini;
import ru.lorrevio.client.model.purchase.ClientNotice;
import ru.lorrevio.client.model.purchase.Product;
import ru.lorrevio.client.model.purchase.PurchaseMethod;
import ru.lorrevio.client.model.purchase.PurchaseNotice;
import ru.lorrevio.client.model.response.MambaResponseApi5;

public class ProductResponse extends MambaResponseApi5 {

    @SerializedName("clientNotice")
    private ClientNotice mClientNotice;

    /**
     * Stays null when the JSON has no "errors" key and setErrors was not called, so hasErrors is
     * the null-safe way to check for errors.
     */
    @SerializedName("errors")
    private Map<String, String> mErrors;

    @SerializedName("method")
    private PurchaseMethod mMethod;

    @SerializedName("notice")
    private PurchaseNotice mNotice;

    @SerializedName("product")
    private Product mProduct;

    public ClientNotice getClientNotice() {
        return mClientNotice;
    }

    public Map<String, String> getErrors() {
        return mErrors;
    }

    public PurchaseMethod getMethod() {
        return mMethod;
    }

    public PurchaseNotice getNotice() {
        return mNotice;
    }

    public Product getProduct() {
        return mProduct;
    }

    @Override
    public ProfileMini getProfileMini() {
        return mProfileMini;
    }

    public boolean hasErrors() {
        // False for a null or empty map and true once any entry is present; for example, a map
        // with one entry gives true.
        return mErrors != null && !mErrors.isEmpty();
    }

    public void setClientNotice(ClientNotice clientNotice) {
        mClientNotice = clientNotice;
    }

    public void setErrors(Map<String, String> errors) {
        mErrors = errors;
    }

    public void setMethod(PurchaseMethod method) {
        mMethod = method;
    }

    public void setNotice(PurchaseNotice notice) {
        mNotice = notice;
    }

    public void setProduct(Product product) {
        mProduct = product;
    }
}
