/*
 * Fills a tips card from the type of a TipsCardItem and sends taps on its buttons to a listener.
 * bind looks up an image, title and text for the card's tipsType through separate when-mappings.
 * It then picks a primary and a secondary ActionType and hands each to bindActionButton, which
 * either labels, styles and wires the button or hides it. A click passes only the ActionType to
 * listener, which is read at click time, so it can be assigned before or after binding; while it
 * is null a click does nothing.
 */
package ru.lorrevio.client.v2.view.adapters.encounters.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import ru.lorrevio.client.R
import ru.lorrevio.client.v2.extensions.hide
import ru.lorrevio.client.v2.extensions.show
import ru.lorrevio.client.v2.view.adapters.encounters.EncountersCardsAdapter
import ru.lorrevio.client.v2.view.adapters.encounters.item.ICardItem
import ru.lorrevio.client.v2.view.adapters.encounters.item.TipsCardItem
import ru.lorrevio.client.v2.view.adapters.encounters.item.TipsCardItem.ActionType

class TipsCardViewHolder(rootView: View?, recommendedWidth: Int, recommendedHeight: Int) : CardViewHolder(rootView, recommendedWidth, recommendedHeight) {

    var listener: EncountersCardsAdapter.TipsListener? = null

    override fun bind(cardItem: ICardItem?, position: Int) {
        // Any other item type leaves every view as the previous bind left it, since nothing is
        // reset on that path.
        if (cardItem is TipsCardItem) {

            with(rootView) {
                findViewById<ImageView>(R.id.image).setImageResource(getTipsImageRes(cardItem.tipsType))
                findViewById<TextView>(R.id.title).setText(getTipsTitleRes(cardItem.tipsType))

                findViewById<TextView>(R.id.text).setText(getTipsTextRes(cardItem.tipsType))

                // For ERROR_NO_PHOTO, open_button gets ACTION_UPLOAD_PHOTO with the standard
                // background and error_button gets ACTION_NOT_NOW with its background removed. For
                // ERROR_DAILY_NO_VIP_LIMIT the secondary type is NONE, so error_button is hidden.
                bindActionButton(findViewById(R.id.open_button), getActionType(cardItem.tipsType))
                bindActionButton(findViewById(R.id.error_button), getSecondaryActionType(cardItem.tipsType), false)
            }
        }
    }

    private fun bindActionButton(actionButton: TextView, actionType: ActionType, needBackground: Boolean = true): TextView {
        // NONE hides the button, so getActionTextRes is never asked for its -1 case from here.
        // Because holders are recycled, the hide branch is what clears a button shown by an
        // earlier bind.
        if (actionType != ActionType.NONE) {
            with(actionButton) {

                setText(getActionTextRes(actionType))

                // Only ACTION_ACTIVATE_VIP gets the VIP background; passing false removes any
                // drawable background instead.
                if (needBackground) {
                    setBackgroundResource(if (actionType == ActionType.ACTION_ACTIVATE_VIP) R.drawable.rating_tips_button_background_vip else R.drawable.rating_tips_button_background)
                } else {
                    background = null
                }
                show()
                // A new click listener replaces the one from a previous bind, so the captured
                // actionType always matches the card bound last.
                setOnClickListener { view -> onActionClick(this@TipsCardViewHolder, actionType, view) }
            }
        } else {
            actionButton.hide()
        }
        // Returns the same button it was given.
        return actionButton
    }

    @StringRes
    private fun getActionTextRes(type: TipsCardItem.ActionType): Int {
        return when (type) {
            ActionType.ACTION_GOTO_SETTINGS -> R.string.encounters_tips_action_goto_settings
            ActionType.ACTION_ACTIVATE_VIP -> R.string.encounters_tips_action_goto_vip
            ActionType.ACTION_UPLOAD_PHOTO -> R.string.encounters_tips_action_upload_photo
            ActionType.ACTION_TURN_OFF_INCOGNITO -> R.string.encounters_tips_action_turn_off_incognito
            ActionType.ACTION_FEATURE_PHOTO -> R.string.encounters_tips_action_get_feature_photo
            ActionType.ACTION_NOT_NOW -> R.string.encounters_tips_action_not_now
            ActionType.ACTION_GOTO_ACTIVATE_VIVACITY-> R.string.encounters_tips_action_goto_vivacity
            ActionType.ACTION_GOTO_CONTACTS -> R.string.encounters_tips_action_goto_contacts
            ActionType.NONE -> -1
        }
    }

