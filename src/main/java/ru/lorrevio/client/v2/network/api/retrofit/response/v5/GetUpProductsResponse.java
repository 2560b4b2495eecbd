/*
 * Product reply whose products key is parsed as billing Product objects, alongside what
 * GetProductsResponse supplies; getProducts returns the parsed list itself.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v5;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.lorrevio.client.v2.billing.Product;
import ru.lorrevio.client.v2.network.api.data.holder.IProductsHolder;

public class GetUpProductsResponse extends GetProductsResponse implements IProductsHolder {

    @SerializedName("products")
    private List<Product> mProducts;

    @Override
    public List<Product> getProducts() {
        return mProducts;
    }
}
