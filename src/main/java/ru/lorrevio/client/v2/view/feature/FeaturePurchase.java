/*
 * Wraps a photo id and a product id in a nested ShowingStructure that serializes under
 * "purchaseShowing" with the keys "photo_id" and "product_id". The nested object is created
 * together with the wrapper, so the setters on a new instance write into an existing structure.
 * fromJson returns null for null or empty input and otherwise parses leniently.
 */
package ru.lorrevio.client.v2.view.feature;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;

public class FeaturePurchase {
    public static class ShowingStructure {
        @SerializedName("photo_id")
        private long photoId;
        @SerializedName("product_id")
        private String productId;

        public long getPhotoId() {
            return this.photoId;
        }

        public String getProductId() {
            return this.productId;
        }
    }

    @SerializedName("purchaseShowing")
    ShowingStructure showingStructure = new ShowingStructure();

    public ShowingStructure getShowingStructure() {
        return this.showingStructure;
    }

    public void setPhotoId(long photoId) {
        this.showingStructure.photoId = photoId;
    }

    public void setProductId(String productId) {
        this.showingStructure.productId = productId;
    }

    @Nullable
    public static FeaturePurchase fromJson(@Nullable String json) {
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            JsonReader reader = new JsonReader(new StringReader(json));
            reader.setLenient(true);
            // Gson fills the nested structure from the "purchaseShowing" object in the JSON.
            return (FeaturePurchase) gson.fromJson(reader, FeaturePurchase.class);
        }
        return null;
    }

    public String toJson() {
        return new Gson().toJson((Object) this);
    }
}
