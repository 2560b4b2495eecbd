package ru.lorrevio.client.v2.network.api.retrofit.request.v6;

/**
 * Asks to pay for a tariff in one of the payment ways.
 */
public class PaymentRequest extends RetrofitRequestApi6 {
    public String service;
    public String paymentType;
    public int tariff;
    public CustomParams customParams = new CustomParams();

    /**
     * Details that only some payment ways need.
     */
    public static class CustomParams {
        public long phone;
    }
}
