package ru.lorrevio.client.v2.view.products;

/**
 * Told when coins have been bought.
 */
public interface OnCoinsPurchasedListener {

    void onCoinsPurchased();
}
