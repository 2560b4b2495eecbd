/*
 * Fetches the photos of one album: the album id given at construction is passed to a
 * VkPhotosRequest, which VkUseCase.doAction executes synchronously.
 */
package ru.lorrevio.client.v2.domain.social.vkontakte.interactor;

import com.vk.api.sdk.requests.VKRequest;

import java.util.List;

import ru.lorrevio.client.v2.domain.executor.PostExecuteScheduler;
import ru.lorrevio.client.v2.domain.executor.ThreadExecutor;
import ru.lorrevio.client.v2.domain.social.vkontakte.model.photo.VkPhotosRequest;
import ru.lorrevio.client.v2.domain.social.vkontakte.model.photo.VkontaktePhoto;

public class VkGetPhotosUseCase extends VkUseCase<List<VkontaktePhoto>> {

    /**
     * Either a numeric id in string form or an album name such as profile, saved or wall, as the
     * callers in this package pass it.
     */
    public final String albumId;

    public VkGetPhotosUseCase(String albumId) {
        this.albumId = albumId;
    }

    public VkGetPhotosUseCase(
            String albumId,
            ThreadExecutor threadExecutor,
            PostExecuteScheduler postExecuteScheduler) {
        super(threadExecutor, postExecuteScheduler);
        this.albumId = albumId;
    }

    @Override
    public VKRequest prepareVkRequest() {
        return new VkPhotosRequest(albumId);
    }
}
