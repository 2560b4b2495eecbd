/*
 * API data carrying the settings as a list of SettingsGroup entries.
 */
package ru.lorrevio.client.v2.network.api.data.holder;

import java.util.List;

import ru.lorrevio.client.model.settings.SettingsGroup;
import ru.lorrevio.client.v2.network.api.data.IApiData;

/**
 * Groups of settings.
 */
public interface ISettingsHolder extends IApiData {

    List<SettingsGroup> getSettings();
}
