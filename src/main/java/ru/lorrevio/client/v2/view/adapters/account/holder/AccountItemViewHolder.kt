/*
 * Fills the account header row with the photo and a loading spinner, the name with age, the
 * horoscope sign and the greeting. It also routes taps on the photo, the greeting edit button and
 * the horoscope icon to the listener. bind calls each show step with the profile. Glide loads the
 * photo asynchronously, and its request listener hides the spinner whether the load succeeds or
 * fails. The click listeners are set even when the profile is null.
 */
package ru.lorrevio.client.v2.view.adapters.account.holder

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import ru.lorrevio.client.R
import ru.lorrevio.client.model.Gender
import ru.lorrevio.client.model.api.v5.Profile
import ru.lorrevio.client.v2.extensions.hide
import ru.lorrevio.client.v2.extensions.show
import ru.lorrevio.client.v2.utils.HoroscopeViewUtils
import ru.lorrevio.client.v2.view.adapters.account.AccountClickListener
import ru.lorrevio.client.v2.view.profile.ProfileUtils
import ru.lorrevio.client.v2.view.support.utility.ImageTransform

class AccountItemViewHolder(
        itemView: View,
        private val mAccountClickListener: AccountClickListener)
    : BaseViewHolder<Profile>(itemView) {

    @BindView(R.id.photo_icon)
    lateinit var photoIcon: ImageView

    @BindView(R.id.name_text)
    lateinit var nameText: TextView

    @BindView(R.id.button_edit_greeting)
    lateinit var editGreetingButton: Button

    @BindView(R.id.horoscope_icon)
    lateinit var horoscopeIcon: ImageView

    @BindView(R.id.progress_bar)
    lateinit var progressBar: ProgressBar

    @BindView(R.id.greeting_text)
    lateinit var greetingText: TextView

    init {
        ButterKnife.bind(this, itemView)
    }

    private fun showGreeting(profile: Profile) {
        // When a greeting exists, its key is cast to a string array and the first entry is shown;
        // otherwise the text view is hidden.
        val greeting = ProfileUtils.getGreeting(profile)
        if (greeting != null) {
            greetingText.show()
            @Suppress("UNCHECKED_CAST")
            greetingText.text = (greeting.key as Array<String>)[0]
        } else {
            greetingText.hide()
        }
    }

    private fun showHoroscopeSign(profile: Profile) {
        // Without a horoscope recipient the icon keeps whatever image it already had.
        val horoscopeRecipient = profile.horoscopeRecipient ?: return
        val resId = HoroscopeViewUtils.getSmallSignImage(horoscopeRecipient.sign)
        horoscopeIcon.setImageResource(resId)
    }

    private fun loadPhoto(profile: Profile) {
        val url = profile.squarePhotoUrl
        // Gender only picks the fallback drawable used if loading fails: MALE gives no_photo_male,
        // and any other value gives no_photo_female.
        val isMale = (profile.gender == Gender.MALE)
        // The spinner is shown before the request starts and is hidden only by the request
        // listener.
        progressBar.show()

        Glide.with(itemView.context)
                .load(url)
                .bitmapTransform(ImageTransform.create(itemView.context, 1))
                .listener(createPhotoRequestListener())
                .error(if (isMale) R.drawable.no_photo_male else R.drawable.no_photo_female)
                .crossFade()
                .into(photoIcon)
    }

    private fun showName(profile: Profile) {
        var name = profile.name
        // The age is appended only when it is positive: a name with age 25 becomes "name, 25", and
        // with age 0 the bare name is shown.
        val age = profile.age.toString()
        if (profile.age > 0) {
            name = String.format("%s, %s", name, age)
        }

        nameText.text = name
    }

    override fun bind(profile: Profile?) {
        profile?.let {
            loadPhoto(it)
            showName(it)
            showHoroscopeSign(it)
            showGreeting(it)
        }
        // These assignments sit outside the let block, so taps are reported even when bind
        // received null.
        photoIcon.setOnClickListener { mAccountClickListener.onPhotoClick() }
        editGreetingButton.setOnClickListener { mAccountClickListener.onEditGreetingClick() }
        horoscopeIcon.setOnClickListener { mAccountClickListener.onHoroscopeClick() }
    }

    private fun createPhotoRequestListener(): RequestListener<String, GlideDrawable> =
            object : RequestListener<String, GlideDrawable> {
                override fun onResourceReady(
                        resource: GlideDrawable,
                        model: String,
                        target: Target<GlideDrawable>,
                        isFromMemoryCache: Boolean,
                        isFirstResource: Boolean): Boolean {
                    progressBar.hide()
                    // Returning false lets Glide go on to place the image into the target itself.
                    return false
                }

                override fun onException(
                        e: Exception?,
                        model: String?,
                        target: Target<GlideDrawable>,
                        isFirstResource: Boolean): Boolean {
                    progressBar.hide()
                    // Returning false here lets Glide still apply the gender-based error drawable
                    // after hiding the spinner.
                    return false
                }
            }
}
