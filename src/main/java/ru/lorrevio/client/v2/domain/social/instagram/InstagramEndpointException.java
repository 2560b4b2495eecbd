package ru.lorrevio.client.v2.domain.social.instagram;

/**
 * Raised when Instagram can't be used, e.g. the sign-in failed.
 */
public class InstagramEndpointException extends Exception {

    public InstagramEndpointException(String message) {
        super(message);
    }
}
