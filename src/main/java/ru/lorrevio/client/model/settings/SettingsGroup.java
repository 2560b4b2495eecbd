package ru.lorrevio.client.model.settings;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A group of settings screens: its name and the screens in it.
 */
public class SettingsGroup {

    @SerializedName("name")
    private String mName;

    @SerializedName("items")
    private List<SettingsItem> mItems;

    public String getName() {
        return mName;
    }

    public List<SettingsItem> getItems() {
        return mItems;
    }
}
