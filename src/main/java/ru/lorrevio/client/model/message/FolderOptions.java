/*
 * Carries a folder's id, name and icon name for creating or editing a folder, and moves them
 * between Android components as a Parcelable. The private Parcel constructor must read the fields
 * in the exact order writeToParcel writes them: int id, then name, then iconName.
 */
package ru.lorrevio.client.model.message;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Параметры для создания/редактирования папки
 */
public class FolderOptions implements Parcelable {

    public int id;
    public String name;
    public String iconName;

    public FolderOptions() {
        // The no-argument form means id 0 and an empty name, and, through the next constructor, an
        // empty icon name.
        this(0, "");
    }

    public FolderOptions(int id, String name) {
        this(id, name, "");
    }

    public FolderOptions(int id, String name, String iconName) {
        this.id = id;
        this.name = name;
        this.iconName = iconName;
    }

    // PARCELABLE IMPLEMENTATION //

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.iconName);
    }

    public static final Parcelable.Creator<FolderOptions> CREATOR =
            new Parcelable.Creator<FolderOptions>()
    {
        @Override
        public FolderOptions createFromParcel(Parcel source) {
            return new FolderOptions(source);
        }

        @Override
        public FolderOptions[] newArray(int size) {
            return new FolderOptions[size];
        }
    };

    private FolderOptions(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.iconName = in.readString();
    }
}
