/*
 * Asks the VK API for photo albums: prepareVkRequest supplies a VkAlbumsRequest, and the doAction
 * inherited from VkUseCase runs it synchronously and returns its result as a list of
 * VkontakteAlbum.
 */
package ru.lorrevio.client.v2.domain.social.vkontakte.interactor;

import com.vk.api.sdk.requests.VKRequest;

import java.util.List;

import ru.lorrevio.client.v2.domain.executor.PostExecuteScheduler;
import ru.lorrevio.client.v2.domain.executor.ThreadExecutor;
import ru.lorrevio.client.v2.domain.social.vkontakte.model.album.VkAlbumsRequest;
import ru.lorrevio.client.v2.domain.social.vkontakte.model.album.VkontakteAlbum;

public class VkGetAlbumsUseCase extends VkUseCase<List<VkontakteAlbum>> {

    public VkGetAlbumsUseCase() {}

    public VkGetAlbumsUseCase(ThreadExecutor threadExecutor, PostExecuteScheduler postExecuteScheduler) {
        super(threadExecutor, postExecuteScheduler);
    }

    @Override
    public VKRequest prepareVkRequest() {
        // A new request object is built on every call, so each doAction sends a fresh request.
        return new VkAlbumsRequest();
    }
}
