/*
 * Gathers photos from every album in one synchronous pass. It first lists the albums and turns
 * each numeric id into a string, then appends the profile, saved and wall album names. It then
 * runs one photos request per id and concatenates the results in that order.
 */
package ru.lorrevio.client.v2.domain.social.vkontakte.interactor;

import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.v2.domain.executor.PostExecuteScheduler;
import ru.lorrevio.client.v2.domain.executor.ThreadExecutor;
import ru.lorrevio.client.v2.domain.executor.UseCase;
import ru.lorrevio.client.v2.domain.executor.UseCaseExecutor;
import ru.lorrevio.client.v2.domain.social.vkontakte.model.album.VkontakteAlbum;
import ru.lorrevio.client.v2.domain.social.vkontakte.model.photo.VkontaktePhoto;

public class VkGetAllPhotosUseCase extends UseCase<List<VkontaktePhoto>> {

    public VkGetAllPhotosUseCase(ThreadExecutor threadExecutor, PostExecuteScheduler postExecuteScheduler) {
        super(threadExecutor, postExecuteScheduler);
    }

    @Override
    public List<VkontaktePhoto> doAction() {
        VkGetAlbumsUseCase getAlbumsUseCase = new VkGetAlbumsUseCase();
        // Runs on the calling thread; a VkUseCaseException from this or any later request is not
        // caught, so one failure aborts the whole call.
        List<VkontakteAlbum> albums = getAlbumsUseCase.doAction();

        List<String> albumIds = new ArrayList<>();
        for (VkontakteAlbum album : albums) {
            albumIds.add(Long.toString(album.getId()));
        }

        // Add the special albums:
        albumIds.add("profile");
        albumIds.add("saved");
        albumIds.add("wall");

        UseCaseExecutor useCaseExecutor = new UseCaseExecutor();
        List<VkontaktePhoto> allPhotos = new ArrayList<>();
        for (String albumId : albumIds) {
            VkUseCase loadPhotosUseCase = new VkGetPhotosUseCase(albumId);
            // The raw VkUseCase type makes doAction return Object, hence the cast.
            List<VkontaktePhoto> someAlbumPhotos = (List<VkontaktePhoto>) loadPhotosUseCase.doAction();
            allPhotos.addAll(someAlbumPhotos);
        }

        return allPhotos;
    }
}
