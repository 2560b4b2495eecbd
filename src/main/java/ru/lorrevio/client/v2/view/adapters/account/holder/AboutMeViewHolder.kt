/*
 * Builds the "about me" text from the profile's "type" question group, shows it, and makes the
 * edit button report this row's view type. buildText reads the answers, formats height and weight
 * through string resources, and joins drinking and smoking into one piece. It then passes three
 * groups with their separators to the inherited addParagraph and returns the inherited
 * mTextBuilder contents. bind runs the base binding first and only then fills the text.
 */
package ru.lorrevio.client.v2.view.adapters.account.holder

import android.view.View
import android.widget.TextView

import androidx.annotation.StringRes

import butterknife.BindView
import butterknife.ButterKnife

import ru.lorrevio.client.R
import ru.lorrevio.client.model.api.v5.Profile
import ru.lorrevio.client.model.question.IProfileQuestion
import ru.lorrevio.client.v2.view.adapters.account.AccountClickListener
import ru.lorrevio.client.v2.view.support.utility.StringUtility

class AboutMeViewHolder(itemView: View,
                        sectionName: String,
                        private val mAccountClickListener: AccountClickListener)
    : InfoItemViewHolder(itemView, sectionName) {

    @BindView(R.id.section_text)
    lateinit var sectionText: TextView

    init {
        ButterKnife.bind(this, itemView)
    }

    private fun formatQuestion(question: IProfileQuestion?, @StringRes string: Int): String {
        // A missing question or a null value gives an empty string. Otherwise the value is
        // inserted into the resource's format string, so a height value of 180 is placed into the
        // account_about_me_height text.
        return question?.value?.let { itemView.context.getString(string, it) } ?: ""
    }

    override fun buildText(profile: Profile): String {
        // Without a "type" group the section text becomes empty and no paragraphs are added.
        val typeQuestions = profile.getQuestionGroupByType("type") ?: return ""

        val heightString = formatQuestion(typeQuestions.getQuestion("height"), R.string.account_about_me_height)
        val weightString = formatQuestion(typeQuestions.getQuestion("weight"), R.string.account_about_me_weight)
        val constitutionString = typeQuestions.getQuestionStr("constitution")
        val ethnicityString = typeQuestions.getQuestionStr("race")
        // Drinking and smoking are joined with ", " so they form one entry in the second group.
        val drinkingAndSmoking = StringUtility.join(
                typeQuestions.getQuestionStr("drink"),
                typeQuestions.getQuestionStr("smoke"), ", ").toString()
        val vehicleString = typeQuestions.getQuestionStr("circumstance")
        val livingWithString = typeQuestions.getQuestionStr("home")
        val educationString = typeQuestions.getQuestionStr("education")
        val languagesString = typeQuestions.getQuestionStr("languages1")
        val childrenString = typeQuestions.getQuestionStr("children")
        val orientationString = typeQuestions.getQuestionStr("orientation")
        val maritalString = typeQuestions.getQuestionStr("marital")


        // The first group holds physical traits joined by ", ", the second holds lifestyle entries
        // joined by ". ", and the third holds orientation and marital status.
        addParagraph(listOf(heightString, weightString, constitutionString, ethnicityString), ", ")

        addParagraph(listOf(drinkingAndSmoking, vehicleString,
                livingWithString,
                educationString,
                languagesString,
                childrenString), ". ")

        addParagraph(listOf(orientationString, maritalString), ", ")

        return mTextBuilder.toString()
    }

    override fun bind(profile: Profile?) {
        super.bind(profile)
        // For a null profile only the base binding runs, so the section text and the edit listener
        // stay as they were.
        profile ?: return

        sectionText.text = buildText(profile)

        // itemViewType tells the listener which section is being edited; AccountInfoAdapter
        // creates this holder for type 4.
        editButton.setOnClickListener { mAccountClickListener.onEditClick(itemViewType) }
    }
}
