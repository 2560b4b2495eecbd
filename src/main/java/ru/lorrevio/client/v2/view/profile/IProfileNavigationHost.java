package ru.lorrevio.client.v2.view.profile;

/**
 * A host told when its embedded profile screen moves on to another profile.
 */
public interface IProfileNavigationHost {

    void onNavigateToProfile(int id);
}
