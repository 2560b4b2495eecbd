/*
 * Base for UIs that present a payment form for a product and report a typed result through a
 * callback. Subclasses reach the mediator, payment type, title and stage changes through the
 * provider given at construction.
 */
package ru.lorrevio.client.v2.billing.forms;

import androidx.annotation.NonNull;

import ru.lorrevio.client.v2.billing.flow.base.IPurchaseFlow;
import ru.lorrevio.client.v2.billing.flow.base.PurchaseFlowBaseImpl;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.PaymentForm;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.Tariff;

public abstract class PaymentFormShower<ProductObject extends Tariff, PurchaseResult> {

    protected final IPurchaseFlow.PaymentFlowProvider paymentFlowProvider;

    public PaymentFormShower(@NonNull IPurchaseFlow.PaymentFlowProvider paymentFlowProvider) {
        this.paymentFlowProvider = paymentFlowProvider;
    }

    public abstract void showForm(PaymentForm form, ProductObject product, PurchaseFlowBaseImpl.FlowDataCallback<PurchaseResult> callback);
}
