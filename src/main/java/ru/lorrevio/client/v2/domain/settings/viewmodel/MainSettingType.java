/*
 * Names the two settings handled by MainSettingsViewModel; allValues returns a new array in
 * declaration order.
 */
package ru.lorrevio.client.v2.domain.settings.viewmodel;

public enum MainSettingType implements SettingsViewModel.SettingType {
    GEOLOCATION,
    MAIN_PHOTO;

    public static MainSettingType[] allValues() {
        return new MainSettingType[]{GEOLOCATION, MAIN_PHOTO};
    }
}
