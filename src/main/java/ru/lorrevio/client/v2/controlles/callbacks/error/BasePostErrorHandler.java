package ru.lorrevio.client.v2.controlles.callbacks.error;

/**
 * Base for post-error handlers; each logs under its own class name.
 */
public abstract class BasePostErrorHandler implements IPostErrorHandler {

    protected final String TAG = getClass().getSimpleName();
}
