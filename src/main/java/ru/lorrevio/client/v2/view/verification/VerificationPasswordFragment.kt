/*
 * Shows a password field and a send button, set up by the verification type stored in the
 * arguments: FACEBOOK or GDPR. Send passes the typed text to the mediator's testPassword.
 * showPasswordErrorMessage and showPasswordNormalState switch the description text and the button
 * state, and the normal state comes back on every edit. A toggle switches the field between plain
 * and masked input, and the forgot-password link opens RestorePasswordActivity with a prefilled
 * email. For GDPR, proceed and show/hide actions send analytics events.
 */
package ru.lorrevio.client.v2.view.verification

import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.ToggleButton
import androidx.annotation.IntDef
import ru.lorrevio.client.Constants
import ru.lorrevio.client.MambaApplication
import ru.lorrevio.client.R
import ru.lorrevio.client.util.EncryptionUtil
import ru.lorrevio.client.v2.analytics.AnalyticManager
import ru.lorrevio.client.v2.extensions.inflate
import ru.lorrevio.client.v2.view.fragments.BaseFragment
import ru.lorrevio.client.v2.view.login.RestorePasswordActivity

class VerificationPasswordFragment : BaseFragment<VerificationPasswordFragmentMediator>() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // type is null when there are no arguments. That case, and any value other than FACEBOOK
        // or GDPR, matches no branch, so the layout's own texts stay. A Bundle without the key
        // returns 0 from getInt, which is FACEBOOK.
        val type = this.arguments?.getInt(VERIFICATION_TYPE)
        // rootView is null when container is null; then no listeners are set and onCreateView
        // returns null.
        val rootView = container?.inflate(R.layout.verification_password_fragment, false)

        rootView?.let {
            when (type) {
                FACEBOOK -> {
                    it.findViewById<Button>(R.id.send_button).setText(R.string.continue_facebook)
                    it.findViewById<TextView>(R.id.forget_text).setVisibility(View.GONE)
                }
                GDPR -> {
                    AnalyticManager.sendOpenScreenEvent("Screen_GDPRPasswordConfim")
                    it.findViewById<Button>(R.id.send_button).setText(R.string.next)
                    it.findViewById<TextView>(R.id.forget_text).setVisibility(View.VISIBLE)
                }
            }
           // The click argument is ignored as _, so it inside the lambda is still rootView. The
           // field is read at click time, so the mediator gets the current text.
           it.findViewById<Button>(R.id.send_button).setOnClickListener { _ ->
               if (isGDPR) {
                   AnalyticManager.sendGdprPasswordConfimButtonEvent("proceed");
               }
               mMediator.testPassword(it.findViewById<EditText>(R.id.password_edit).text.toString())
           }
           // Any edit clears the error state left by showPasswordErrorMessage and works out the
           // button's enabled state again.
           it.findViewById<EditText>(R.id.password_edit).addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    showPasswordNormalState()
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun afterTextChanged(s: Editable) {}
            })
           it.findViewById<ToggleButton>(R.id.show_password_button).setOnCheckedChangeListener { _, _ -> updatePasswordVisibility() }
           it.findViewById<TextView>(R.id.forget_text).setOnClickListener {
               AnalyticManager.sendGdprPasswordConfimButtonEvent("recoverPassword");
               openRestorePassword()
           }
        }

        return rootView
    }

    /**
     * Applies the toggle's state to the field again on every resume; for GDPR this also sends a
     * show or hide event.
     */
    override fun onResume() {
        super.onResume()
        updatePasswordVisibility()
    }

    /**
     * Uses the stored account email first. If it is null or blank, it falls back to the decrypted
     * stored login. If there is no login, or decryption returns null, it uses an empty string.
     */
    private fun openRestorePassword() {
        var email: String? = MambaApplication.getSettings().getAccountEmail()
        if (email.isNullOrBlank()) {
            val login = MambaApplication.getSettings().getAccountLogin()
            email = if (login != null) {
                EncryptionUtil.getInstance().decryptValue(login) ?: ""
            } else {
                ""
            }
        }
        var intent = RestorePasswordActivity.getIntent(activity, email, true);
        startActivityForResult(intent, Constants.Activity.REQUEST_CODE_RESTORE_PASSWORD);
    }

    /**
     * Called from the toggle listener and from onResume, so the field always follows the toggle.
     */
    fun updatePasswordVisibility() {
        getView()?.let {
            val passwordEdit = it.findViewById<EditText>(R.id.password_edit)
            val isVisibility: Boolean = it.findViewById<ToggleButton>(R.id.show_password_button).isChecked
            if (isVisibility) {
                if (isGDPR) {
                    AnalyticManager.sendGdprPasswordConfimButtonEvent("showPassword");
                }
            } else {
                if (isGDPR) {
                    AnalyticManager.sendGdprPasswordConfimButtonEvent("hidePassword");
                }
            }
            // Checked means plain text; unchecked adds the password variation, which masks the
            // characters.
            passwordEdit.inputType = if (isVisibility) InputType.TYPE_CLASS_TEXT else InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            // The typeface is set after inputType because a password variation can switch the
            // field to a monospace face.
            it.findViewById<EditText>(R.id.password_edit).typeface = Typeface.DEFAULT
            // Changing inputType can move the cursor, so this puts it back at the end, e.g.
            // position 3 for "abc".
            it.findViewById<EditText>(R.id.password_edit).setSelection(it.findViewById<EditText>(R.id.password_edit).text.length)
        }
    }

    val password: String
        get() {
            val view = view
           return view?.findViewById<EditText>(R.id.password_edit)?.text.toString()
        }

    /**
     * True only when arguments exist and hold GDPR (1). A missing key reads as 0, which is
     * FACEBOOK.
     */
    val isGDPR: Boolean
        get() = arguments != null && arguments!!.getInt(VERIFICATION_TYPE) == GDPR

    /**
     * Shows the error text in the error colour and disables send. The next edit undoes both
     * through showPasswordNormalState.
     */
    fun showPasswordErrorMessage() {
        view?.let {
            it.findViewById<TextView>(R.id.description_msg).setTextColor(it.resources.getColor(R.color.error_password))
            it.findViewById<TextView>(R.id.description_msg).text = it.resources.getString(R.string.enter_password_error)
            it.findViewById<Button>(R.id.send_button).isEnabled = false
        }
    }

    fun showPasswordNormalState()  {
        view?.let {
            it.findViewById<TextView>(R.id.description_msg)
                    .setTextColor(it.resources.getColor(R.color.FormBuilderWidgetComment))
            it.findViewById<TextView>(R.id.description_msg).text = it.resources.getString(R.string.enter_password_info)
            // Send is enabled only for non-empty input, so deleting the last character disables it
            // again.
            it.findViewById<Button>(R.id.send_button).isEnabled = it.findViewById<EditText>(R.id.password_edit).text.isNotEmpty()
        }
    }


    override fun createMediator(): VerificationPasswordFragmentMediator {
        return VerificationPasswordFragmentMediator()
    }

    companion object {
        /**
         * The activity uses this as the tag when it adds the fragment.
         */
        val TAG = VerificationPasswordFragment::class.java.simpleName
        const val VERIFICATION_TYPE = "verification_type"

        const val FACEBOOK = 0
        const val GDPR = 1

        /**
         * Lists the allowed type values for lint. SOURCE retention keeps the annotation out of
         * compiled classes.
         */
        @IntDef(FACEBOOK, GDPR)
        @Retention(AnnotationRetention.SOURCE)
        @Suppress("UNUSED")
        annotation class Type

        @JvmStatic
        fun newInstance(type: Int): VerificationPasswordFragment {
            val fragment = VerificationPasswordFragment()
            val arguments = Bundle()
            arguments.putInt(VERIFICATION_TYPE, type)
            fragment.setArguments(arguments)
            return fragment
        }
    }

}
