/*
 * Describes one size variant of a Facebook photo: pixel width, height and the image URL, which the
 * JSON carries under the key source and the class exposes as url. It converts to and from JSON
 * with Gson, or is assembled with a Builder that, unlike the photo and album builders, takes no
 * required id.
 */
package ru.lorrevio.client.v2.domain.social.facebook.model.photo;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;

/**
 * Размер фотографии фейсбука
 */
public class FacebookPhotoSource {

    @SerializedName("width")
    int width;
    @SerializedName("height")
    int height;
    /**
     * The JSON key is source while the field is url, so only this annotation links the two.
     */
    @SerializedName("source")
    String url;

    public FacebookPhotoSource(Builder builder) {
        width = builder.width;
        height = builder.height;
        url = builder.url;
    }

    public static FacebookPhotoSource fromJson(String json) {
        final Gson gson = new Gson();
        final JsonReader jsonReader = new JsonReader(new StringReader(json));
        jsonReader.setLenient(true);
        return gson.fromJson(jsonReader, FacebookPhotoSource.class);
    }

    public String toJson() {
        final Gson gson = new Gson();
        return gson.toJson(this);
    }

    public int getHeight() {
        return height;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public static class Builder {
        public int width;
        public int height;
        public String url;

        /**
         * Values never set stay at their defaults: 0 for width and height, null for url.
         */
        public FacebookPhotoSource build() {
            return new FacebookPhotoSource(this);
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

    }
}
