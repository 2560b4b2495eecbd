package ru.lorrevio.client.model.response.exception;

/**
 * A blocking error whose message, when the server gave one, is shown to the user.
 */
public class BaseException extends AbstractMambaAPIException {
    private static final long serialVersionUID = 1L;
}
