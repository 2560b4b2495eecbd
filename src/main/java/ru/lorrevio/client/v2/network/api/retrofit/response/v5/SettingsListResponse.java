/*
 * Returns the settings groups decoded from the "groups" key; the getter passes Gson's list on
 * directly, so it is null when the key is missing.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v5;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.lorrevio.client.model.settings.SettingsGroup;
import ru.lorrevio.client.v2.network.api.data.holder.ISettingsHolder;

public class SettingsListResponse extends RetrofitResponseApi5 implements ISettingsHolder {

    @SerializedName("groups")
    private List<SettingsGroup> mGroups;

    @Override
    public List<SettingsGroup> getSettings() {
        return mGroups;
    }
}
