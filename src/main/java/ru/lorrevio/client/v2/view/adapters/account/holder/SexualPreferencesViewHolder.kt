/*
 * Shows the answers in the profile's "favour" question group as text, or an empty-state stub with
 * an edit entry when that group has no questions. buildText reads seven answers by key and groups
 * them into three paragraphs joined with ". ". bind picks stub or text and wires the listener's
 * edit callback. showStub and hideStub toggle the section text opposite the stub.
 */
package ru.lorrevio.client.v2.view.adapters.account.holder

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import butterknife.BindDrawable
import butterknife.BindView
import butterknife.ButterKnife
import kotlin.jvm.JvmField
import ru.lorrevio.client.R
import ru.lorrevio.client.model.api.v5.Profile
import ru.lorrevio.client.v2.extensions.hide
import ru.lorrevio.client.v2.extensions.show
import ru.lorrevio.client.v2.view.adapters.account.AccountClickListener

class SexualPreferencesViewHolder(
        itemView: View,
        sectionName: String,
        mAccountClickListener: AccountClickListener
) : InfoItemViewHolder(itemView, sectionName) {

    @BindView(R.id.section_text)
    lateinit var sectionText: TextView

    @JvmField
    @BindDrawable(R.drawable.sexual_preference_empty_icon)
    var emptyIcon: Drawable? = null

    private val clickListener: AccountClickListener = mAccountClickListener

    init {
        ButterKnife.bind(this, itemView)
        emptyStub.setText(R.string.profile_material_sexual_empty)
        // Runs after the bind above, so emptyIcon is already set.
        emptyStub.setCompoundDrawablesWithIntrinsicBounds(null, null, emptyIcon, null)
    }

    override fun buildText(profile: Profile): String {
        // A missing group returns an empty string before any paragraph is added.
        val favour = profile.getQuestionGroupByType("favour") ?: return ""
        val excitation = favour.getQuestionStr("sexexcitation")
        val descrExcitation =
                favour.getQuestionStr("sexexcitation_descr")
        val priority = favour.getQuestionStr("sexpriority")
        val often = favour.getQuestionStr("sexoften")
        val breast = favour.getQuestionStr("sexbreast")
        val penis = favour.getQuestionStr("sexpenis")
        val sponsor = favour.getQuestionStr("sponsor")

        // Excitation and its description form the first paragraph, priority and frequency the
        // second, the rest the third.
        addParagraph(listOf(excitation, descrExcitation), ". ")
        addParagraph(listOf(priority, often), ". ")
        addParagraph(listOf(breast, penis, sponsor), ". ")

        return mTextBuilder.toString()
    }

    override fun hideStub() {
        super.hideStub()
        sectionText.show()
    }

    override fun showStub() {
        super.showStub()
        sectionText.hide()
    }

    override fun bind(profile: Profile?) {
        super.bind(profile)
        if (profile == null) {
            return
        }

        // Only the presence of questions is checked, so a group whose answers are all blank still
        // shows the text section.
        if (hasNoFavourAnswers(profile)) {
            showStub()
            emptyStub.setOnClickListener { view -> clickListener.onEditClick(itemViewType) }
        } else {
            hideStub()
            sectionText.text = buildText(profile)
            editButton.setOnClickListener { view -> clickListener.onEditClick(itemViewType) }
        }

    }

    /**
     * True when the group is missing, its questions are null, or it holds zero questions.
     */
    fun hasNoFavourAnswers(profile: Profile): Boolean {
        val group = profile.getQuestionGroupByType("favour")
        return !(group != null
                && group.questions != null
                && !group.questions.isEmpty())
    }
}
