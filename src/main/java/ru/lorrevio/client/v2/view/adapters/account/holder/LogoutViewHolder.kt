/*
 * Holds the logout button row of the account list; it carries no data, so bind ignores its Void
 * item and only routes button taps to onLogoutClick.
 */
package ru.lorrevio.client.v2.view.adapters.account.holder

import android.view.View
import android.widget.Button
import butterknife.BindView
import butterknife.ButterKnife
import ru.lorrevio.client.R
import ru.lorrevio.client.v2.view.adapters.account.AccountClickListener

class LogoutViewHolder(
        itemView: View,
        mAccountClickListener: AccountClickListener
) : BaseViewHolder<Void>(itemView) {

    private val clickListener: AccountClickListener = mAccountClickListener

    @BindView(R.id.button_logout)
    lateinit var logoutButton: Button

    init {
        ButterKnife.bind(this, itemView)
    }

    override fun bind(item: Void?) {
        // Each bind replaces any earlier click listener on the button.
        logoutButton.setOnClickListener({ view -> clickListener.onLogoutClick() })
    }
}
