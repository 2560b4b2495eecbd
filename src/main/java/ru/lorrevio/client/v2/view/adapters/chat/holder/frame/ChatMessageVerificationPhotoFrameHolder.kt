/*
 * Renders a verification-photo chat message. fill splits the message text at its first "!" into a
 * greeting and a body, and puts each in its own TextView. It then loads the options photo URL with
 * Glide, or hides the image when there is no URL. ButterKnife injects the view fields in inflate,
 * so inflate must run before fill.
 */
package ru.lorrevio.client.v2.view.adapters.chat.holder.frame

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.bumptech.glide.Glide
import ru.lorrevio.client.R
import ru.lorrevio.client.model.api.IMessage

class ChatMessageVerificationPhotoFrameHolder : ChatMessageFrameHolder() {

    @BindView(R.id.chat_verification_greeting)
    lateinit var greetingTextView: TextView

    @BindView(R.id.chat_verification_message)
    lateinit var messageTextView: TextView

    @BindView(R.id.verification_photo)
    lateinit var photoView: ImageView

    fun bindPhoto(message: IMessage?, context: Context?) {
        val photoUrl = message?.options?.photoUrl

        // TextUtils.isEmpty treats null and an empty string alike, so a message with no options or
        // no URL hides the photo.
        if (TextUtils.isEmpty(photoUrl)) {
            photoView.visibility = View.GONE
        } else {
            photoView.visibility = View.VISIBLE
            Glide.with(context).load(photoUrl).into(photoView)
        }
    }

    /**
     * Splits the text into the greeting up to and including the first "!" and the trimmed rest.
     */
    fun splitGreeting(message: String?): Pair<String, String> {
        var greetingMessage = ""
        var text = ""
        if (message != null) {
            // Without a "!", indexOf gives -1, so the greeting is empty and substringAfter returns
            // the whole message as the body. For example, "Hello! Send a selfie " gives ("Hello!",
            // "Send a selfie").
            greetingMessage = message.substring(0, message.indexOf("!") + 1)
            text = message.substringAfter("!").trim()
        }
        return Pair(greetingMessage, text)
    }

    override fun fill(context: Context?, message: IMessage?) {
        super.fill(context, message)
        val greetingMessage = message?.message

        val (first, second) = splitGreeting(greetingMessage)

        setMessageText(greetingTextView, first)
        setMessageText(messageTextView, second)

        bindPhoto(message, context)
    }

    override fun inflate(parent: ViewGroup): View {
        val root = super.inflate(parent)
        ButterKnife.bind(this, root)
        return root
    }

    override fun getLayoutId(): Int {
        return R.layout.list_item_chat_photo_verification
    }

}
