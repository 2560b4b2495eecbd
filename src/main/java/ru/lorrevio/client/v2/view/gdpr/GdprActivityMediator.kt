/*
 * Runs the GDPR consent flow for GdprInfoActivity. The activity calls giveConsent or
 * rejectConsent, and each hands the activity's confirmation lexeme to GdprController and reacts
 * through a GdprRejectCallback. When the controller answers onNeedPassword, the activity opens
 * password verification. The typed password comes back as a PASSWORD_VERIFICATION event in
 * onDataUpdate, which runs rejectConsent again with that password. Both controllers are fetched in
 * onMediatorCreate and must be set before either flow runs.
 */
package ru.lorrevio.client.v2.view.gdpr

import android.os.Bundle
import ru.lorrevio.client.R
import ru.lorrevio.client.util.LogHelper
import ru.lorrevio.client.v2.controlles.ControllersProvider
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo
import ru.lorrevio.client.v2.controlles.gdpr.GdprController
import ru.lorrevio.client.v2.controlles.login.LoginController
import ru.lorrevio.client.v2.event.EventConfig
import ru.lorrevio.client.v2.event.EventListener
import ru.lorrevio.client.v2.view.mediators.ActivityMediator
import ru.lorrevio.client.v2.view.support.utility.ViewUtility
import ru.lorrevio.client.v2.view.verification.VerificationPasswordFragmentMediator

/**
 * Screen logic for GDPR consent. Subscribes to PASSWORD_VERIFICATION so the password typed on the
 * verification screen comes back here and the pending rejection can be retried.
 */
class GdprActivityMediator : ActivityMediator<GdprInfoActivity>(), EventListener {

    companion object {
        val TAG = GdprActivityMediator::class.java.simpleName
    }

    /**
     * Set in onMediatorCreate and used only after a successful rejection, to log the user out.
     */
    lateinit var loginController: LoginController
    lateinit var gdprController: GdprController

    // PASSWORD_VERIFICATION delivers the result of the password verification screen
    override fun defineSourceCategories(): List<Int> = listOf(EventConfig.PASSWORD_VERIFICATION)

    /**
     * Fetches both controllers from the shared provider. The casts throw if the provider returns
     * null or another type for these classes.
     */
    override fun onMediatorCreate() {
        loginController = ControllersProvider.getInstance().getController(LoginController::class.java) as LoginController
        gdprController = ControllersProvider.getInstance().getController(GdprController::class.java) as GdprController
    }

    override fun onMediatorStart() {

    }

    override fun onMediatorStop() {

    }

    override fun onMediatorDestroy() {

    }

    /**
     * If the controller asks for a password, the verification screen is opened. On success the
     * screen closes with RESULT_OK; an error is shown and the screen stays.
     */
    fun giveConsent(lexeme: String) {
        // The lexeme is the activity's deleteLexeme text, passed through unchanged to the
        // controller.
        gdprController.giveConsent(this, lexeme, object : Callbacks.GdprRejectCallback {
            override fun onNeedPassword() {
                LogHelper.d(TAG, "Need password verification")
                mView?.verifyPassword()
            }

            override fun onSuccess() {
                LogHelper.d(TAG, "On GDRP consent")
                mView?.close()
            }

            override fun onError(errorInfo: ProcessErrorInfo?) {
                mView?.let { ViewUtility.showSnackbar(it, R.string.error_unknown_try_begin) }
            }

        })
    }

    /**
     * Only PASSWORD_VERIFICATION is handled, and the action code is ignored. A missing bundle or a
     * missing password does nothing, so a retried rejection is sent only with a password.
     */
    override fun onDataUpdate(category: Int, action: Int, args: Bundle?) {
        when (category) {
            EventConfig.PASSWORD_VERIFICATION -> {
                val password = args?.getString(VerificationPasswordFragmentMediator.ARG_PASSWORD)
                LogHelper.d(TAG, "Get password from verification")
                if (password!= null) {
                    rejectConsent(password)
                }
            }
        }
    }

    override fun onNavigationUpdate(category: Int, action: Int) {

    }

    fun rejectConsent(password: String? = null) {
        view?.let {
            // The password is null on the first attempt from the deletion dialog and set when
            // retried from onDataUpdate. When no view is attached, no request is sent.
            gdprController.rejectAgreement(this, it.deleteLexeme,  password, object : Callbacks.GdprRejectCallback {
                override fun onNeedPassword() {
                    LogHelper.d(TAG, "Need password verification")
                    view?.verifyPassword()
                }

                override fun onSuccess() {
                    // Logout runs before the screen closes, so the account is signed out as soon
                    // as rejection succeeds.
                    loginController.doLogout(this@GdprActivityMediator, null)
                    mView?.close()
                }

                override fun onError(errorInfo: ProcessErrorInfo?) {
                    // On error the screen stays open with a snackbar, so the user can try again.
                    mView?.let { ViewUtility.showSnackbar(it, R.string.error_unknown_try_begin) }
                }
            })
        }
    }
}
