package ru.lorrevio.client.v2.network.api.data.verification;

import ru.lorrevio.client.v2.domain.verificatoin.PhotoModerationStatus;

/**
 * Status of the photo verification.
 */
public interface IModerationStatus {

    PhotoModerationStatus getStatus();
}
