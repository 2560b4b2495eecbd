/*
 * Gathers every photo of the user: it fetches the album list, then loads each album's photos one
 * after another on the calling thread and joins them into one list.
 */
package ru.lorrevio.client.v2.domain.social.facebook.interactor;

import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.v2.domain.executor.PostExecuteScheduler;
import ru.lorrevio.client.v2.domain.executor.ThreadExecutor;
import ru.lorrevio.client.v2.domain.executor.UseCase;
import ru.lorrevio.client.v2.domain.executor.UseCaseExecutor;
import ru.lorrevio.client.v2.domain.social.facebook.model.album.FacebookAlbum;
import ru.lorrevio.client.v2.domain.social.facebook.model.photo.FacebookPhoto;

public class FbGetAllPhotosUseCase extends UseCase<List<FacebookPhoto>> {

    public FbGetAllPhotosUseCase(ThreadExecutor threadExecutor, PostExecuteScheduler postExecuteScheduler) {
        super(threadExecutor, postExecuteScheduler);
    }

    @Override
    public List<FacebookPhoto> doAction() {
        List<FacebookAlbum> facebookAlbums = new FbGetSimpleAlbumsUseCase().doAction();
        new UseCaseExecutor();
        List<FacebookPhoto> allFacebookPhotos = new ArrayList<>();
        // Photos come out grouped by album, in the order the albums were returned. For example,
        // albums with 3 and 5 photos give 8 entries, and the first 3 come from the first album.
        for (FacebookAlbum album : facebookAlbums) {
            FbGetPhotosUseCase getPhotosUseCase = new FbGetPhotosUseCase(album.getId());
            List<FacebookPhoto> photos = getPhotosUseCase.doAction();
            allFacebookPhotos.addAll(photos);
        }

        return allFacebookPhotos;
    }

}
