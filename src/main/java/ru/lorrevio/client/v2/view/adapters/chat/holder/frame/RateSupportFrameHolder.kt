/*
 * Shows a support-rating chat message with three buttons. inflate looks up the views, and fill
 * sets the text and click handlers. A click passes a score to the adapter's listener and disables
 * all three buttons.
 */
package ru.lorrevio.client.v2.view.adapters.chat.holder.frame

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import ru.lorrevio.client.R
import ru.lorrevio.client.model.api.IMessage
import ru.lorrevio.client.v2.view.adapters.chat.ChatRecyclerAdapter

class RateSupportFrameHolder(val listener: ChatRecyclerAdapter.ChatMessagesListener) : ChatMessageFrameHolder() {

    /**
     * These view fields stay null until inflate runs, hence the ?. access in fill and
     * disableButtons.
     */
    var messageTextView: TextView? = null

    var goodButton: Button? = null

    var normButton: Button? = null

    var badButton: Button? = null

    fun disableButtons() {
        goodButton?.isEnabled = false
        normButton?.isEnabled = false
        badButton?.isEnabled = false
    }

    override fun fill(context: Context?, message: IMessage?) {
        super.fill(context, message)
        messageTextView?.text = message?.message
        goodButton?.setOnClickListener {
            // Scores run from 3 for good down to 1 for bad.
            submitRating(3)
        }
        normButton?.setOnClickListener {
            submitRating(2)
        }
        badButton?.setOnClickListener {
            submitRating(1)
        }
    }

    /**
     * Disabling all the buttons after notifying the listener blocks further ratings from this row.
     */
    fun submitRating(number: Int) {
        listener.onSupportRateClick(number)
        disableButtons()
    }

    override fun inflate(parent: ViewGroup?): View {
        val root = super.inflate(parent)
        // Each cast throws if the layout lacks the id or holds another view type there.
        messageTextView = root.findViewById<View>(R.id.chat_message) as TextView
        goodButton = root.findViewById<View>(R.id.button_good) as Button
        normButton = root.findViewById<View>(R.id.button_norm) as Button
        badButton = root.findViewById<View>(R.id.button_bad) as Button
        return root
    }

    override fun getLayoutId(): Int {
        return R.layout.rate_support_holder
    }
}
