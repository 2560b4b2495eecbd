package ru.lorrevio.client.v2.view.profile;

/**
 * Tells the id of the profile being shown.
 */
public interface ProfileIdProvider {

    int getActualProfileId();
}
