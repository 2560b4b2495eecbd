/*
 * Keys for the VIP settings model, made up of four VIP options that are loaded together and one
 * subscription flag that is loaded on its own.
 */
package ru.lorrevio.client.v2.domain.settings.viewmodel;

public enum VipSettingsType implements SettingsViewModel.SettingType {
    // vip settings
    HIDE_ONLINE_TIME,
    HIDE_MY_AGE,
    INVISIBLE,
    MESSAGE_AGE_RANGE,

    // subscriptions settings
    HAVE_CANCELLABLE_SUBSCRIPTIONS;

    /**
     * Builds a new array on each call, holding the same five constants in declaration order.
     */
    public static VipSettingsType[] getAllTypes() {
        return new VipSettingsType[] {
                VipSettingsType.HIDE_ONLINE_TIME,
                VipSettingsType.HIDE_MY_AGE,
                VipSettingsType.INVISIBLE,
                VipSettingsType.MESSAGE_AGE_RANGE,
                VipSettingsType.HAVE_CANCELLABLE_SUBSCRIPTIONS
        };
    }
}
