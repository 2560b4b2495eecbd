/*
 * Receives the vendor string of the social sign-in option a user tapped.
 */
package ru.lorrevio.client.v2.view.adapters.auth

interface OnSocialChooseCallback {
    fun onSocialChoose(vendor: String)
}
