/*
 * Runs the VK photos.getUserPhotos method sorted by date, asking for up to 1000 photos in one
 * call. The reply is parsed the same way as the album request, through Gson into a flat list of
 * photos, and an empty reply yields an empty list.
 */
package ru.lorrevio.client.v2.domain.social.vkontakte.model.photo

import android.text.TextUtils
import com.google.gson.Gson
import com.vk.api.sdk.requests.VKRequest
import org.json.JSONObject

class VkTaggedPhotosUseCaseRequest() : VKRequest<List<VkontaktePhoto>>("photos.getUserPhotos") {

    init {
        addParam("photo_sizes", 1)
        addParam("sort", "date")
        addParam("count", 1000)
    }

    override fun parse(responseJson: JSONObject): List<VkontaktePhoto> {
        val rawResponse = responseJson.toString()
        return ArrayList<VkontaktePhoto>().apply {
            if (!TextUtils.isEmpty(rawResponse)) {
                val response = Gson().fromJson(rawResponse, VkontaktePhotosResponse::class.java)
                addAll(response.payload.photos)
            }
        }
    }
}
