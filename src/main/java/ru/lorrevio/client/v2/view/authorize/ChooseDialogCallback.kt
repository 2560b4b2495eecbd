/*
 * Receives the sign-in choice: an email type code or a vendor.
 */
package ru.lorrevio.client.v2.view.authorize

interface ChooseDialogCallback {

    fun onEmailAuthChoosen(type: Int)

    fun onSocialAuthChoosen(vendor: String)
}
