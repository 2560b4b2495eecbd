package ru.lorrevio.client.v2.network.api.retrofit.request.v6;

/**
 * Stops push messages to the device.
 */
public class UnregisterPushConsumerRequest extends RetrofitRequestApi6 {
    public String token;
}
