/*
 * Holds one Facebook album's id, photo count, name, description and type, read from and written to
 * JSON with Gson through the @SerializedName keys. Instances come either from Gson in fromJson or
 * from a Builder whose fields the constructor copies one by one. The Builder is generic over its
 * own subclass, so setters called on a subclass builder return that subclass and a chain of calls
 * keeps the subclass's extra methods.
 */
package ru.lorrevio.client.v2.domain.social.facebook.model.album;

import androidx.annotation.StringDef;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Данные по альбому фейсбука
 *
 */
public class FacebookAlbum {

    /**
     * Gson sets this final field by reflection when parsing; in code it is only set from the
     * builder.
     */
    @SerializedName("id")
    final String id;
    @SerializedName("count")
    int count;
    @SerializedName("name")
    String name;
    @SerializedName("description")
    String description;
    @SerializedName("type")
    @Type
    String type;

    public FacebookAlbum(Builder builder) {
        id = builder.id;
        count = builder.count;
        name = builder.name;
        description = builder.description;
        type = builder.type;
    }

    public static FacebookAlbum fromJson(String json) {
        final Gson gson = new Gson();
        final JsonReader jsonReader = new JsonReader(new StringReader(json));
        // Lenient mode lets Gson accept loosely formed JSON, such as unquoted names or
        // single-quoted strings, instead of throwing.
        jsonReader.setLenient(true);
        return gson.fromJson(jsonReader, FacebookAlbum.class);
    }

    public String toJson() {
        final Gson gson = new Gson();
        return gson.toJson(this);
    }

    public int getCount() {
        return count;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Type
    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return "FacebookAlbum{" +
                "id='" + id + '\'' +
                ", count=" + count +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", type='" + type + '\'' +
                '}';
    }

    public static final String TYPE_ALBUM = "album";
    public static final String TYPE_NORMAL = "normal";
    public static final String TYPE_COVER = "cover";
    public static final String TYPE_WALL = "wall";
    public static final String TYPE_PROFILE = "profile";
    public static final String TYPE_APP = "app";
    public static final String TYPE_MOBILE = "mobile";

    @StringDef({TYPE_ALBUM, TYPE_NORMAL, TYPE_COVER, TYPE_WALL, TYPE_PROFILE, TYPE_APP, TYPE_MOBILE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    /**
     * GenericBuilder is the concrete builder type; FacebookAlbumWithPhotos.Builder passes itself,
     * so setCount and the other setters return that subclass.
     */
    public static class Builder<GenericBuilder extends Builder> {

        public final String id;
        public int count;
        public String name;
        public String description;
        @Type
        public String type;

        public Builder(String id) {
            this.id = id;
        }

        /**
         * Always builds a plain FacebookAlbum, even on a subclass builder; subclasses add their
         * own build method for their type.
         */
        public FacebookAlbum builder() {
            return new FacebookAlbum(this);
        }

        public GenericBuilder setCount(int count) {
            this.count = count;
            // Unchecked cast to the subclass type; it holds as long as each subclass declares
            // itself as GenericBuilder.
            return (GenericBuilder) this;
        }

        public GenericBuilder setDescription(String description) {
            this.description = description;
            return (GenericBuilder) this;
        }

        public GenericBuilder setName(String name) {
            this.name = name;
            return (GenericBuilder) this;
        }

        public GenericBuilder setType(@Type String type) {
            this.type = type;
            return (GenericBuilder) this;
        }
    }
}
