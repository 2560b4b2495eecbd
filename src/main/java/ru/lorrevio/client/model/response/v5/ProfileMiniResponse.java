/*
 * Extends MambaResponseApi5 with one ProfileMini value, which is read and set through a plain
 * getter and setter that do no checks.
 */
package ru.lorrevio.client.model.response.v5;

import ru.lorrevio.client.model.api.v5.ProfileMini;
import ru.lorrevio.client.model.response.MambaResponseApi5;

public class ProfileMiniResponse extends MambaResponseApi5 {

    private ProfileMini mProfile;

    public ProfileMini getProfile() {
        return mProfile;
    }

    public void setProfile(ProfileMini profile) {
        mProfile = profile;
    }
}
