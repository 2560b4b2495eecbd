package ru.lorrevio.client.ui;

/**
 * A screen that opens another user's profile.
 */
public interface OpenAlienProfileSupplier {

    void openProfile(int userId, int sourceType);

    void openProfileFromSerp(int userId, int sourceType, String filter, long lastSecsInSerp, int lastProfileId);

    void openProfileForResult(int userId, int sourceType, int requestCode);
}
