/*
 * Holds a photo URL and two impression counts, done and total, and moves them between JSON strings
 * through Gson and between Android components through Parcel. The JSON keys are "url", "done" and
 * "total". The Parcel form writes the URL, then done, then total, and the Parcel constructor reads
 * them back in that order, so writeToParcel and the constructor must change together.
 */
package ru.lorrevio.client.v2.view.feature;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;

public class FeaturePhotoLabel implements Parcelable {
    @SerializedName("done")
    private int impressionsDone;
    @SerializedName("total")
    private int impressionsTotal;
    @SerializedName("url")
    private final String photoUrl;

    public FeaturePhotoLabel(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public int getImpressionsDone() {
        return this.impressionsDone;
    }

    public int getImpressionsTotal() {
        return this.impressionsTotal;
    }

    public String getPhotoUrl() {
        return this.photoUrl;
    }

    public void setImpressionsDone(int impressionsDone) {
        this.impressionsDone = impressionsDone;
    }

    public void setImpressionsTotal(int impressionsTotal) {
        this.impressionsTotal = impressionsTotal;
    }

    @Nullable
    public static FeaturePhotoLabel fromJson(@Nullable String json) {
        // TextUtils.isEmpty is true for both null and "", so either input returns null without
        // reaching Gson.
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            JsonReader reader = new JsonReader(new StringReader(json));
            // Lenient mode lets Gson accept relaxed JSON, such as unquoted names or single-quoted
            // strings, instead of throwing.
            reader.setLenient(true);
            return (FeaturePhotoLabel) gson.fromJson(reader, FeaturePhotoLabel.class);
        }
        return null;
    }

    public String toJson() {
        return new Gson().toJson((Object) this);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.photoUrl);
        dest.writeInt(this.impressionsDone);
        dest.writeInt(this.impressionsTotal);
    }

    /**
     * Reads in the same order writeToParcel wrote: string, done, total. A different order would
     * misread the ints or the string.
     */
    public FeaturePhotoLabel(Parcel in) {
        this.photoUrl = in.readString();
        this.impressionsDone = in.readInt();
        this.impressionsTotal = in.readInt();
    }

    public static final Creator<FeaturePhotoLabel> CREATOR = new Creator<FeaturePhotoLabel>() {
        @Override
        public FeaturePhotoLabel createFromParcel(Parcel source) {
            return new FeaturePhotoLabel(source);
        }

        @Override
        public FeaturePhotoLabel[] newArray(int size) {
            return new FeaturePhotoLabel[size];
        }
    };
}
