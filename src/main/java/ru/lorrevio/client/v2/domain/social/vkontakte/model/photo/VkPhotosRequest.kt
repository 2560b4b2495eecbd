/*
 * Runs the VK photos.get method for one album, asking for up to 1000 photos in one call. The JSON
 * reply is read back through Gson into a flat list of photos, and an empty reply string yields an
 * empty list.
 */
package ru.lorrevio.client.v2.domain.social.vkontakte.model.photo

import android.text.TextUtils
import com.google.gson.Gson
import com.vk.api.sdk.requests.VKRequest
import org.json.JSONObject

class VkPhotosRequest(albumId: String) : VKRequest<List<VkontaktePhoto>>("photos.get") {

    init {
        addParam("album_id", albumId)
        addParam("photo_sizes", 1)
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
