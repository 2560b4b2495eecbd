/*
 * Runs the VK photos.getAlbums method and turns its JSON reply into a list of albums by converting
 * it back to a string and reading that with Gson. An empty reply string yields an empty list.
 */
package ru.lorrevio.client.v2.domain.social.vkontakte.model.album

import android.text.TextUtils
import com.google.gson.Gson
import com.vk.api.sdk.requests.VKRequest
import org.json.JSONObject

class VkAlbumsRequest : VKRequest<List<VkontakteAlbum>>("photos.getAlbums") {

    override fun parse(responseJson: JSONObject): List<VkontakteAlbum> {
        val rawResponse = responseJson.toString()
        return ArrayList<VkontakteAlbum>().apply {
            if (!TextUtils.isEmpty(rawResponse)) {
                val response = Gson().fromJson(rawResponse, VkontakteAlbumsResponse::class.java)
                addAll(response.payload.albums)
            }
        }
    }
}
