/*
 * Callback through which a row or PaymentTypeAdapter reports a chosen payment type.
 */
package ru.lorrevio.client.v2.view.adapters.showcase

import ru.lorrevio.client.v2.network.api.retrofit.response.v6.PaymentType

interface PaymentTypeClickListener {
    fun onPaymentTypeSelect(paymentType: PaymentType)
}