    /**
     * Only four tips types get a second button: the daily VIP limit offers contacts, and the
     * no-photo, incognito and feature-photo cards offer ACTION_NOT_NOW.
     */
    private fun getSecondaryActionType(type: TipsCardItem.TipsType): ActionType {
        return when (type) {
            TipsCardItem.TipsType.ERROR_DAILY_VIP_LIMIT -> ActionType.ACTION_GOTO_CONTACTS
            TipsCardItem.TipsType.ERROR_NO_PHOTO, TipsCardItem.TipsType.ERROR_INCOGNITO_ON, TipsCardItem.TipsType.SHOWCASE_FEATURE_PHOTO -> ActionType.ACTION_NOT_NOW
            else -> ActionType.NONE
        }
    }

    /**
     * Each of the six listed tips types gets its own primary action; any other type yields NONE,
     * and the primary button is hidden.
     */
    private fun getActionType(type: TipsCardItem.TipsType): ActionType {
        return when (type) {
            TipsCardItem.TipsType.ERROR_DAILY_VIP_LIMIT -> ActionType.ACTION_GOTO_ACTIVATE_VIVACITY
            TipsCardItem.TipsType.ERROR_DAILY_NO_VIP_LIMIT -> ActionType.ACTION_ACTIVATE_VIP
            TipsCardItem.TipsType.ERROR_NO_RESULTS -> ActionType.ACTION_GOTO_SETTINGS
            TipsCardItem.TipsType.ERROR_NO_PHOTO -> ActionType.ACTION_UPLOAD_PHOTO
            TipsCardItem.TipsType.ERROR_INCOGNITO_ON -> ActionType.ACTION_TURN_OFF_INCOGNITO
            TipsCardItem.TipsType.SHOWCASE_FEATURE_PHOTO -> ActionType.ACTION_FEATURE_PHOTO
            else -> ActionType.NONE
        }
    }

    /**
     * A new TipsType needs an entry here and in getTipsImageRes, getTipsTitleRes and
     * getActionType; otherwise the else branches supply -1 or NONE.
     */
    @StringRes
    private fun getTipsTextRes(type: TipsCardItem.TipsType): Int {
        return when (type) {
            TipsCardItem.TipsType.ERROR_DAILY_VIP_LIMIT -> R.string.top100_error_302
            TipsCardItem.TipsType.ERROR_DAILY_NO_VIP_LIMIT -> R.string.top100_error_301
            TipsCardItem.TipsType.ERROR_NO_RESULTS -> R.string.rating_empty_result_text
            TipsCardItem.TipsType.ERROR_NO_PHOTO -> R.string.rating_no_photo_text
            TipsCardItem.TipsType.ERROR_INCOGNITO_ON -> R.string.rating_incognito_text
            TipsCardItem.TipsType.SHOWCASE_FEATURE_PHOTO -> R.string.feature_photo_promo_on_top100
            else -> -1
        }
    }

    @DrawableRes
    private fun getTipsImageRes(type: TipsCardItem.TipsType): Int {
        return when (type) {
            TipsCardItem.TipsType.ERROR_DAILY_VIP_LIMIT -> R.drawable.limits
            TipsCardItem.TipsType.ERROR_DAILY_NO_VIP_LIMIT -> R.drawable.no_vip
            TipsCardItem.TipsType.ERROR_NO_RESULTS -> R.drawable.nobody
            TipsCardItem.TipsType.ERROR_NO_PHOTO -> R.drawable.upload_photo
            TipsCardItem.TipsType.ERROR_INCOGNITO_ON -> R.drawable.promo_invisible
            TipsCardItem.TipsType.SHOWCASE_FEATURE_PHOTO -> R.drawable.views
            else -> -1
        }
    }

    @StringRes
    private fun getTipsTitleRes(type: TipsCardItem.TipsType): Int {
        return when (type) {
            TipsCardItem.TipsType.ERROR_DAILY_VIP_LIMIT -> R.string.encounters_tips_title_vip_limit
            TipsCardItem.TipsType.ERROR_DAILY_NO_VIP_LIMIT -> R.string.encounters_tips_title_no_vip_limit
            TipsCardItem.TipsType.ERROR_NO_RESULTS -> R.string.rating_empty_result_title
            TipsCardItem.TipsType.ERROR_NO_PHOTO -> R.string.rating_no_photo_title
            TipsCardItem.TipsType.ERROR_INCOGNITO_ON -> R.string.rating_incognito_title
            TipsCardItem.TipsType.SHOWCASE_FEATURE_PHOTO -> R.string.rating_feature_list_title
            else -> -1
        }
    }

    /**
     * holder is always this instance when called from bindActionButton, and the clicked view is
     * ignored.
     */
    private fun onActionClick(holder: TipsCardViewHolder, type: ActionType, it: View) {
        holder.listener?.onTipsAction(type)
    }
}
