package ru.lorrevio.client.v2.network.api.data.verification;

/**
 * A way to verify the user.
 */
public interface IVerificationMethod {

    VerificationStatus getStatus();
    boolean isAllowed();
}
