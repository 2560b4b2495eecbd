/*
 * Shows each entry of mGifts.gifts as a row, building a GiftItem view in code for each holder
 * instead of inflating a layout. Every holder gets the shared click listener. The item count and
 * binding both read the same list, so a position always indexes into it.
 */
package ru.lorrevio.client.v2.view.adapters.account

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ru.lorrevio.client.model.Gifts
import ru.lorrevio.client.v2.view.adapters.account.holder.GiftViewHolder
import ru.lorrevio.client.v2.view.support.view.GiftItem

class GiftsRecyclerViewAdapter(private val mGifts: Gifts, private val mAccountClickListener: AccountClickListener)
    : RecyclerView.Adapter<GiftViewHolder>() {

    override fun onBindViewHolder(giftViewHolder: GiftViewHolder, i: Int) {
        giftViewHolder.bind(mGifts.gifts[i])
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): GiftViewHolder {
        val giftItem = GiftItem(parent.context)
        return GiftViewHolder(giftItem, mAccountClickListener)
    }

    override fun getItemCount(): Int {
        return mGifts.gifts.size
    }
}
