/*
 * API 5 request body whose single public field is the message text.
 */
package ru.lorrevio.client.v2.network.api.retrofit.request.v5;

/**
 * A chat message.
 */
public class SendMessageRequest extends RetrofitRequestApi5 {
    public String message;
}
