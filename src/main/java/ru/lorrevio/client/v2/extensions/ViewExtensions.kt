/*
 * Formats a string resource with a second string as its argument and makes that argument a
 * clickable, underlined link that runs a caller block. The method sits in a companion object
 * marked @JvmStatic, and makeLink reaches it through with(ViewExtensions).
 */
package ru.lorrevio.client.v2.extensions

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes

class ViewExtensions {

    companion object {
        @JvmStatic
        fun TextView.makeLinkForTextView(@StringRes text: Int, @StringRes link: Int, block: () -> Unit) {
            val linkText = context.getString(link)
            val formatText = context.getString(text)
            val formatted = String.format(formatText, linkText)
            val builder = SpannableStringBuilder(formatted)
            // Only the first match is linked: text "Accept %s" with link "terms" formats to
            // "Accept terms", giving start 7 and end 12.
            val start = builder.toString().indexOf(linkText)
            val end = start + linkText.length
            // A missing link gives start -1, and an empty link gives start equal to end; both skip
            // the span, but the text is still set.
            if (start >= 0 && end >= 0 && start < end) {
                builder.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        block()
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.isUnderlineText = true
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            movementMethod = LinkMovementMethod.getInstance()
            this.text = builder
        }
    }
}
