/*
 * A MambaResponseApi5 carrying a list of products, typed as the v2 billing Product rather than
 * this package's Product.
 */
package ru.lorrevio.client.model.purchase;

import java.util.List;

import ru.lorrevio.client.model.response.MambaResponseApi5;

public class ProductsResponse extends MambaResponseApi5 {

    public List<ru.lorrevio.client.v2.billing.Product> products;
}
