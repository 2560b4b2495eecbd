package ru.lorrevio.client.v2.network.api.retrofit.response.v6;

import ru.lorrevio.client.v2.network.api.data.holder.IMessageHolder;

/**
 * Text of the invitation to send to a friend; it comes as the message of the response.
 */
public class InvitationResponse extends RetrofitResponseApi6 implements IMessageHolder {
}
