/*
 * Describes one image or video in up to three sizes (low resolution, thumbnail and standard
 * resolution), each a Resolution with URL, width and height. Gson maps the snake_case JSON keys
 * onto these fields through fromJson and toJson, and a Resolution can also be assembled by hand
 * through its Builder.
 */
package ru.lorrevio.client.v2.domain.social.instagram.model.media;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;

public class InstagramImageSource {
    public static class Builder {
        public Resolution lowResolution;
        public Resolution thumbnail;
        public Resolution standardResolution;

        public Builder setLowResolution(Resolution lowResolution) {
            this.lowResolution = lowResolution;
            return this;
        }

        public Builder setStandardResolution(Resolution standardResolution) {
            this.standardResolution = standardResolution;
            return this;
        }

        public Builder setThumbnailResolution(Resolution thumbnail) {
            this.thumbnail = thumbnail;
            return this;
        }
    }

    /**
     * A Resolution read from JSON with no width or height key keeps 0 for that dimension, and a
     * missing url stays null.
     */
    public static class Resolution {
        public static class Builder {
            public String url;
            public int width;
            public int height;

            public Resolution build() {
                return new Resolution(this);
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

        @SerializedName("url")
        String url;
        @SerializedName("width")
        int width;
        @SerializedName("height")
        int height;

        /**
         * Copies the builder's values at call time, so later setter calls on the same builder do
         * not change a Resolution already built.
         */
        public Resolution(Builder builder) {
            this.url = builder.url;
            this.width = builder.width;
            this.height = builder.height;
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
    }

    /**
     * The reader is set lenient so that input a strict parser would refuse, such as unquoted names
     * or single-quoted strings, is still accepted.
     */
    public static InstagramImageSource fromJson(String json) {
        Gson gson = new Gson();
        JsonReader in = new JsonReader(new StringReader(json));
        in.setLenient(true);
        return gson.fromJson(in, InstagramImageSource.class);
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

    /**
     * Each size is null when its key is absent from the JSON, so these getters can return null.
     */
    @SerializedName("low_resolution")
    Resolution lowResolution;
    @SerializedName("thumbnail")
    Resolution thumbnail;
    @SerializedName("standard_resolution")
    Resolution standardResolution;


    public Resolution getLowResolution() {
        return lowResolution;
    }

    public Resolution getStandardResolution() {
        return standardResolution;
    }

    public Resolution getThumbnail() {
        return thumbnail;
    }
}
