package ru.lorrevio.client.v2.view.verification

import android.os.Bundle
import ru.lorrevio.client.v2.controlles.ControllersProvider
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks
import ru.lorrevio.client.v2.controlles.realstatus.VerificationController
import ru.lorrevio.client.v2.event.EventConfig
import ru.lorrevio.client.v2.view.mediators.FragmentMediator

/**
 * Checks the password typed on the verification screen. A correct password is handed to the
 * screens that asked for it (data category PASSWORD_VERIFICATION, key ARG_PASSWORD) and the
 * screen closes; a wrong one shows the error under the field.
 */
class VerificationPasswordFragmentMediator : FragmentMediator<VerificationPasswordFragment>() {

    private lateinit var verificationController: VerificationController

    override fun onMediatorCreate() {
        verificationController = ControllersProvider.getInstance().getController(VerificationController::class.java)
    }

    override fun onMediatorDestroy() {
        verificationController.unsubscribe(this)
    }

    override fun onMediatorStart() {}

    override fun onMediatorStop() {}

    fun testPassword(password: String) {
        verificationController.testPassword(this, password, object : Callbacks.TestPasswordCallback {
            override fun onTestSuccess() {
                val args = Bundle()
                args.putString(ARG_PASSWORD, password)
                notifyDataUpdate(EventConfig.PASSWORD_VERIFICATION, EventConfig.SOURCE_CHANGE, args)
                mView?.activity?.finish()
            }

            override fun onTestFail() {
                mView?.showPasswordErrorMessage()
            }
        })
    }

    companion object {
        @JvmStatic
        val ARG_PASSWORD = "verification_password"
    }
}
