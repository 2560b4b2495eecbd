/*
 * Supplies the verification handler; each call builds a new Facebook-based handler with its own
 * callback manager.
 */
package ru.lorrevio.client.v2.domain.social

import ru.lorrevio.client.v2.domain.social.advertising.facebook.FacebookVerificationHandler

class VerificationHandlerProvider {

    fun createVerificationHandler(): VerificationHandler {
        return FacebookVerificationHandler()
    }

}
