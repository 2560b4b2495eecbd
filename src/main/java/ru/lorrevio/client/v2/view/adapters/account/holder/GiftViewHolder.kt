/*
 * Shows a single Gift in an itemView that must be a GiftItem, and reports taps on it to the
 * listener; a null gift leaves the view unchanged.
 */
package ru.lorrevio.client.v2.view.adapters.account.holder

import android.view.View
import ru.lorrevio.client.model.Gift
import ru.lorrevio.client.v2.view.adapters.account.AccountClickListener
import ru.lorrevio.client.v2.view.support.view.GiftItem

class GiftViewHolder(itemView: View, private val accountClickListener: AccountClickListener) : BaseViewHolder<Gift>(itemView) {
    override fun bind(item: Gift?) {
        item?.let {
            itemView.setOnClickListener {
                accountClickListener.onGiftItemClick()
            }

            (itemView as GiftItem).setGift(item)
        }
    }
}
