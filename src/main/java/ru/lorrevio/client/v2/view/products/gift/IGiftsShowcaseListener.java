/*
 * Callback contract through which the gift showcase fragment reports the chosen gift, along with
 * the message and incognito choice that go with it.
 */
package ru.lorrevio.client.v2.view.products.gift;

import ru.lorrevio.client.model.purchase.ProductGift;

public interface IGiftsShowcaseListener {

    void onGiftSelected(ProductGift gift);

    void onGiftParametersChanged(GiftParameters parameters);

    /**
     * Holds one snapshot of the inputs. The fragment builds a new one on every change instead of
     * updating an existing one.
     */
    class GiftParameters {

        public String message;

        public boolean incognito;

        public GiftParameters(String message, boolean incognito) {
            this.message = message;
            this.incognito = incognito;
        }

        public String getMessage() {
            return message;
        }

        public boolean isIncognito() {
            return incognito;
        }

    }

}
