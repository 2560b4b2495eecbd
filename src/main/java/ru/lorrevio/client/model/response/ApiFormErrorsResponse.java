/*
 * Holds form-field error messages keyed by string and carries them across Android Parcel
 * boundaries. Unlike its sibling responses it has no JSON extract step, so callers fill the errors
 * map directly.
 */
package ru.lorrevio.client.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedHashMap;
import java.util.Map;

public class ApiFormErrorsResponse implements Parcelable {
	public Map<String,String> errors;

	public ApiFormErrorsResponse() {
		// LinkedHashMap keeps the errors in insertion order, and readMap refills it in the order
		// writeMap wrote them.
		errors = new LinkedHashMap<String,String>();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeMap(errors);
	}

	private ApiFormErrorsResponse(Parcel in) {
		this.errors = new LinkedHashMap<String,String>();
		in.readMap(errors, String.class.getClassLoader());
	}

    public static final Parcelable.Creator<ApiFormErrorsResponse> CREATOR = new Parcelable.Creator<ApiFormErrorsResponse>() {
        public ApiFormErrorsResponse createFromParcel(Parcel in) {
            return new ApiFormErrorsResponse(in);
        }

        public ApiFormErrorsResponse[] newArray(int size) {
            return new ApiFormErrorsResponse[size];
        }
    };
}
