/*
 * Provides view visibility toggles, a one-shot callback after the next layout pass, and formatting
 * with clickable link arguments. It also holds a TextView link wrapper and inflation into a
 * ViewGroup.
 */
@file:JvmName("ViewExtensionsKt")

package ru.lorrevio.client.v2.extensions

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.annotation.StringRes

fun View.hide() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.waitForLayout(f: () -> Unit) {

    val observer = viewTreeObserver

    observer.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {

        override fun onGlobalLayout() {

            // Reads viewTreeObserver afresh because the captured observer may no longer be alive;
            // removing the listener before f runs keeps later layouts from calling f again.
            if (viewTreeObserver.isAlive) {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
            }

            f()
        }
    })
}

fun CharSequence.linkifyArgs(listener: LinkListener, vararg links: LinkInfo): CharSequence {
    // Link texts fill the format specifiers in order: "See %s and %s" with "terms" and "policy"
    // gives "See terms and policy".
    val formatted = String.format(toString(), *links.map { it.text }.toTypedArray())
    val builder = SpannableStringBuilder(formatted)

    // Each span covers the first occurrence of its text, so links with equal text both land there,
    // and a click reports the link's index.
    links.forEachIndexed { index, link ->
        val start = builder.indexOf(link.text)
        val end = start + link.text.length
        if (start >= 0 && end >= 0 && start < end) {
            builder.setSpan(object : ClickableSpan() {
                override fun onClick(v: View) {
                    listener.onLinkClick(index)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = link.isUnderline
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    // Clicks reach these spans only once the TextView uses a LinkMovementMethod, which this
    // function does not set.
    return builder
}

fun TextView.makeLink(@StringRes text: Int, @StringRes link: Int, block: () -> Unit) {
    with(ViewExtensions) {
        this@makeLink.makeLinkForTextView(text, link, block)
    }
}

fun ViewGroup.inflate(layoutId: Int, attachToRoot: Boolean = true): View =
    LayoutInflater.from(context).inflate(layoutId, this, attachToRoot)
