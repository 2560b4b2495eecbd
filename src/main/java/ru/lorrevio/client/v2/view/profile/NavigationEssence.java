/*
 * Holds the previous, next and last profile ids plus a timestamp for moving between search
 * results, and carries them through Android parcels and JSON strings. Instances come from the
 * Builder, a Parcel, Gson, or the no-argument constructor. writeToParcel and the Parcel
 * constructor must keep the same field order, three ints and then a long.
 */
package ru.lorrevio.client.v2.view.profile;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * This is value object that contains navigation essence's
 * Provides navigation ids for switching between profiles
 */
public class NavigationEssence implements Parcelable {

    public int getSearchProfileNextId() {
        return this.nextId;
    }

    public int getSearchProfilePrevId() {
        return this.prevId;
    }

    public int getSearchProfileLastId() {
        return this.lastId;
    }

    public long getSearchTimestamp()
    {
        return this.timestamp;
    }

    /**
     * Ids default to -1 for objects made by the no-argument constructor, which Gson also uses, so
     * a JSON key that is absent leaves -1.
     */
    @SerializedName("prev_id") private int prevId = -1;
    @SerializedName("next_id") private int nextId = -1;
    @SerializedName("last_id") private int lastId = -1;
    @SerializedName("timestamp") private long timestamp;

    /**
     * Creates a new Gson on each call. JSON keys follow the SerializedName values, so "prev_id"
     * fills prevId.
     */
    public static NavigationEssence fromJson(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, NavigationEssence.class);
    }

    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    /**
     * Reads in exactly the order writeToParcel writes: prevId, nextId, lastId, then timestamp.
     * Reordering either side would silently swap the values.
     */
    public NavigationEssence(Parcel in) {
        prevId = in.readInt();
        nextId = in.readInt();
        lastId = in.readInt();
        timestamp = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(prevId);
        dest.writeInt(nextId);
        dest.writeInt(lastId);
        dest.writeLong(timestamp);
    }

    @Override
    public String toString() {
        // Returns the JSON form, for example {"prev_id":3,"next_id":5,"last_id":9,"timestamp":0}.
        return toJson();
    }

    public static final Creator<NavigationEssence> CREATOR = new Creator<NavigationEssence>() {
        @Override
        public NavigationEssence createFromParcel(Parcel source) {
            return new NavigationEssence(source);
        }

        @Override
        public NavigationEssence[] newArray(int size) {
            return new NavigationEssence[size];
        }
    };

    /**
     * Builder fields start at 0, not -1, so an id never set reads as 0 after build(). Each setter
     * returns the builder so calls can be chained.
     */
    public static class Builder {
        public int prevId;
        public int nextId;
        public int lastId;
        public long timestamp;

        public static int getPrevId(Builder builder) { return builder.prevId; }
        public static int getNextId(Builder builder) { return builder.nextId; }
        public static int getLastId(Builder builder) { return builder.lastId; }
        public static long getTimestamp(Builder builder) { return builder.timestamp; }

        public NavigationEssence build() { return new NavigationEssence(this); }

        public Builder setSearchProfilePrevId(int id) {
            this.prevId = id;
            return this;
        }

        public Builder setSearchProfileNextId(int id) {
            this.nextId = id;
            return this;
        }

        public Builder setSearchProfileLastId(int id) {
            this.lastId = id;
            return this;
        }

        public Builder setSearchTimestamp(long timestamp)
        {
            this.timestamp = timestamp;
            return this;
        }
    }

    /**
     * Copies the builder values through the static getters. The builder is not kept, so later
     * setter calls do not change this object.
     */
    public NavigationEssence(Builder builder) {
        prevId = Builder.getPrevId(builder);
        nextId = Builder.getNextId(builder);
        lastId = Builder.getLastId(builder);
        timestamp = Builder.getTimestamp(builder);
    }

    /**
     * Keeps the -1 field defaults and leaves the timestamp at 0.
     */
    public NavigationEssence() {}
}
