package ru.lorrevio.client.v2.network.api.retrofit.request.v6;

/**
 * Registers the device for push messages.
 */
public class RegisterPushConsumerRequest extends RetrofitRequestApi6 {
    public String token;
    public String versionOs;
    public boolean dev;
    public String language;
}
