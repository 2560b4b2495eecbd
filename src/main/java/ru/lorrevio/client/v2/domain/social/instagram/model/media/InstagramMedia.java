/*
 * Represents one media item (its id, type string, link, and image and video sources) and
 * implements InstagramData so it can serve as the item type of an InstagramEnvelope. It can be
 * built in code through Builder, which requires id and type up front, or parsed from JSON by Gson.
 */
package ru.lorrevio.client.v2.domain.social.instagram.model.media;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;

public class InstagramMedia implements InstagramData {
    public static class Builder {
        /**
         * id and type are final and set only in the constructor. The other fields stay null unless
         * their setters are called.
         */
        public final String id;
        public final String type;
        public InstagramImageSource images;
        public InstagramImageSource videos;
        public String link;

        public Builder(String id, String type) {
            this.id = id;
            this.type = type;
        }

        public InstagramMedia build() {
            return new InstagramMedia(this);
        }

        public Builder setImages(InstagramImageSource images) {
            this.images = images;
            return this;
        }

        public Builder setLink(String link) {
            this.link = link;
            return this;
        }

        public Builder setVideos(InstagramImageSource videos) {
            this.videos = videos;
            return this;
        }
    }

    public static InstagramMedia fromJson(String json) {
        Gson gson = new Gson();
        JsonReader in = new JsonReader(new StringReader(json));
        in.setLenient(true);
        return gson.fromJson(in, InstagramMedia.class);
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

    /**
     * Gson fills these fields by reflection when parsing, including the final ones, without
     * running the Builder-taking constructor.
     */
    @SerializedName("id")
    final String id;
    @SerializedName("type")
    final String type;
    @SerializedName("images")
    InstagramImageSource images;
    @SerializedName("videos")
    InstagramImageSource videos;
    @SerializedName("link")
    String link;

    public InstagramMedia(Builder builder) {
        this.id = builder.id;
        this.type = builder.type;
        this.images = builder.images;
        this.videos = builder.videos;
        this.link = builder.link;
    }

    public String getId() {
        return id;
    }

    public InstagramImageSource getImages() {
        return images;
    }

    public String getLink() {
        return link;
    }

    public String getType() {
        return type;
    }

    public InstagramImageSource getVideos() {
        return videos;
    }
}
