package ru.lorrevio.client.model.response.exception;

/**
 * The request failed on its way (no connection, bad status, unreadable body).
 */
public class NetworkException extends AbstractMambaAPIException {
    private static final long serialVersionUID = 1L;
}
