package ru.lorrevio.client.v2.domain.social.facebook;

/**
 * Raised when Facebook can't be used, e.g. the sign-in failed.
 */
public class FacebookSocialEndpointException extends Exception {

    public FacebookSocialEndpointException(String message) {
        super(message);
    }
}
