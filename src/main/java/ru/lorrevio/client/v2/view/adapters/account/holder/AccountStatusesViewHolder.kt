/*
 * Shows a profile's VIP state, coin wallet text and verification badge in one account row, and
 * sends taps on each of the three to the AccountClickListener. The init block binds views,
 * drawables and colors through ButterKnife before any bind call, so every update helper can use
 * them. bind returns at once for a null profile and otherwise runs the three updates, then sets
 * the three click listeners. The row counts as verified when at least one of four verification
 * channels reports CONFIRMED.
 */
package ru.lorrevio.client.v2.view.adapters.account.holder

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import butterknife.BindColor
import butterknife.BindDrawable
import butterknife.BindView
import butterknife.ButterKnife
import kotlin.jvm.JvmField
import ru.lorrevio.client.MambaApplication
import ru.lorrevio.client.R
import ru.lorrevio.client.model.api.v5.Profile
import ru.lorrevio.client.v2.network.api.data.verification.VerificationStatus
import ru.lorrevio.client.v2.view.adapters.account.AccountClickListener

class AccountStatusesViewHolder(itemView: View, private val mAccountClickListener: AccountClickListener) : BaseViewHolder<Profile>(itemView) {
    @BindView(R.id.activate_vip_status_text)
    lateinit var activateVipText: TextView
    @BindView(R.id.add_coins_text)
    lateinit var addCoinsText: TextView
    @BindView(R.id.verification_text)
    lateinit var verificationText: TextView

    @BindDrawable(R.drawable.account_approved_icon)
    lateinit var accountVerifiedIcon: Drawable
    @BindDrawable(R.drawable.account_not_approved_icon)
    lateinit var accountNotVerifiedIcon: Drawable

    @BindColor(R.color.universal_account_verified_color)
    @JvmField
    var accountVerifiedColor = 0
    @BindColor(R.color.universal_account_not_verified_color)
    @JvmField
    var accountNotVerifiedColor = 0

    init {
        ButterKnife.bind(this, itemView)
    }

    /**
     * Checks the phone, Facebook, Telegram and photo statuses, and any single CONFIRMED one is
     * enough: for example, phone unconfirmed but Telegram CONFIRMED gives true. A null profile or
     * null verificationInfo gives false.
     */
    private fun isAnyVerificationConfirmed(profile: Profile?): Boolean {
        val verificationInfo = profile?.verificationInfo ?: return false

        val phoneVerification = verificationInfo.phoneVerification
        val facebookVerification = verificationInfo.facebookVerification
        val tgVerification = verificationInfo.telegramVerification
        val photoVerification = verificationInfo.photoVerification

        // A null status counts as not confirmed.
        val phoneConfirmed = phoneVerification.status != null && phoneVerification.status == VerificationStatus.CONFIRMED
        val facebookConfirmed = facebookVerification.status != null && facebookVerification.status == VerificationStatus.CONFIRMED
        val tgConfirmed = tgVerification.status != null && tgVerification.status == VerificationStatus.CONFIRMED
        val photoConfirmed = photoVerification.status != null && photoVerification.status == VerificationStatus.CONFIRMED

        return phoneConfirmed || facebookConfirmed || photoConfirmed || tgConfirmed
    }

    /**
     * Icon, text and color change together so the badge never shows a mix of both states; the icon
     * goes in the top drawable slot, above the text.
     */
    private fun updateVerificationStatus(verified: Boolean) {
        if (verified) {
            verificationText.setCompoundDrawablesWithIntrinsicBounds(null, accountVerifiedIcon, null, null)
            verificationText.setText(R.string.account_approved_text)
            verificationText.setTextColor(accountVerifiedColor)
        } else {
            verificationText.setCompoundDrawablesWithIntrinsicBounds(null, accountNotVerifiedIcon, null, null)
            verificationText.setText(R.string.account_not_approved_text)
            verificationText.setTextColor(accountNotVerifiedColor)
        }
    }

    private fun updateCoinBalance(balance: Float) {
        val ctx = itemView.context
        val resources = ctx.resources

        // The shown amount comes from the stored settings, the plural form from the profile balance
        val balanceString = MambaApplication.getSettings().userBalance.toInt().toString()
        // The plural form follows the integer part of the balance, truncated toward zero: 2.7
        // picks the form for 2.
        val coinsAmountStr = resources.getQuantityString(R.plurals.plurals_get_coins, balance.toInt(), balanceString)

        val balancePattern = resources.getString(R.string.account_wallet)

        // account_wallet receives the whole plural phrase as its only format argument.
        val walletText = String.format(balancePattern, coinsAmountStr)
        addCoinsText.text = walletText
    }

    override fun bind(item: Profile?) {
        // For a null profile, views and listeners keep whatever the previous binding set.
        item ?: return
        updateVipStatus(item.isVip)
        updateCoinBalance(item.accountBalance.toFloat())

        updateVerificationStatus(isAnyVerificationConfirmed(item))

        // Listeners are set again on every bind, and each new one replaces the one before.
        activateVipText.setOnClickListener {
            mAccountClickListener.onActivateVipClick()
        }

        addCoinsText.setOnClickListener {
            mAccountClickListener.onAddCoinsClick()
        }

        verificationText.setOnClickListener {
            mAccountClickListener.onAccountVerificationClick()
        }
    }

    private fun updateVipStatus(isVip: Boolean) {
        activateVipText.setText(if (isVip) R.string.vip_activity_title_vip_enabled else R.string.vip_activity_title_vip_disabled)
    }
}
