/*
 * Holds one VK photo as Gson reads it from JSON or writes it back, with the serialized names on
 * the fields as the JSON keys. Code builds instances through Builder, which takes the three
 * required ids in its constructor and the other fields through chained setters. fromJson parses a
 * JSON string and toJson produces one. The class exposes no setters, so values stay as built or
 * parsed.
 */
package ru.lorrevio.client.v2.domain.social.vkontakte.model.photo;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.util.List;

public class VkontaktePhoto {

    @SerializedName(value = "id")
    final long id;

    @SerializedName(value = "album_id")
    final long albumId;

    @SerializedName(value = "owner_id")
    final long ownerId;

    @SerializedName(value = "user_id")
    long userId;

    @SerializedName(value = "text")
    String text;

    @SerializedName(value = "date")
    long timestamp;

    @SerializedName(value = "post_id")
    long postId;


    /**
     * Filled only by JSON parsing or by assigning the builder's public photoSizes field; it is
     * null when neither supplies it.
     */
    @SerializedName("sizes")
    List<VKPhotoSize> photoSizes;

    public VkontaktePhoto(Builder builder) {
        this.id = builder.id;
        this.albumId = builder.albumId;
        this.ownerId = builder.ownerId;
        this.userId = builder.userId;
        this.text = builder.text;
        this.timestamp = builder.timestamp;
        this.postId = builder.postId;
        this.photoSizes = builder.photoSizes;
    }

    public long getAlbumId() {
        return albumId;
    }

    public long getId() {
        return id;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public List<VKPhotoSize> getPhotoSizes() {
        return photoSizes;
    }

    public long getPostId() {
        return postId;
    }

    public String getText() {
        return text;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getUserId() {
        return userId;
    }

    public static VkontaktePhoto fromJson(String json) {
        Gson gson = new Gson();
        JsonReader jsonReader = new JsonReader(new StringReader(json));
        // Lenient reading accepts input that strict JSON rejects, such as unquoted names or
        // single-quoted strings.
        jsonReader.setLenient(true);
        // Gson sets the final fields by reflection without running the Builder constructor, so
        // keys missing from the JSON leave numbers at 0 and references at null.
        return gson.fromJson(jsonReader, VkontaktePhoto.class);
    }

    /**
     * Writes each non-null field under its serialized name, including the size list, so the output
     * uses the keys that fromJson reads.
     */
    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    @Override
    public String toString() {
        // Leaves out the size list and prints only the scalar fields.
        return "VkontaktePhoto{" +
                "id=" + id +
                ", albumId=" + albumId +
                ", ownerId=" + ownerId +
                ", userId=" + userId +
                ", text='" + text + '\'' +
                ", timestamp=" + timestamp +
                ", postId=" + postId +
                '}';
    }

    public static class Builder {

        public final long id;
        public final long albumId;
        public final long ownerId;
        public long userId;
        public String text;
        public long timestamp;
        public long postId;
        public List<VKPhotoSize> photoSizes;

        /**
         * The three ids are final and set only here; the other fields stay 0 or null until their
         * setters run.
         */
        public Builder(long id, long albumId, long ownerId) {
            this.id = id;
            this.albumId = albumId;
            this.ownerId = ownerId;
        }

        public VkontaktePhoto build() {
            return new VkontaktePhoto(this);
        }

        public Builder setPostId(long postId) {
            this.postId = postId;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setUserId(long userId) {
            this.userId = userId;
            return this;
        }
    }
}
