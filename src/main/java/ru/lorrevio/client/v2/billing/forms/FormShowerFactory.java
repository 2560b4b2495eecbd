package ru.lorrevio.client.v2.billing.forms;

import androidx.annotation.Nullable;

import ru.lorrevio.client.v2.billing.flow.base.IPurchaseFlow;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.PaymentForm;

/**
 * Picks how a payment form from the server is shown: a web page form or the mobile payment
 * screen. Returns null for a form type it does not know.
 */
public class FormShowerFactory {

    @Nullable
    public static PaymentFormShower createFormUiByForm(PaymentForm form, IPurchaseFlow.PaymentFlowProvider paymentFlowProvider) {
        if (form == null || form.getType() == null) {
            return null;
        }
        switch (form.getType()) {
            case "web":
                return new WebViewFormShower(paymentFlowProvider);
            case "mobile":
                return new MobileFormShower(paymentFlowProvider);
            default:
                return null;
        }
    }
}
