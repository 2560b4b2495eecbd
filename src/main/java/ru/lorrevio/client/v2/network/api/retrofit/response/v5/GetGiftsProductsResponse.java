/*
 * Product reply for gifts that adds two lists to GetProductsResponse: gift products from the
 * products key and the image URL formats, both returned as parsed. GetUpProductsResponse reads the
 * same key as Product.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v5;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.lorrevio.client.model.UrlFormats;
import ru.lorrevio.client.model.purchase.ProductGift;
import ru.lorrevio.client.v2.network.api.data.IGiftProducts;

public class GetGiftsProductsResponse extends GetProductsResponse implements IGiftProducts {

    @SerializedName("products")
    private List<ProductGift> mProducts;

    @SerializedName("urlFormats")
    private List<UrlFormats> mUrlFormats;

    @Override
    public List<ProductGift> getGiftProducts() {
        return mProducts;
    }

    @Override
    public List<UrlFormats> getUrlFormats() {
        return mUrlFormats;
    }
}
