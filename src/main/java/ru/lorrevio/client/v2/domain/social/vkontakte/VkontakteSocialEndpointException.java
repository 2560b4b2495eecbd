package ru.lorrevio.client.v2.domain.social.vkontakte;

/**
 * Raised when VK can't be used, e.g. the sign-in failed.
 */
public class VkontakteSocialEndpointException extends Exception {

    public VkontakteSocialEndpointException(String message) {
        super(message);
    }
}
