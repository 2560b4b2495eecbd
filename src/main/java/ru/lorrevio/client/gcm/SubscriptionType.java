/*
 * Lists the push subscription kinds, each with a string code and an int value, and maps codes back
 * to types. The static map is filled from values() when the enum class initializes and is
 * read-only after that. Code lookups go through the map: unknown codes give SUBSCRIPTION_NONE in
 * getSubscriptionTypeByString and null in getSubscriptionType.
 */
package ru.lorrevio.client.gcm;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public enum SubscriptionType {
    SUBSCRIPTION_VISITORS("visit", 0),
    SUBSCRIPTION_MESSAGES("message_text", 1),
    SUBSCRIPTION_WINKS("message_wink", 2),
    SUBSCRIPTION_GIFTS("message_gift", 3),
    SUBSCRIPTION_NOTIFICATIONS("notification", 4),
    SUBSCRIPTION_CONTACT_LIMIT_RESTORED("contact_limit_restored", 5),
    SUBSCRIPTION_CAMPAIGN("campaign", 6),
    SUBSCRIPTION_NONE("none", 7),
    SUBSCRIPTION_FAVORITE("favorite", 8),
    SUBSCRIPTION_SERVICE_DELIVERY_STATUS("service_delivery_status", 9);

    /**
     * Static fields initialize after the enum constants, so values() is complete here; all ten
     * codes are distinct, giving ten entries.
     */
    public static final Map<String, SubscriptionType> sSubscriptionTypesMap
            = Collections.unmodifiableMap(new HashMap<String, SubscriptionType>() {{
        for (SubscriptionType type : SubscriptionType.values()) {
            put(getCodeOf(type), type);
        }
    }});

    public final String code;
    /**
     * Matches declaration order, 0 through 9.
     */
    public final int value;

    SubscriptionType(String code, int value) {
        this.code = code;
        this.value = value;
    }

    /**
     * Builds a new array on each call, in declaration order.
     */
    public static SubscriptionType[] getAllTypes() {
        SubscriptionType[] types = {
                SUBSCRIPTION_VISITORS,
                SUBSCRIPTION_MESSAGES,
                SUBSCRIPTION_WINKS,
                SUBSCRIPTION_GIFTS,
                SUBSCRIPTION_NOTIFICATIONS,
                SUBSCRIPTION_CONTACT_LIMIT_RESTORED,
                SUBSCRIPTION_CAMPAIGN,
                SUBSCRIPTION_NONE,
                SUBSCRIPTION_FAVORITE,
                SUBSCRIPTION_SERVICE_DELIVERY_STATUS
        };
        return types;
    }

    /**
     * Scans the map and, for each key, looks its type up again and compares that type's code with
     * the argument. For example, "message_wink" returns SUBSCRIPTION_WINKS, while null or an
     * unknown code falls through to SUBSCRIPTION_NONE.
     */
    public static SubscriptionType getSubscriptionTypeByString(String type) {
        for (Map.Entry<String, SubscriptionType> entry : sSubscriptionTypesMap.entrySet()) {
            if (getSubscriptionType(entry.getKey()).getCode().equals(type)) {
                return entry.getValue();
            }
        }
        return SUBSCRIPTION_NONE;
    }

    public String getCode() {
        return code;
    }

    public int getValue() {
        return value;
    }

    public static String getCodeOf(SubscriptionType subscription) {
        return subscription.code;
    }

    public static SubscriptionType getSubscriptionType(String code) {
        // Returns null for an unknown or null code.
        return sSubscriptionTypesMap.get(code);
    }

    public static boolean isInMainPushType(SubscriptionType type) {
        // True only for visitors, winks and messages; null gives false.
        return SUBSCRIPTION_VISITORS == type ||
                SUBSCRIPTION_WINKS == type ||
                SUBSCRIPTION_MESSAGES == type;
    }
}
