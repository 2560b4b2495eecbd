package ru.lorrevio.client.v2.network.api.retrofit.request.v6;

import java.util.List;

/**
 * Kinds of push messages to get and not to get.
 */
public class SubscribeOnPushRequest extends RetrofitRequestApi6 {
    public List<Long> subscribedList;
    public List<Long> unsubscribedList;
}
