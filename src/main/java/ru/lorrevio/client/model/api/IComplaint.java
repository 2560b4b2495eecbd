package ru.lorrevio.client.model.api;

import com.google.gson.annotations.SerializedName;

/**
 * A complaint about a profile or a photo.
 */
public interface IComplaint {

    /**
     * What a complaint is about. toString gives the server's value, used in request paths.
     */
    enum ComplaintType {
        @SerializedName("anketa")
        ANKETA("anketa"),
        @SerializedName("photo")
        PHOTO("photo");

        private final String value;

        ComplaintType(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }
}
