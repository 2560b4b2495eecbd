package ru.lorrevio.client.v2.network.api.data.verification

/**
 * Address of the page where the user confirms himself with another service.
 */
interface IExternalConfirmationUrl {
    val confirmationUrl: String?
}
