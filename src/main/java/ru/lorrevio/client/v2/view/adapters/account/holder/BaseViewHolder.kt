/*
 * Gives each account holder a bind method that fills its views from a nullable item.
 */
package ru.lorrevio.client.v2.view.adapters.account.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder<DataItem>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(item: DataItem?)
}
