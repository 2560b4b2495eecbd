/*
 * Builds the text of the profile's common-info section from its familiarity question group. The
 * "looking for" value with age and the "target" answer form the first paragraph, and "waitingfor"
 * forms the second. Both go into the StringBuilder inherited from InfoItemViewHolder, so bind must
 * let the parent reset that builder before building. Edit taps report this row's view type to the
 * listener.
 */
package ru.lorrevio.client.v2.view.adapters.account.holder

import android.view.View
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import ru.lorrevio.client.R
import ru.lorrevio.client.model.api.v5.Profile
import ru.lorrevio.client.v2.view.adapters.account.AccountClickListener

class CommonInfoItemViewHolder(itemView: View, sectionName: String, private val mAccountClickListener: AccountClickListener) : InfoItemViewHolder(itemView, sectionName), View.OnClickListener {
    @BindView(R.id.section_text)
    lateinit var sectionText: TextView

    init {
        ButterKnife.bind(this, itemView)
    }

    /**
     * Splits on commas after dropping trailing empty tokens, so "a,b" and "a,b," both give two
     * values for account_look_for_with_age. Any other token count returns the raw string, and a
     * null value gives "".
     */
    private fun buildLookForWithAge(profile: Profile): String {
        val lookForWithAge = profile.lookForWithAge ?: return ""

        val tokens = lookForWithAge.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        if(tokens.size == 2) {
            return itemView.context.getString(R.string.account_look_for_with_age, tokens[0], tokens[1])
        }

        return lookForWithAge
    }

    override fun buildText(profile: Profile): String {
        // With no familiarity group the section text is set to an empty string.
        val familiarityQuestionGroup = profile.getQuestionGroupByType("familiarity") ?: return ""
        val lookForWithAge = buildLookForWithAge(profile)
        val target = familiarityQuestionGroup.getQuestionStr("target")
        val waitingFor = familiarityQuestionGroup.getQuestionStr("waitingfor")

        addParagraph(listOf(lookForWithAge, target), ". ")
        addParagraph(waitingFor)
        return mTextBuilder.toString()
    }

    override fun onClick(view: View) {
        // itemViewType tells the listener which section is being edited.
        mAccountClickListener.onEditClick(itemViewType)
    }

    override fun bind(profile: Profile?) {
        // super.bind must run first because it creates a fresh builder, so text from an earlier
        // binding is not appended to.
        super.bind(profile)
        profile?.let {
            sectionText.text = buildText(profile)
            editButton.setOnClickListener(this)
        }
    }
}
