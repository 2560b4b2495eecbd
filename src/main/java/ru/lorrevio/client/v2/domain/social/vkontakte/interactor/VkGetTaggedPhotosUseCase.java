/*
 * Requests tagged photos through a VkTaggedPhotosUseCaseRequest that takes no album id;
 * VkUseCase.doAction runs it synchronously and wraps any failure in VkUseCaseException.
 * VkGetProfileAlbumsWithPhotosUseCase picks this use case for the album titled tagged.
 */
package ru.lorrevio.client.v2.domain.social.vkontakte.interactor;

import com.vk.api.sdk.requests.VKRequest;

import java.util.List;

import ru.lorrevio.client.v2.domain.executor.PostExecuteScheduler;
import ru.lorrevio.client.v2.domain.executor.ThreadExecutor;
import ru.lorrevio.client.v2.domain.social.vkontakte.model.photo.VkTaggedPhotosUseCaseRequest;
import ru.lorrevio.client.v2.domain.social.vkontakte.model.photo.VkontaktePhoto;

public class VkGetTaggedPhotosUseCase extends VkUseCase<List<VkontaktePhoto>> {

    public VkGetTaggedPhotosUseCase() {
    }

    public VkGetTaggedPhotosUseCase(
            ThreadExecutor threadExecutor,
            PostExecuteScheduler postExecuteScheduler) {
        super(threadExecutor, postExecuteScheduler);
    }

    @Override
    public VKRequest prepareVkRequest() {
        return new VkTaggedPhotosUseCaseRequest();
    }
}
