package ru.lorrevio.client.v2.network.api.retrofit.response.v6;

import ru.lorrevio.client.v2.network.api.data.holder.ICoinsHolder;

/**
 * Coins given for an invitation.
 */
public class InvitationCoinsResponse extends RetrofitResponseApi6 implements ICoinsHolder {
}
