/*
 * Builds the list of social endpoints bound to the given activity, Instagram first and then
 * VKontakte, as a new list on each call.
 */
package ru.lorrevio.client.v2.domain.social

import androidx.fragment.app.FragmentActivity
import ru.lorrevio.client.v2.domain.social.instagram.InstagramSocialEndpoint
import ru.lorrevio.client.v2.domain.social.vkontakte.VkontakteSocialEndpoint

class SocialEndpointProvider {

    companion object {
        fun provideSocialEndpoints(activity: FragmentActivity): List<SocialEndpoint> = listOf(
            InstagramSocialEndpoint(activity),
            VkontakteSocialEndpoint(activity)
        )
    }
}
