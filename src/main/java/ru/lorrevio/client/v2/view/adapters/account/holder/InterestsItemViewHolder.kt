/*
 * Shows a profile's interests as a row of inflated text blobs, or an empty-state stub when there
 * are none. The constructor binds the views and sets the stub's text and trailing icon. bind then
 * picks the stub or the blob list and wires the visible control to the listener's edit callback.
 * showStub and hideStub toggle the flow layout opposite the stub.
 */
package ru.lorrevio.client.v2.view.adapters.account.holder

import android.graphics.drawable.Drawable
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import butterknife.BindDrawable
import butterknife.BindView
import butterknife.ButterKnife
import ru.lorrevio.client.R
import ru.lorrevio.client.model.api.v5.Profile
import ru.lorrevio.client.v2.extensions.hide
import ru.lorrevio.client.v2.extensions.show
import ru.lorrevio.client.v2.network.api.data.IInterest
import ru.lorrevio.client.v2.view.adapters.account.AccountClickListener
import ru.lorrevio.client.v2.view.profile.view.InterestsFlowLayout

class InterestsItemViewHolder(
        itemView: View,
        sectionName: String,
        mAccountClickListener: AccountClickListener
) : InfoItemViewHolder(itemView, sectionName) {

    @BindDrawable(R.drawable.interest_empty_icon)
    lateinit var emptyIcon: Drawable

    @BindView(R.id.interests_container)
    lateinit var interestsFlowLayout: InterestsFlowLayout

    private val clickListener: AccountClickListener = mAccountClickListener

    init {
        // ButterKnife fills emptyIcon and interestsFlowLayout here, so this must run before the
        // next lines; reading the lateinit emptyIcon earlier would throw.
        ButterKnife.bind(this, itemView)
        emptyStub.setText(R.string.profile_material_interests_empty_self)
        emptyStub.setCompoundDrawablesWithIntrinsicBounds(null, null, emptyIcon, null)
    }

    override fun bind(profile: Profile?) {
            super.bind(profile)
        // With a null profile only the base bind runs, so the views keep their state from the
        // previous bind.
        if (profile == null) {
            return
        }
        if (hasNoInterests(profile)) {
            showStub()
            // Passing itemViewType lets the shared listener tell which section's edit was
            // requested.
            emptyStub.setOnClickListener({ v -> clickListener.onEditClick(itemViewType) })
        } else {
            hideStub()
            val interests = profile.interests.getInterests();
            replaceInterests(interests)
            editButton.setOnClickListener({ v -> clickListener.onEditClick(itemViewType) })
        }
    }

    override fun hideStub() {
        super.hideStub()
        interestsFlowLayout.show()
    }

    override fun showStub() {
        super.showStub()
        interestsFlowLayout.hide()
    }

    /**
     * True if the interests object or its list is null, or the list has zero entries.
     */
    private fun hasNoInterests(profile: Profile?): Boolean {
        return !(profile != null
                && profile.interests != null
                && profile.interests.getInterests() != null
                && !profile.interests.getInterests().isEmpty())
    }

    internal fun addInterestBlobs(interests: List<IInterest>) {
        val layoutInflater = LayoutInflater.from(interestsFlowLayout.context)
        for (interest in interests) {
            // With a null root the blob's own layout attributes aren't applied, so addView gives
            // it the flow layout's default params.
            val interestBlob = layoutInflater.inflate(R.layout.profile_interest_blob_active, null, false) as TextView
            // Titles are parsed as HTML, so markup and entities in them are rendered rather than
            // shown raw.
            interestBlob.text = Html.fromHtml(interest.title)

            interestsFlowLayout.addView(interestBlob)
        }
    }

    private fun replaceInterests(interests: List<IInterest>) {
        // Clearing first stops a recycled holder from appending new blobs after the old ones.
        interestsFlowLayout.removeAllViews()
        addInterestBlobs(interests)
    }
}
