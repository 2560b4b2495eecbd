package ru.lorrevio.client.v2.network.api.data.verification;

import java.util.List;

/**
 * Phone prefixes for the phone confirmation.
 */
public interface IRealPhonePrefixes {

    List<IPhonePrefixInfo> getPhonePrefixes();
    boolean isEmpty();
}
