package ru.lorrevio.client.model.payment;

/**
 * How VIP is paid for; the code is the server's "payType" value.
 */
public enum PayType {
    NONE("none"),
    PAY_BY_ACCOUNT("payByAccount"),
    PAY_BY_SMS("payBySMS"),
    PAY_BY_PPC("payByPPC");

    private final String code;

    PayType(String code) {
        this.code = code;
    }

    /**
     * Matches the code ignoring case; unknown or null codes give NONE.
     */
    public static PayType getEnum(String code) {
        for (PayType type : values()) {
            if (type.code.equalsIgnoreCase(code)) {
                return type;
            }
        }
        return NONE;
    }
}
