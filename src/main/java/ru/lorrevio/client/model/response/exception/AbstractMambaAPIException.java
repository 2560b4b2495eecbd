package ru.lorrevio.client.model.response.exception;

import android.app.Activity;

/**
 * An error of an API response, sent to the screens in a broadcast (hence Serializable). The
 * action names the request it answers; error is the server's message.
 */
public abstract class AbstractMambaAPIException extends Exception {

    private static final long serialVersionUID = 1L;

    private String error;
    private String action;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Lets the exception handle itself on the given screen. Returns true when handled; by default
     * nothing is done and the screen's own callback gets the exception.
     */
    public boolean handleException(Activity activity) {
        return false;
    }
}
