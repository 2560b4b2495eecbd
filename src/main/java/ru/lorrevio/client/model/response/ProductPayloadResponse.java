/*
 * Wraps a single Product taken from the product key of a JSON response and passes it through a
 * Parcel.
 */
package ru.lorrevio.client.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.lorrevio.client.model.MambaModel;
import ru.lorrevio.client.model.Product;

public class ProductPayloadResponse implements MambaModel {
	
	public Product product;

	public ProductPayloadResponse() {}

	@Override
	public void extract(JSONObject json) throws JSONException {
		// A new Product is assigned on each call; getJSONObject throws JSONException when product
		// is missing or not an object, leaving this new empty Product in place.
		product = new Product();
		product.extract(json.getJSONObject("product"));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(product, flags);
	}
	
    private ProductPayloadResponse(Parcel in) {
    	// Uses Product's class loader so the nested Parcelable can be rebuilt.
    	product = in.readParcelable(Product.class.getClassLoader());
    }
    
    public static final Parcelable.Creator<ProductPayloadResponse> CREATOR = new Parcelable.Creator<ProductPayloadResponse>() {
        public ProductPayloadResponse createFromParcel(Parcel in) {
            return new ProductPayloadResponse(in);
        }

        public ProductPayloadResponse[] newArray(int size) {
            return new ProductPayloadResponse[size];
        }
    };
}
