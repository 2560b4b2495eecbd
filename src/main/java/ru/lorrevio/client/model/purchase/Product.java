package ru.lorrevio.client.model.purchase;

/**
 * A product bought with coins: its type and its price in coins. Sent and received by Gson under
 * the field names.
 */
public class Product {
    public String type;
    public int coins;
}
