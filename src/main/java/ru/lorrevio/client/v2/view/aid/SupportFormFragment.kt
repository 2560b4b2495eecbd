/*
 * Builds the support request form with name, email, login and description fields, an optional
 * photo attachment and a live counter of characters left in the description. Button clicks go to
 * the mediator, while typing in any field clears that field's error. The public members let
 * callers read field text, switch between three exclusive page states (progress, error page, form
 * content), set or clear per-field errors, show or hide the attached photo, and finish with a
 * success toast. Every view-based member does nothing once the view is gone, except the getters,
 * which then return the text "null".
 */
package ru.lorrevio.client.v2.view.aid

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.DrawableRequestBuilder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.google.android.material.textfield.TextInputLayout
import kotlin.jvm.JvmStatic
import ru.lorrevio.client.R
import ru.lorrevio.client.util.MambaUiUtils
import ru.lorrevio.client.v2.extensions.hide
import ru.lorrevio.client.v2.extensions.inflate
import ru.lorrevio.client.v2.extensions.invisible
import ru.lorrevio.client.v2.view.extensions.show
import ru.lorrevio.client.v2.view.fragments.BaseFragment
import ru.lorrevio.client.v2.view.support.utility.ImageTransform

class SupportFormFragment : BaseFragment<SupportFormFragmentMediator>() {

    companion object {
        @JvmStatic
        var TAG = SupportFormFragment::class.simpleName

        @JvmStatic
        fun newInstance(): SupportFormFragment = SupportFormFragment()

    }

    /**
     * Description length limit from resources, read in onCreate and zero until then; the counter
     * subtracts the current length from it.
     */
    private var descriptionMaxLength: Int = 0
    /**
     * Corner radius in pixels used to round the attached-photo preview.
     */
    private var cornerRadius: Int = 0

    /**
     * Sets the message under the email field for EMPTY or WRONG_FORMAT; NONE sets null, which
     * clears any shown error. Does nothing when there is no view.
     */
    fun handleEmailInputError(errorType: InputErrorType) {
        val layout: TextInputLayout? = view?.findViewById(R.id.email_layout);

        layout?.let {
            it.error = when (errorType) {
                InputErrorType.EMPTY -> getString(R.string.support_form_email_error_empty)
                InputErrorType.WRONG_FORMAT -> getString(R.string.support_form_email_error_wrong_format)
                else -> null
            }
        }
    }

    /**
     * Both EMPTY and WRONG_FORMAT show the same wrong-format message for the login field; NONE
     * clears it.
     */
    fun handleLoginInputError(errorType: InputErrorType) {
        val layout: TextInputLayout? = view?.findViewById(R.id.login_layout);
        layout?.let {
            it.error = when (errorType) {
                InputErrorType.EMPTY -> getString(R.string.support_form_login_error_wrong_format)
                InputErrorType.WRONG_FORMAT -> getString(R.string.support_form_login_error_wrong_format)
                else -> null
            }
        }
    }

    /**
     * Same mapping as for email, with a name-specific message for each error type.
     */
    fun handleNameInputError(errorType: InputErrorType) {
        val layout: TextInputLayout? = view?.findViewById(R.id.name_layout);
        layout?.let {
            it.error = when (errorType) {
                InputErrorType.EMPTY -> getString(R.string.support_form_name_error_empty)
                InputErrorType.WRONG_FORMAT -> getString(R.string.support_form_name_error_wrong_format)
                else -> null
            }
        }
    }

