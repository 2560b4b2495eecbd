package ru.lorrevio.client.model.api;

/**
 * A photo that may carry the verified mark.
 */
public interface IVerifiedPhoto {
    boolean isVerified();
}
