package ru.lorrevio.client.v2.view.products;

/**
 * Told when a VIP status has been bought, with the message the purchase returned.
 */
public interface OnVipPurchasedListener {

    void onVipPurchased(String message);
}
