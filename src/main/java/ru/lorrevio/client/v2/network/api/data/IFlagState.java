package ru.lorrevio.client.v2.network.api.data;

/**
 * An on/off setting.
 */
public interface IFlagState extends IApiData {

    boolean isEnabled();
}
