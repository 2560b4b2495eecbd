/*
 * Holds one Facebook photo: id, owning album, name, a list of size variants, plus width, height
 * and source for the photo itself. Like FacebookAlbum it is filled either by Gson from JSON
 * through the @SerializedName keys or by a Builder whose fields the constructor copies. The album
 * field nests a full FacebookAlbum, so its JSON is parsed in the same Gson pass, not through
 * FacebookAlbum.fromJson.
 */
package ru.lorrevio.client.v2.domain.social.facebook.model.photo;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.util.List;

import ru.lorrevio.client.v2.domain.social.facebook.model.album.FacebookAlbum;

/**
 * Данные по фотографии фэйсбука
 */
public class FacebookPhoto {

    @SerializedName("id")
    final String id;
    @SerializedName("album")
    FacebookAlbum album;
    @SerializedName("name")
    String name;
    /**
     * Each entry is one size variant with its own width, height and URL; the top-level width,
     * height and source use the same three JSON keys as each entry.
     */
    @SerializedName("images")
    List<FacebookPhotoSource> images;
    @SerializedName("width")
    int width;
    @SerializedName("height")
    int height;
    @SerializedName("source")
    String source;

    public FacebookPhoto(Builder builder) {
        id = builder.id;
        album = builder.album;
        name = builder.name;
        images = builder.images;
        width = builder.width;
        height = builder.height;
        source = builder.source;
    }

    public static FacebookPhoto fromJson(String json) {
        final Gson gson = new Gson();
        final JsonReader jsonReader = new JsonReader(new StringReader(json));
        // Lenient parsing as in FacebookAlbum.fromJson; input malformed beyond that still makes
        // Gson throw.
        jsonReader.setLenient(true);
        return gson.fromJson(jsonReader, FacebookPhoto.class);
    }

    public String toJson() {
        final Gson gson = new Gson();
        // Writes the same keys fromJson reads, including the nested album and image list, so the
        // output can be read back; null fields are left out, as Gson does by default.
        return gson.toJson(this);
    }

    public FacebookAlbum getAlbum() {
        return album;
    }

    public int getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public List<FacebookPhotoSource> getImages() {
        return images;
    }

    public String getName() {
        return name;
    }

    public String getSource() {
        return source;
    }

    public int getWidth() {
        return width;
    }

    @Override
    public String toString() {
        return "FacebookPhoto{" +
                "id='" + id + '\'' +
                ", album=" + album +
                ", name='" + name + '\'' +
                ", images=" + images +
                '}';
    }

    /**
     * Not generic like the album builder, so every setter returns this Builder directly; the id is
     * required and fixed at construction.
     */
    public static class Builder {

        public final String id;
        public FacebookAlbum album;
        public String name;
        public List<FacebookPhotoSource> images;
        public int width;
        public int height;
        public String source;

        public Builder(String id) {
            this.id = id;
        }

        public FacebookPhoto build() {
            return new FacebookPhoto(this);
        }

        public Builder setAlbum(FacebookAlbum album) {
            this.album = album;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setImages(List<FacebookPhotoSource> images) {
            this.images = images;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setSource(String source) {
            this.source = source;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }
    }
}