    /**
     * The description has one shared error label: either error type makes it visible without
     * changing its text, and NONE removes it from the layout with GONE.
     */
    fun handleTextInputError(errorType: InputErrorType) {
        val layout: View? = view?.findViewById<AppCompatTextView>(R.id.text_error)
        layout?.let {
            it.visibility = when (errorType) {
                InputErrorType.EMPTY -> View.VISIBLE
                InputErrorType.WRONG_FORMAT -> View.VISIBLE
                else -> View.GONE
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Resources are read once here, before onCreateView, so the counter and the photo preview
        // can use them.
        descriptionMaxLength = resources.getInteger(R.integer.support_form_description_length)
        cornerRadius = resources.getDimensionPixelSize(R.dimen.universal_rounded_btn_strong_radius_normal)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching, since the fragment manager attaches the returned view; with
        // a null container nothing is inflated or wired and null is returned.
        val view: View? = container?.inflate(R.layout.support_form_fragment, false)
        view?.let {
            val pageProgress: FrameLayout = it.findViewById(R.id.page_progress)
            // The starting state is the form itself: progress and error pages are invisible but
            // keep their layout space, and the content is shown.
            pageProgress.invisible()

            val pageError: RelativeLayout = it.findViewById(R.id.page_error)
            pageError.invisible()

            val pageContent: ScrollView = it.findViewById(R.id.content_layout)
            pageContent.show()

            val descriptionLength: AppCompatEditText = it.findViewById(R.id.description)
            // Keeps the remaining-characters counter in step with the description and clears its
            // error on every edit.
            descriptionLength.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    val length: Int = editable?.length ?: 0
                    // An empty description hides the counter instead of showing the full limit.
                    if (length <= 0) {
                        it.findViewById<AppCompatTextView>(R.id.description_counter).visibility = View.INVISIBLE
                    } else {
                        // The remaining count comes from the field's own length. With a limit of,
                        // say, 500 and 480 characters it shows 20 in gray, while 500 characters
                        // gives 0 and anything longer a negative number, both in red, because only
                        // values above zero are gray.
                        val left: Int = descriptionMaxLength - it.rootView.findViewById<AppCompatEditText>(R.id.description).length()
                        it.findViewById<AppCompatTextView>(R.id.description_counter).text = left.toString()
                        it.findViewById<AppCompatTextView>(R.id.description_counter).setTextColor(if (left > 0) Color.GRAY else Color.RED)
                        it.findViewById<AppCompatTextView>(R.id.description_counter).visibility = View.VISIBLE
                    }
                }

                override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                }

                override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                    handleTextInputError(InputErrorType.NONE)
                }
            })

            val attachBtn: AppCompatButton = it.findViewById(R.id.attach_btn)
            // The four buttons only forward to the mediator; the fragment does no other work for
            // them.
            attachBtn.setOnClickListener(this::onAttachButtonClick)

            val removePhotoBtn: AppCompatImageButton = it.findViewById(R.id.remove_photo_btn)
            removePhotoBtn.setOnClickListener(this::onRemovePhotoButtonClick)

            val sendFormBtn: Button = it.findViewById(R.id.send_form_btn)
            sendFormBtn.setOnClickListener(this::onSendButtonClick)

            val retryBtn: Button = it.findViewById(R.id.error_retry_button)
            retryBtn.setOnClickListener(this::onRetryButtonClick)

            val name: AppCompatEditText = it.findViewById(R.id.name)
            // Name, email and login each clear their own field error as soon as the text changes,
            // so a shown error lasts only until the next edit.
            name.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {
                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    handleNameInputError(InputErrorType.NONE)
                }

            })

            val email: AppCompatEditText = it.findViewById(R.id.email)
            email.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {
                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    handleEmailInputError(InputErrorType.NONE)
                }

            })

            val login: AppCompatEditText = it.findViewById(R.id.login)
            login.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {
                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    handleLoginInputError(InputErrorType.NONE)
                }

            })

        }

        return view
    }

    /**
     * Click handlers ignore the clicked view and call the matching mediator method.
     */
    private fun onAttachButtonClick(view: View) {
        mMediator.onAttachPhotoClick()
    }

    private fun onRemovePhotoButtonClick(view: View) {
        mMediator.onRemovePhotoClick()
    }

    private fun onSendButtonClick(view: View) {
        mMediator.onSendFormClick()
    }

    private fun onRetryButtonClick(view: View) {
        mMediator.onRetryClick()
    }

    /**
     * Shows only the error page, hiding the progress page and the form.
     */
    fun onError() {
        view?.let {
            val pageProgress: FrameLayout = it.findViewById(R.id.page_progress)
            pageProgress.visibility = View.INVISIBLE

            val pageError: RelativeLayout = it.findViewById(R.id.page_error)
            pageError.visibility = View.VISIBLE

            val pageContent: ScrollView = it.findViewById(R.id.content_layout)
            pageContent.visibility = View.INVISIBLE
        }
    }

    /**
     * Returns to the form: progress and error pages hidden, content visible.
     */
    fun onIdle() {
        view?.let {
            val pageProgress: FrameLayout = it.findViewById(R.id.page_progress)
            pageProgress.visibility = View.INVISIBLE

            val pageError: RelativeLayout = it.findViewById(R.id.page_error)
            pageError.visibility = View.INVISIBLE

            val pageContent: ScrollView = it.findViewById(R.id.content_layout)
            pageContent.visibility = View.VISIBLE
        }
    }

    /**
     * Shows only the progress page, hiding the error page and the form.
     */
    fun onLoading() {
        view?.let {
            val pageProgress: FrameLayout = it.findViewById(R.id.page_progress)
            pageProgress.visibility = View.VISIBLE

            val pageError: RelativeLayout = it.findViewById(R.id.page_error)
            pageError.visibility = View.INVISIBLE

            val pageContent: ScrollView = it.findViewById(R.id.content_layout)
            pageContent.visibility = View.INVISIBLE
        }

    }

    override fun createMediator(): SupportFormFragmentMediator {
        return SupportFormFragmentMediator()
    }

    /**
     * Hides the soft keyboard before pausing, using the view's window token; if the view is
     * already gone, the token passed is null.
     */
    override fun onPause() {
        activity?.let {
            MambaUiUtils.hideSoftKeyboard(it, view?.windowToken)
        }
        super.onPause()
    }

    /**
     * Field getters read the current text from the view. With no view, the null text becomes the
     * string "null" because toString is called on a nullable value.
     */
    val name: String get() {
        val name: AppCompatEditText? = view?.findViewById(R.id.name)

        return name?.text.toString()
    }

    val email: String get() {
        val email: AppCompatEditText? = view?.findViewById(R.id.email)

        return email?.text.toString()
    }

    val login: String get() {
        val login: AppCompatEditText? = view?.findViewById(R.id.login)

        return login?.text.toString()
    }

    val description: String get() {
        val description: AppCompatEditText? = view?.findViewById(R.id.description)

        return description?.text.toString()
    }

    /**
     * Hides the attachment area that holds the preview; the loaded image itself is not cleared.
     */
    fun hideImage() {
        view?.let {
            val attachLayout: FrameLayout? = it.findViewById(R.id.attach_layout)
            attachLayout?.hide()
        }
    }

    /**
     * A null Uri does nothing and leaves any earlier preview as it is. Otherwise Glide loads the
     * image, center-crops it, rounds its corners by cornerRadius, puts it into the preview image
     * and shows the attachment area.
     */
    fun showImage(attachedImage: Uri?) {
        attachedImage?.let {
            val request: DrawableRequestBuilder<Uri> = Glide.with(activity).load(it).bitmapTransform(
                    CenterCrop(activity),
                    ImageTransform.RoundedCornersTransformation(activity, cornerRadius)
            )

            val imageView: AppCompatImageView? = view?.findViewById(R.id.attached_image)
            request.into(imageView)


            val attachLayout: FrameLayout? = view?.findViewById(R.id.attach_layout)
            attachLayout?.show()

        }
    }

    /**
     * Confirms the sent request with a short toast, then finishes the hosting activity, which
     * closes the support screen.
     */
    fun onSended() {
        Toast.makeText(activity, activity?.resources?.getString(R.string.support_form_request_send_success), Toast.LENGTH_SHORT).show()
        activity?.let {
            it.finish()
        }
    }

    /**
     * Uses a long toast and leaves the form open, unlike onSended.
     */
    fun errorToManySupport() {
        Toast.makeText(activity, getString(R.string.support_form_to_many_error), Toast.LENGTH_LONG).show()
    }

    /**
     * Error states for form fields; NONE is what the text watchers pass to clear an error.
     */
    enum class InputErrorType {
        NONE,
        EMPTY,
        WRONG_FORMAT
    }

}
