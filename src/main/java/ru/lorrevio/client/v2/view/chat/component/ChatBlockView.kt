/*
 * Renders the panel shown in place of a chat that is blocked: it takes a ChatBlockType and a
 * reason message and fills one image, one text and up to two buttons. setChatBlocked is the single
 * entry point. It picks the picture with getBlockImageRes, then derives a primary and a secondary
 * ActionType and passes each to bindActionButton, which either labels and shows the button or
 * hides it. A tap only forwards the bound ActionType to actionClickListener, so the host decides
 * what each action does. All views are looked up in the one layout inflated when the view is
 * constructed.
 */
package ru.lorrevio.client.v2.view.chat.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import ru.lorrevio.client.R
import ru.lorrevio.client.model.api.ChatBlockType
import ru.lorrevio.client.model.api.ChatBlockType.*
import ru.lorrevio.client.ui.widget.holo.TextViewHolo
import ru.lorrevio.client.v2.extensions.hide
import ru.lorrevio.client.v2.extensions.inflate
import ru.lorrevio.client.v2.extensions.show

class ChatBlockView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {


    /**
     * Read when a button is tapped, not when it is bound, so it can be set before or after
     * setChatBlocked; if it is null, taps do nothing.
     */
    var actionClickListener: OnActionClickedListener? = null

    /**
     * Inflated once at construction; every later findViewById looks into this layout.
     */
    private val mRootView: View = inflate(R.layout.chat_blocked)


    /**
     * Кнопки для блокировка переписки могут выполнять различные действия, в зависимости от причины блокировки.
     * ActionType содержит возможные действия, которые пользователь может совершить в ответ на блокировку переписки.
     */
    enum class ActionType {
        ACTION_MAKE_GIFT,
        ACTION_ACTIVATE_VIP,
        ACTION_VERIFY_USER,
        ACTION_ADD_PHOTO,
        ACTION_ENCOUNTERS,
        ACTION_CREATE_TICKET,
        ACTION_CLOSE,
        NONE
    }

    /**
     * Receives only the action type, so the host needs no reference to the buttons or the block
     * type.
     */
    interface OnActionClickedListener {
        fun onActionClicked(type: ActionType)
    }

    /**
     * The clicked view is passed in but not used; only the action reaches the listener.
     */
    private fun handleActionClick(view: ChatBlockView, action: ActionType, clickedView: View) {
        view.actionClickListener?.onActionClicked(action)
    }

    @StringRes
    private fun getActionTextRes(action: ActionType): Int {
        return when (action) {
            ActionType.ACTION_MAKE_GIFT -> R.string.action_make_a_gift
            ActionType.ACTION_ACTIVATE_VIP -> R.string.vip_and_coins_VIP_inactive
            ActionType.ACTION_VERIFY_USER -> R.string.action_go_to_verification
            ActionType.ACTION_ADD_PHOTO -> R.string.add_photo_button_text
            ActionType.ACTION_ENCOUNTERS -> R.string.action_go_to_encounters
            ActionType.ACTION_CREATE_TICKET -> R.string.action_create_ticket
            ActionType.ACTION_CLOSE -> R.string.button_close
            // NONE never reaches setText, because bindActionButton hides the button for NONE
            // before asking for a label.
            ActionType.NONE -> Int.MIN_VALUE
        }
    }

    /**
     * Block types not listed here, including null, get NONE, which hides the first button. For
     * example, AGE gives ACTION_MAKE_GIFT, and UNAPPROVED_NAME gives NONE.
     */
    private fun getPrimaryAction(type: ChatBlockType?): ActionType {
        var actionType: ActionType = ActionType.NONE
        when (type) {
            ChatBlockType.RESTRICTED_LIMIT,
            ChatBlockType.RESTRICTED_LIMIT_NEW,
            ChatBlockType.NEW_CONTACT,
            ChatBlockType.GEO_VIP,
            ChatBlockType.RESTRICTED_LIMIT_DENIED,
            ChatBlockType.VIP_FOR_INDIAN,
            ChatBlockType.UNREAD_MESSAGES_LIMIT,
            ChatBlockType.VIP,
            ChatBlockType.PHOTO,
            ChatBlockType.PHOTO_OR_VIP,
            ChatBlockType.OTHER_COUNTRIES -> actionType = ActionType.ACTION_ACTIVATE_VIP

            ChatBlockType.RESTRICTED_FINAL,
            ChatBlockType.AGE,
            ChatBlockType.NOT_IN_FILTER,
            ChatBlockType.LIKED_ONLY_FILTER -> actionType = ActionType.ACTION_MAKE_GIFT

            ChatBlockType.REAL_USER,
            ChatBlockType.PHOTO_VERIFICATION_FOR_MESSAGE_REQUIRED,
            ChatBlockType.GEO_REAL_USER -> actionType = ActionType.ACTION_VERIFY_USER

            ChatBlockType.TICKET_OPENING_REQUIRED -> actionType = ActionType.ACTION_CREATE_TICKET

            else -> {}
        }
        return actionType
    }

