/*
 * Turns each dialog choice into one call on the dialog's callback and then cancels the dialog.
 * Email choices pass the TYPE constant, and social choices pass the vendor string. The lifecycle
 * hooks do nothing.
 */
package ru.lorrevio.client.v2.view.authorize

import ru.lorrevio.client.v2.view.mediators.FragmentMediator

class ChooseAuthTypeDialogMediator : FragmentMediator<ChooseAuthTypeDialog>() {
    override fun onMediatorCreate() {
    }

    override fun onMediatorStart() {
    }

    override fun onMediatorStop() {
    }

    override fun onMediatorDestroy() {
    }

    fun onLoginClicked() {
        mView?.apply {
            // The callback runs before the cancel. With no view attached, nothing happens.
            callback?.onEmailAuthChoosen(ChooseAuthTypeDialog.TYPE_AUTH_EMAIL)
            dialog?.cancel()
        }
    }

    fun onRegistrationClicked() {
        mView?.apply {
            callback?.onEmailAuthChoosen(ChooseAuthTypeDialog.TYPE_REGISTRATION_EMAIL)
            dialog?.cancel()
        }
    }

    fun onVendorClicked(vendor: String) {
        mView?.apply {
            callback?.onSocialAuthChoosen(vendor)
            dialog?.cancel()
        }
    }
}
