/*
 * Base for profile section rows: it binds the header, empty-state stub and edit button, and sets
 * the header text once in init. Each bind gives subclasses a new StringBuilder, which they fill
 * through addParagraph and read back in buildText. Paragraphs are separated by a blank line and
 * each one ends with ". ". hideStub and showStub switch between the edit button and the stub.
 */
package ru.lorrevio.client.v2.view.adapters.account.holder

import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import ru.lorrevio.client.R
import ru.lorrevio.client.model.api.v5.Profile
import ru.lorrevio.client.v2.extensions.hide
import ru.lorrevio.client.v2.extensions.show
import ru.lorrevio.client.v2.view.support.utility.StringUtility

abstract class InfoItemViewHolder(itemView: View, sectionName: String) : BaseViewHolder<Profile>(itemView) {

    @BindView(R.id.section_header)
    lateinit var sectionHeader: TextView

    @BindView(R.id.section_empty_text)
    lateinit var emptyStub: TextView

    @BindView(R.id.edit_button)
    lateinit var editButton: Button

    /**
     * null until the first bind, and while it is null both addParagraph overloads append nothing.
     */
    var mTextBuilder: StringBuilder? = null

    init {
        ButterKnife.bind(this, itemView)
        sectionHeader.text = sectionName
    }

    /**
     * Does nothing for a null list or an empty joined result; otherwise it appends the joined text
     * as a paragraph, formatted the same way as the single-string overload.
     */
    fun addParagraph(paragraphStrings: List<String>?, delim: String) {
        if(paragraphStrings == null){
            return
        }

        val joined = StringUtility.join(paragraphStrings, delim)

        if(joined.isEmpty()){
            return
        }

        mTextBuilder?.apply {
            if(length > 0) {
                append("\n\n")
            }

            append(joined)
            append(". ")
        }
    }

    protected open fun buildText(profile: Profile): String {
        return mTextBuilder.toString()
    }

    /**
     * Example: with the builder holding "A. ", addParagraph("B") makes it "A. \n\nB. ". An empty
     * or null string adds nothing.
     */
    fun addParagraph(str: String) {
        if (TextUtils.isEmpty(str)) {
            return
        }

        mTextBuilder?.apply {
            if(length > 0) {
                append("\n\n")
            }

            append(str)
            append(". ")
        }
    }

    /**
     * Shows the edit button and hides the empty stub; showStub does the opposite.
     */
    protected open fun hideStub() {
        editButton.show()
        emptyStub.hide()
    }

    protected open fun showStub() {
        editButton.hide()
        emptyStub.show()
    }

    override fun bind(item: Profile?) {
        this.mTextBuilder = StringBuilder()
    }
}
