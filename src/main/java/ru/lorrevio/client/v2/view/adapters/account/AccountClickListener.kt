/*
 * Declares the callbacks that the account screen's view holders call when the user taps a button,
 * the photo, a gift or an edit control.
 */
package ru.lorrevio.client.v2.view.adapters.account

interface AccountClickListener {

    fun onAddCoinsClick()

    fun onAccountVerificationClick()

    fun onActivateVipClick()

    fun onLogoutClick()

    fun onPhotoClick()

    fun onHoroscopeClick()

    fun onEditGreetingClick()

    fun onGiftItemClick()

    fun onEditClick(itemType: Int)

}
