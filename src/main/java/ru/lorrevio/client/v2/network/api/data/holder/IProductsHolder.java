/*
 * API data that exposes the products on sale as a list of billing Product objects.
 */
package ru.lorrevio.client.v2.network.api.data.holder;

import java.util.List;

import ru.lorrevio.client.v2.billing.Product;
import ru.lorrevio.client.v2.network.api.data.IApiData;

/**
 * Products on sale.
 */
public interface IProductsHolder extends IApiData {

    List<Product> getProducts();
}
