/*
 * Holds one A/B test as Gson reads it from the id, title, userGroup and groups names, and can
 * store this user's assigned group against the test id in the app settings.
 */
package ru.lorrevio.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.util.SettingsManager;

public class AbTest{

    @SerializedName("id")
    private String mId;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("userGroup")
    private String mUserGroup;

    @SerializedName("groups")
    private List<String> mGroups;

    /**
     * Skips the write when the application returns no settings, so the group is not stored in that
     * case.
     */
    public void save(){
        SettingsManager settings = MambaApplication.getSettings();
        if(null != settings){
            settings.setUserGroupByTestId(mId, mUserGroup);
        }
    }

    public List<String> getGroups() {
        return mGroups;
    }

    public String getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getUserGroup() {
        return mUserGroup;
    }
}
