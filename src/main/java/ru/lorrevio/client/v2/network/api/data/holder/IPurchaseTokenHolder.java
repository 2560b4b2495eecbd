package ru.lorrevio.client.v2.network.api.data.holder;

import ru.lorrevio.client.model.purchase.PurchaseToken;
import ru.lorrevio.client.v2.network.api.data.IApiData;

/**
 * A token to buy a product with.
 */
public interface IPurchaseTokenHolder extends IApiData {

    PurchaseToken getPurchaseToken();
}
