package ru.lorrevio.client.model.push;

import ru.lorrevio.client.v2.billing.Constants;

/**
 * The paid service that a purchase push reports: coins or VIP.
 */
public enum PushPurchaseServiceType {
    SERVICE_COINS("coins", Constants.PAYMENT_SERVICE_COINS),
    SERVICE_VIP("vip", Constants.PAYMENT_SERVICE_VIP);

    /** The name of the service in the push data. */
    public final String serviceType;
    /** The billing product service of the same kind. */
    public final String productService;

    PushPurchaseServiceType(String serviceType, String productService) {
        this.serviceType = serviceType;
        this.productService = productService;
    }

    public String getServiceType() {
        return serviceType;
    }

    /**
     * Unknown or null names give null.
     */
    public static PushPurchaseServiceType fromServiceType(String serviceType) {
        for (PushPurchaseServiceType type : values()) {
            if (type.serviceType.equals(serviceType)) {
                return type;
            }
        }
        return null;
    }

    /**
     * The billing product service of the push service name; null for an unknown name.
     */
    @Constants.ProductService
    public static String getProductService(String serviceType) {
        PushPurchaseServiceType type = fromServiceType(serviceType);
        return type != null ? type.productService : null;
    }
}
