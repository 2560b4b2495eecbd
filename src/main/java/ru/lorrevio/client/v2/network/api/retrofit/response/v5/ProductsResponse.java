/*
 * Wraps the "products" array of a reply as a list of billing products; the getter returns Gson's
 * list directly, which is null rather than empty when the key is absent.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v5;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.lorrevio.client.v2.billing.Product;
import ru.lorrevio.client.v2.network.api.data.holder.IProductsHolder;

public class ProductsResponse extends RetrofitResponseApi5 implements IProductsHolder {

    @SerializedName("products")
    private List<Product> mProducts;

    @Override
    public List<Product> getProducts() {
        return mProducts;
    }
}
