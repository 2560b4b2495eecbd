/*
 * Extends MambaResponseApi5 with one field, product, holding a PurchaseToken.
 */
package ru.lorrevio.client.model.purchase;

import ru.lorrevio.client.model.response.MambaResponseApi5;

public class PurchaseTokenResponse extends MambaResponseApi5 {
    public PurchaseToken product;
}
