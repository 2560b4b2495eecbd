/*
 * Shows payment types in a RecyclerView, inflating one row layout per item and binding it by
 * position. Each holder gets an inner listener that, on selection, clears isChosen on every other
 * item, passes the choice to the caller's listener and then redraws all rows so the cleared flags
 * appear.
 */
package ru.lorrevio.client.v2.view.adapters.showcase

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.lorrevio.client.R
import ru.lorrevio.client.v2.extensions.inflate
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.PaymentType
import ru.lorrevio.client.v2.view.adapters.account.holder.BaseViewHolder
import ru.lorrevio.client.v2.view.showcase.ShowcasePaymentTypeViewHolder

class PaymentTypeAdapter(
        val itemsList: List<PaymentType>,
        val paymentTypeClickListener: PaymentTypeClickListener
) : RecyclerView.Adapter<BaseViewHolder<in PaymentType>>() {

    override fun onBindViewHolder(holder: BaseViewHolder<in PaymentType>, position: Int) {
        holder.bind(itemsList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<PaymentType> {
        val itemView = parent.inflate(R.layout.universal_showcase_payment_type_item, false)

        return ShowcasePaymentTypeViewHolder(itemView, object : PaymentTypeClickListener {
            override fun onPaymentTypeSelect(currentPaymentType: PaymentType) {
                for (item in itemsList) {
                    // The != check uses equals, so any item equal to the selected one keeps its
                    // flag; this loop never sets the selected item's own flag.
                    if (currentPaymentType != item) item.isChosen = false
                }
                paymentTypeClickListener.onPaymentTypeSelect(currentPaymentType)
                notifyDataSetChanged()
            }
        })
    }

    override fun getItemCount(): Int = itemsList.size
}
