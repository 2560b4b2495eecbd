/*
 * Extends MambaResponseApi5 with a public list of SettingsGroup values, which stays null until
 * something assigns it.
 */
package ru.lorrevio.client.model.response.v5;

import java.util.List;

import ru.lorrevio.client.model.response.MambaResponseApi5;
import ru.lorrevio.client.model.settings.SettingsGroup;

public class SettingsListResponse extends MambaResponseApi5 {
    public List<SettingsGroup> groups;
}
