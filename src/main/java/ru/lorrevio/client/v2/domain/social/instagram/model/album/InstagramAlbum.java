/*
 * Holds an album's id and name, built through a Builder or read from and written to JSON by Gson,
 * which uses the field names id and name as keys.
 */
package ru.lorrevio.client.v2.domain.social.instagram.model.album;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.util.Objects;

public class InstagramAlbum {
    /**
     * The type parameter lets subclasses of Builder keep their own type through setName chains.
     * The id is always fixed at "-1" here, so every album made through a Builder carries that id.
     */
    public static class Builder<GenericBuilder extends Builder> {
        public final String id;
        public String name;

        public Builder() {
            id = "-1";
        }

        public InstagramAlbum builder() {
            return new InstagramAlbum(this);
        }

        public GenericBuilder setName(String name) {
            this.name = name;
            return (GenericBuilder) this;
        }
    }

    public static InstagramAlbum fromJson(String json) {
        Gson gson = new Gson();
        JsonReader in = new JsonReader(new StringReader(json));
        in.setLenient(true);
        return gson.fromJson(in, InstagramAlbum.class);
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

    public final String id;
    public String name;

    public InstagramAlbum(Builder builder) {
        // A null builder throws NullPointerException here, before any field is read.
        Objects.requireNonNull(builder);

        this.id = builder.id;
        this.name = builder.name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "InstagramAlbum{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
