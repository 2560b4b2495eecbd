/*
 * Names the six settings handled by PrivacySettingsViewModel; the last three are all read from one
 * messenger filter settings response. allValues returns a new array in declaration order.
 */
package ru.lorrevio.client.v2.domain.settings.viewmodel;

public enum PrivacySettingType implements SettingsViewModel.SettingType {
    INCOGNITO,
    FIND_ME_FOR_INVITATION,
    SEARCH_VISIBILITY,

    GENDER_FILTER,
    ONLY_VIP,
    ONLY_LIKED;

    public static PrivacySettingType[] allValues() {
        return new PrivacySettingType[]{INCOGNITO, FIND_ME_FOR_INVITATION,
                SEARCH_VISIBILITY, GENDER_FILTER,
                ONLY_VIP, ONLY_LIKED};
    }
}
