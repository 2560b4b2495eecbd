/*
 * Shows the GDPR agreement screen and forwards the user's choice to GdprActivityMediator. The OK
 * button gives consent. The close icon and the back button both open a deletion dialog instead of
 * leaving, and that dialog's delete button asks the mediator to reject consent. The mediator calls
 * back into close, which finishes with RESULT_OK, or into verifyPassword, which opens password
 * verification. deleteLexeme is the text sent with either request.
 */
package ru.lorrevio.client.v2.view.gdpr

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import ru.lorrevio.client.MambaApplication
import ru.lorrevio.client.R
import ru.lorrevio.client.util.LocaleUtils
import ru.lorrevio.client.util.LogHelper
import ru.lorrevio.client.util.MambaNavigationUtils
import ru.lorrevio.client.util.MambaUiUtils
import ru.lorrevio.client.v2.analytics.AnalyticManager
import ru.lorrevio.client.v2.extensions.makeLink
import ru.lorrevio.client.v2.view.activities.BaseActivity
import ru.lorrevio.client.v2.view.support.dialog.DialogButtonParameters
import ru.lorrevio.client.v2.view.support.dialog.DialogManager

class GdprInfoActivity : BaseActivity<GdprActivityMediator>() {

    companion object {
        val TAG = GdprActivityMediator::class.java.simpleName
        @JvmStatic
        fun getIntent(context: Context): Intent {
            val intent = Intent(context, GdprInfoActivity::class.java)
            // CLEAR_TOP reuses an existing instance in the task and removes the activities above
            // it. EXCLUDE_FROM_RECENTS keeps the screen out of the recent-apps list.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            return intent
        }
    }

    override fun createMediator(): GdprActivityMediator {
        return GdprActivityMediator()
    }

    /**
     * Back does not finish the activity, so the screen is left only through consent or the
     * deletion dialog.
     */
    override fun onBackPressed() {
        showExitDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.gdpr_activity)
        AnalyticManager.sendOpenScreenEvent("Screen_GDPRAgreement")
        initToolbar()
        initText()
        // The image is shown on tablets only and takes no space elsewhere.
        findViewById<ImageView>(R.id.img).visibility = if (MambaApplication.isTablet()) View.VISIBLE else View.GONE
        findViewById<Button>(R.id.send_button).setOnClickListener(::onOkButtonClick)
    }

    override fun initToolbar() {
        super.initToolbar()
        mTitleView.setText(R.string.gdpr_title)
        mToolbar.setNavigationIcon(R.drawable.universal_ic_close)
        mToolbar.setNavigationOnClickListener(::onCancelButtonClick)
    }


    private fun initText() {
        // Turns the gdpr_policy part of the agreement text into a link. The link opens the policy
        // page in a web view, with the URL built from gdpr_link and the current language code.
        findViewById<TextView>(R.id.text).makeLink(R.string.gdpr_text, R.string.gdpr_policy) {
            MambaNavigationUtils.openWebViewWithTitle(
                this,
                getString(R.string.gdpr_link, LocaleUtils.getLanguageCode()),
                R.string.pre_settings_gdpr
            )
        }
    }

    fun showExitDialog() {
        LogHelper.d(super.TAG, "Try to exit from view")
        DialogManager.showGdprDeletionDialog(
            this,
            supportFragmentManager,
            DialogButtonParameters(
                R.string.delete_ok, ::onDeleteButtonClick, MambaUiUtils.getAttributeColor(
                    this,
                    R.attr.refControlSecondaryColor
                )
            )
        )
    }

    private fun onOkButtonClick(view: View) {
        AnalyticManager.sendGdprAgreementButtonEvent("ok")
        // Consent and rejection both pass the same deleteLexeme value.
        mMediator.giveConsent(deleteLexeme)
    }

    private fun onCancelButtonClick(view: View) {
        AnalyticManager.sendGdprAgreementButtonEvent("cancel")
        showExitDialog()
    }

   private fun onDeleteButtonClick(view: View) {
        AnalyticManager.sendGdprAccountDeletionButtonEvent("delete")
        mMediator.rejectConsent()
    }

    fun close() {
        // RESULT_OK lets a caller that started this screen for a result know that the flow
        // finished.
        setResult(Activity.RESULT_OK)
        finish()
    }

    fun verifyPassword() {
        // Opens the verification screen, whose password reaches the mediator as a
        // PASSWORD_VERIFICATION event.
        MambaNavigationUtils.openPasswordVerificationActivity(this)
    }

    /**
     * Built on each read from two string resources joined by a single space. For example, texts
     * "A" and "B" give "A B".
     */
    val deleteLexeme: String
        get() = "${getString(R.string.gdpr_text)} ${getString(R.string.delete_ok)}"


}
