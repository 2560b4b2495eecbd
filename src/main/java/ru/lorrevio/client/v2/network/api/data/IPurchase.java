/*
 * API data for a purchase, giving the product, the purchase method and two notices: a purchase
 * notice and a client notice.
 */
package ru.lorrevio.client.v2.network.api.data;

import ru.lorrevio.client.model.purchase.ClientNotice;
import ru.lorrevio.client.model.purchase.Product;
import ru.lorrevio.client.model.purchase.PurchaseMethod;
import ru.lorrevio.client.model.purchase.PurchaseNotice;

public interface IPurchase extends IApiData {

    Product getProduct();

    PurchaseMethod getMethod();

    PurchaseNotice getNotice();

    ClientNotice getClientNotice();
}
