package ru.lorrevio.client.model.response.exception;

/**
 * An API exception with no handling of its own; the screen's callback deals with it.
 */
public class CommonApiException extends AbstractMambaAPIException {
    private static final long serialVersionUID = 1L;
}
