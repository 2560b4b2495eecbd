package ru.lorrevio.client.v2.network.api.retrofit.response.v5;

import ru.lorrevio.client.v2.network.api.data.holder.IInterestsHolder;

/**
 * Interests of a profile.
 */
public class InterestsResponse extends RetrofitResponseApi5 implements IInterestsHolder {
}
