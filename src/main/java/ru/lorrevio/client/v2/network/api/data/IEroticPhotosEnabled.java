package ru.lorrevio.client.v2.network.api.data;

/**
 * Whether erotic photos are shown.
 */
public interface IEroticPhotosEnabled {

    boolean isEnabled();
}
