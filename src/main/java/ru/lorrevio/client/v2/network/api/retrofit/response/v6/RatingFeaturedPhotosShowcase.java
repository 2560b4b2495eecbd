/*
 * Gson fills two lists from an API 6 body. "products" holds packs, each with an id, an impression
 * amount and a coin price. "photos" holds photos, each with an id and a plain url string. Unlike
 * the Photo in RatingFeaturedPhotos, this Photo keeps its url as a string and is not Parcelable.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v6;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.lorrevio.client.v2.network.api.data.IRatingFeaturedPhotosShowcase;

/**
 * Photos of the user that can be featured in the rating, and the packs of impressions on sale.
 */
public class RatingFeaturedPhotosShowcase extends RetrofitResponseApi6 implements IRatingFeaturedPhotosShowcase {

    @SerializedName("products")
    private List<Product> mProducts;

    @SerializedName("photos")
    private List<Photo> mPhotos;

    @Override
    public List<Product> getProducts() {
        return mProducts;
    }

    @Override
    public List<Photo> getPhotos() {
        return mPhotos;
    }

    @Override
    public boolean isPhotosEmpty() {
        // An absent "photos" key leaves null, which counts as empty here; getProducts has no such
        // guard and can return null.
        return mPhotos == null || mPhotos.isEmpty();
    }

    /**
     * A pack of impressions and its price in coins.
     */
    public static class Product {

        @SerializedName("id")
        private String mId;

        @SerializedName("amount")
        private int mAmount;

        @SerializedName("price")
        private int mPrice;

        public String getId() {
            return mId;
        }

        public int getAmount() {
            return mAmount;
        }

        public int getPrice() {
            return mPrice;
        }
    }

    public static class Photo {

        @SerializedName("id")
        private long mId;

        @SerializedName("url")
        private String mUrl;

        public long getId() {
            return mId;
        }

        public String getUrl() {
            return mUrl;
        }
    }
}