    /**
     * This is paired with getPrimaryAction but uses its own mapping, so the same block type can
     * offer two different actions. For example, PHOTO gives ACTION_ACTIVATE_VIP first and
     * ACTION_ADD_PHOTO second, while AGE gives a gift first and NONE second, so only one button
     * shows.
     */
    private fun getSecondaryAction(type: ChatBlockType?): ActionType {
        var actionType: ActionType = ActionType.NONE
        when (type) {
            ChatBlockType.RESTRICTED_LIMIT,
            ChatBlockType.RESTRICTED_LIMIT_NEW,
            ChatBlockType.NEW_CONTACT,
            ChatBlockType.GEO_VIP,
            ChatBlockType.RESTRICTED_LIMIT_DENIED,
            ChatBlockType.VIP_FOR_INDIAN,
            ChatBlockType.UNREAD_MESSAGES_LIMIT,
            ChatBlockType.VIP,
            ChatBlockType.TICKET_OPENING_REQUIRED -> actionType = ActionType.ACTION_CLOSE


            ChatBlockType.LIKED_ONLY_FILTER -> actionType = ActionType.ACTION_ENCOUNTERS

            ChatBlockType.PHOTO,
            ChatBlockType.PHOTO_OR_VIP -> actionType = ActionType.ACTION_ADD_PHOTO

            ChatBlockType.OTHER_COUNTRIES -> actionType = ActionType.ACTION_MAKE_GIFT

            else -> {}
        }
        return actionType
    }

    private fun bindActionButton(button: Button, action: ActionType) {
        if (action != ActionType.NONE) {
            button.setText(getActionTextRes(action))
            button.show()
            // The listener captures this call's action, so calling setChatBlocked again with
            // another type replaces what the button reports.
            button.setOnClickListener {
                handleActionClick(
                        this,
                        action,
                        it)
            }
        } else {
            button.hide()
        }
    }

    /**
     * Each call recomputes the image, text and both buttons from the type alone. A null type falls
     * through to NONE for both buttons and to the default image, leaving only the message visible
     * with the fallback picture.
     */
    fun setChatBlocked(type: ChatBlockType?, message: String) {
        setImageRes(getBlockImageRes(type))

        setBlockReason(message)

        val firstAction = getPrimaryAction(type)
        val firstButton = mRootView.findViewById<Button>(R.id.btn_first)
        bindActionButton(firstButton, firstAction)

        val secondAction = getSecondaryAction(type)
        val secondButton = mRootView.findViewById<Button>(R.id.btn_second)
        bindActionButton(secondButton, secondAction)
    }

    @DrawableRes
    private fun getBlockImageRes(blockType: ChatBlockType?): Int =
            when (blockType) {

                AGE,
                NOT_IN_FILTER -> R.drawable.metaphor_or_or

                REAL_USER,
                PHOTO_VERIFICATION_FOR_MESSAGE_REQUIRED,
                GEO_REAL_USER -> R.drawable.metaphor_past_verification

                VIP -> R.drawable.metaphor_only_vip

                PHOTO,
                PHOTO_OR_VIP -> R.drawable.metaphor_time_moderator

                RESTRICTED_LIMIT_DENIED,
                VIP_FOR_INDIAN,
                GEO_VIP -> R.drawable.metaphor_give

                LIKED_ONLY_FILTER -> R.drawable.metaphor_sympathy

                UNAPPROVED_NAME -> R.drawable.metaphor_name

                UNREAD_MESSAGES_LIMIT -> R.drawable.metaphor_popular

                REVERSE_DELETED -> R.drawable.metaphor_ignore

                TICKET_OPENING_REQUIRED -> R.drawable.ic_metaphor_support

                else -> R.drawable.metaphor_noooot
            }


    fun setImageRes(@DrawableRes imageRes: Int) {
        val imageView = mRootView.findViewById<ImageView>(R.id.image)
        imageView.setImageResource(imageRes)
    }

    fun setBlockReason(title: String) {
        val textView = mRootView.findViewById<TextViewHolo>(R.id.tv_chat_blocking_reason)
        textView.setText(title)
    }
}
