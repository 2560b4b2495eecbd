/*
 * Holds participant data shared by subclasses: extract fills id, age and name from JSON, and all
 * four fields, gender included, go through a Parcel in a fixed order.
 */
package ru.lorrevio.client.model;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractParticipant implements MambaModel {
    public int id;
    public int age;
    public String name;
    public String gender;

    public AbstractParticipant() {
    }

    @Override
    public void extract(JSONObject source) throws JSONException {
        this.id = source.optInt("id");
        this.age = source.optInt("age");
        this.name = source.optString("name");
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.age);
        dest.writeString(this.name);
        dest.writeString(this.gender);
    }

    /**
     * Reads in exactly the order writeToParcel writes (id, age, name, gender); changing one side
     * alone shifts every later value.
     */
    public AbstractParticipant(Parcel in) {
        this.id = in.readInt();
        this.age = in.readInt();
        this.name = in.readString();
        this.gender = in.readString();
    }
}
