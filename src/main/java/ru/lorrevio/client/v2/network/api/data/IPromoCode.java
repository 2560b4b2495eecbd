package ru.lorrevio.client.v2.network.api.data;

/**
 * Result of applying a promo code.
 */
public interface IPromoCode {

    int getCoins();
}
