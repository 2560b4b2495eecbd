/*
 * Keeps just an id and an image source for a photo. It can be built through Builder, parsed from
 * or written to JSON by Gson, or derived from an InstagramMedia with fromMedia.
 */
package ru.lorrevio.client.v2.domain.social.instagram.model.photo;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;

import ru.lorrevio.client.v2.domain.social.instagram.model.media.InstagramImageSource;
import ru.lorrevio.client.v2.domain.social.instagram.model.media.InstagramMedia;

public class InstagramPhoto {
    public static class Builder {
        public final String id;
        public InstagramImageSource images;

        public Builder(String id) {
            this.id = id;
        }

        public InstagramPhoto build() {
            return new InstagramPhoto(this);
        }

        public Builder setImages(InstagramImageSource images) {
            this.images = images;
            return this;
        }
    }
    public static InstagramPhoto fromJson(String json) {
        Gson gson = new Gson();
        JsonReader in = new JsonReader(new StringReader(json));
        in.setLenient(true);
        return gson.fromJson(in, InstagramPhoto.class);
    }

    /**
     * Keeps only the id and the images of the media; type, videos and link are dropped. The
     * InstagramImageSource object is shared with the media, not copied, so changes to it show in
     * both.
     */
    public static InstagramPhoto fromMedia(InstagramMedia media) {
        return new InstagramPhoto.Builder(media.getId())
                .setImages(media.getImages())
                .build();
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

    public final String id;
    public InstagramImageSource images;

    public InstagramPhoto(Builder builder) {
        this.id = builder.id;
        this.images = builder.images;
    }

    public String getId() {
        return id;
    }

    public InstagramImageSource getImages() {
        return images;
    }

    @Override
    public String toString() {
        return "InstagramPhoto{" +
                "id='" + id + '\'' +
                ", images=" + images +
                '}';
    }
}
