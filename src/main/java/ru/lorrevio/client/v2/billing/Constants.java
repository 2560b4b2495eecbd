/*
 * String constants for billing: product types, payment method identifiers and the paid services a
 * payment buys. The three annotations use SOURCE retention, so they are dropped from class files
 * and serve only compile-time tooling; they declare no value set themselves.
 */
package ru.lorrevio.client.v2.billing;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Constants {

    /**
     * These are the product type strings Google Play billing uses for one-time products and
     * subscriptions.
     */
    public static final String PRODUCT_TYPE_INAPP           = "inapp";
    public static final String PRODUCT_TYPE_SUBSCRIPTION    = "subs";

    public static final String PAYMENT_TYPE_PROMO_CODE = "PromoCode";
    public static final String PAYMENT_TYPE_COINS_FOR_FRIEND = "CoinsForFriend";
    public static final String PAYMENT_TYPE_MOBILE = "Mobile";
    public static final String PAYMENT_TYPE_WALL = "PaymentWall";
    public static final String PAYMENT_TYPE_BANK_CARD = "BankCards";
    public static final String PAYMENT_TYPE_GOOGLE_PLAY = "GooglePlay";
    public static final String PAYMENT_UNION_PAY = "UnionPay";
    public static final String PAYMENT_QIWI_WALLET = "QiwiWallet";
    public static final String PAYMENT_TYPE_IAPP_PAY = "IAppPay";
    public static final String PAYMENT_BOLETO = "Boleto";
    public static final String PAYMENT_ALI_PAY = "AliPay";

    public static final String PAYMENT_SERVICE_VIP = "vip";
    public static final String PAYMENT_SERVICE_PHOTO_PLACEMENT = "photoplacement";
    /**
     * The coins service uses the identifier "topup", not "coins".
     */
    public static final String PAYMENT_SERVICE_COINS = "topup";

    @Retention(RetentionPolicy.SOURCE)
    public @interface ProductType {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface PaymentType {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface ProductService {}
}
