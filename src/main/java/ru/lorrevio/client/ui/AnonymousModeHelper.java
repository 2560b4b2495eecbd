package ru.lorrevio.client.ui;

/**
 * A screen that can send a user without a profile to sign in or to sign up.
 */
public interface AnonymousModeHelper {

    void openSignInActivity();

    void openSignUpActivity();
}
