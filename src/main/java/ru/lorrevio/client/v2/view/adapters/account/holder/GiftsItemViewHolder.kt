/*
 * Shows a horizontally scrolling gift list inside one account row. Each non-null bind sets up the
 * nested RecyclerView with an adapter built from the Gifts and the shared listener, so taps inside
 * the list reach that listener.
 */
package ru.lorrevio.client.v2.view.adapters.account.holder

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import ru.lorrevio.client.R
import ru.lorrevio.client.model.Gifts
import ru.lorrevio.client.v2.view.adapters.account.AccountClickListener
import ru.lorrevio.client.v2.view.adapters.account.GiftsRecyclerViewAdapter

class GiftsItemViewHolder(itemView: View, private val mAccountClickListener: AccountClickListener) : BaseViewHolder<Gifts>(itemView), View.OnClickListener {
    @BindView(R.id.gifts_scroll_container)
    lateinit var scrollContainer: RecyclerView

    init {
        ButterKnife.bind(this, itemView)
    }

    /**
     * Each call puts in a new adapter and layout manager that replace the previous ones.
     * setHasFixedSize tells the RecyclerView that content changes do not alter its own size.
     */
    private fun setupGiftsList(gifts: Gifts) {
        scrollContainer.adapter = GiftsRecyclerViewAdapter(gifts, mAccountClickListener)
        scrollContainer.setHasFixedSize(true)
        scrollContainer.layoutManager = LinearLayoutManager(scrollContainer.context, LinearLayoutManager.HORIZONTAL, false)
    }

    override fun onClick(view: View) {
        mAccountClickListener.onGiftItemClick()
    }

    override fun bind(item: Gifts?) {
        // A null item leaves the previous list in place.
        item?.let {
            setupGiftsList(item)
        }
    }
}
