/*
 * Shows a single "key: value" line in the shared section layout, with the key and colon in bold
 * and the text unclipped.
 */
package ru.lorrevio.client.v2.view.adapters.encounters.user

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.widget.Space
import android.widget.TextView

import ru.lorrevio.client.R
import ru.lorrevio.client.v2.extensions.hide

class KeyAndValueInfoSection @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AdditionalInfoSection(context, attrs, defStyleAttr) {

    fun setData(key: String, value: String) {
        findViewById<Space>(R.id.space).hide()
        val title = findViewById<TextView>(R.id.title).apply {
            setTypeface(null, Typeface.NORMAL)
            setMaxLines(Integer.MAX_VALUE)
            setEllipsize(null)
        }
        val nickString = SpannableStringBuilder("$key: $value")
        // The span ends at key.length + 1 so that it covers the colon. For key "Age" and value
        // "25" it bolds "Age:" (0 to 4) and leaves " 25" plain.
        nickString.setSpan(StyleSpan(Typeface.BOLD), 0, key.length + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        title.text = nickString
    }
}
