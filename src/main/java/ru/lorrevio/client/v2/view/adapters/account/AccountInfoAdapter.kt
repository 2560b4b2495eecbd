/*
 * Shows a fixed list of BaseItem entries in a RecyclerView. Each item's itemType picks the layout
 * and holder built in onCreateViewHolder, and onBindViewHolder hands the item's payload to that
 * holder. While binding, the adapter remembers the ProfileItem shown at view type 0, so that later
 * balance or VIP changes can update that object and redraw only its row. The same click listener
 * goes to every holder, so all taps reach one place. Balance and VIP updates have no effect until
 * the type-0 row has been bound at least once.
 */
package ru.lorrevio.client.v2.view.adapters.account

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ru.lorrevio.client.R
import ru.lorrevio.client.util.LogHelper
import ru.lorrevio.client.v2.view.adapters.account.holder.AboutMeViewHolder
import ru.lorrevio.client.v2.view.adapters.account.holder.AccountItemViewHolder
import ru.lorrevio.client.v2.view.adapters.account.holder.AccountStatusesViewHolder
import ru.lorrevio.client.v2.view.adapters.account.holder.BaseViewHolder
import ru.lorrevio.client.v2.view.adapters.account.holder.CommonInfoItemViewHolder
import ru.lorrevio.client.v2.view.adapters.account.holder.GiftsItemViewHolder
import ru.lorrevio.client.v2.view.adapters.account.holder.LogoutViewHolder
import ru.lorrevio.client.v2.view.adapters.account.holder.SexualPreferencesViewHolder
import ru.lorrevio.client.v2.view.adapters.account.items.BaseItem
import ru.lorrevio.client.v2.view.adapters.account.items.ProfileItem

class AccountInfoAdapter(
        private val mContext: Context,
        private val mItemsList: List<BaseItem<*>>,
        private val mAccountClickListener: AccountClickListener) : RecyclerView.Adapter<BaseViewHolder<Any>>() {

    /**
     * Stays null until a type-0 ProfileItem is bound; until then both update methods skip their
     * work.
     */
    private var mProfileItem: ProfileItem? = null

    fun onAccountBalanceChanged(balance: Int) {
        mProfileItem?.let {
            it.updateBalance(balance)
            // The item is changed in place, then its row is found with indexOf. The stored object
            // came from mItemsList, so the lookup finds the row that RecyclerView must rebind.
            notifyItemChanged(mItemsList.indexOf(it))
        }
    }

    fun onVipActivated() {
        mProfileItem?.let {
            // Follows the same path as the balance update: change the stored item, then redraw its
            // row.
            it.setVip()
            notifyItemChanged(mItemsList.indexOf(it))
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<Any>, position: Int) {
        val baseItem = mItemsList[position]
        // The statuses item (view type 0) holds the profile that balance and VIP updates refer to
        if (getItemViewType(position) == 0 && baseItem is ProfileItem) {
            mProfileItem = baseItem
        }
        val item = baseItem.item
        // The holder gets the wrapped payload, not the BaseItem itself.
        holder.bind(item)
    }

    override fun getItemViewType(position: Int): Int {
        val baseItem = mItemsList[position]
        // The view type is the item's own itemType. It must be one of the values handled in
        // onCreateViewHolder, or creating the holder throws.
        return baseItem.itemType
    }

    /**
     * The casts are needed because each holder is typed to its own payload, while the adapter
     * works with BaseViewHolder<Any>.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Any> {
        val inflater = LayoutInflater.from(parent.context)
        // This view is inflated for every view type but used only by types 4, 5 and 2. Those three
        // share one layout and differ only in their title string.
        val textInfoView = inflater.inflate(R.layout.account_text_info_layout, parent, false)

        return when (viewType) {
            1 -> {
                val accountView = inflater.inflate(R.layout.account_item_layout, parent, false)
                AccountItemViewHolder(accountView, mAccountClickListener) as BaseViewHolder<Any>
            }

            6 -> {
                val giftsView = inflater.inflate(R.layout.account_gifts_layout, parent, false)
                GiftsItemViewHolder(giftsView, mAccountClickListener) as BaseViewHolder<Any>
            }

            4 -> {
                val title = mContext.getString(R.string.profile_material_tipage_title)
                AboutMeViewHolder(textInfoView, title, mAccountClickListener) as BaseViewHolder<Any>
            }

            5 -> {
                val title = mContext.getString(R.string.profile_material_sexual_title)
                SexualPreferencesViewHolder(textInfoView, title, mAccountClickListener) as BaseViewHolder<Any>
            }

            0 -> {
                val statusesView = inflater.inflate(R.layout.account_statuses_layout, parent, false)
                AccountStatusesViewHolder(statusesView, mAccountClickListener) as BaseViewHolder<Any>
            }

            2 -> {
                val title = mContext.getString(R.string.account_common_info_title)
                CommonInfoItemViewHolder(textInfoView, title, mAccountClickListener) as BaseViewHolder<Any>
            }

            7 -> {
                val logoutView = inflater.inflate(R.layout.account_logout_layout, parent, false)
                LogoutViewHolder(logoutView, mAccountClickListener) as BaseViewHolder<Any>
            }

            else -> {
                val message = "Unrecognized itemType: $viewType"
                LogHelper.e(TAG, message)
                // An itemType with no matching case is logged and then raised as
                // IllegalArgumentException, so such an item fails when its holder is created.
                throw IllegalArgumentException(message)
            }
        }
    }

    override fun getItemCount(): Int {
        return mItemsList.size
    }

    companion object {
        private val TAG = AccountInfoAdapter::class.java.simpleName
    }
}
