/*
 * Loads the profile and tagged photo albums together with their photos. doAction builds two
 * placeholder albums by title, and loadAlbumsPhotos requests each album's photos in turn on the
 * calling thread, pairing each success with a VkontakteAlbumWithPhotos copy of the album. Request
 * failures are collected rather than stopping the loop; if any occurred, they are rethrown
 * together as one BundledException, so the caller gets either every album or an exception. All log
 * lines carry the tag built by getTag.
 */
package ru.lorrevio.client.v2.domain.social.vkontakte.interactor;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.domain.executor.PostExecuteScheduler;
import ru.lorrevio.client.v2.domain.executor.ThreadExecutor;
import ru.lorrevio.client.v2.domain.executor.UseCase;
import ru.lorrevio.client.v2.domain.social.vkontakte.model.album.VkontakteAlbum;
import ru.lorrevio.client.v2.domain.social.vkontakte.model.album.VkontakteAlbumWithPhotos;
import ru.lorrevio.client.v2.domain.social.vkontakte.model.photo.VkontaktePhoto;
import ru.lorrevio.client.v2.utils.BundledException;

public class VkGetProfileAlbumsWithPhotosUseCase extends UseCase<List<VkontakteAlbumWithPhotos>> {

    /**
     * Holds only what the log lines print for one request; for example, index 2 on the tagged
     * album prints as PhotosForAlbumRequest #2 (id=tagged).
     */
    public class RequestOpt {
        public int index;
        public String albumId;
        public String tag;

        public RequestOpt(int index, String albumId, String tag) {
            this.index = index;
            this.albumId = albumId;
            this.tag = tag;
        }

        @Override
        public String toString() {
            return tag + "Request #" + index + " (id=" + albumId + ")";
        }
    }

    /**
     * Synchronized on this use case and skips null, so a null album never reaches the list.
     */
    public synchronized void addAlbum(List<VkontakteAlbumWithPhotos> list, @Nullable VkontakteAlbumWithPhotos album) {
        if (album != null) {
            list.add(album);
        }
    }

    public synchronized void addException(List<Throwable> exceptions, @Nullable VkUseCaseException exception) {
        if (exception != null) {
            exceptions.add(exception);
        }
    }

    public List<VkontakteAlbumWithPhotos> loadAlbumsPhotos(List<VkontakteAlbum> albums) {
        List<VkontakteAlbumWithPhotos> resultAlbums = new ArrayList<>();
        List<Throwable> exceptions = new ArrayList<>();

        logDebug("Total albums to load: " + albums.size());

        int requestIndex = 0;
        while (requestIndex < albums.size()) {
            VkontakteAlbum album = albums.get(requestIndex);
            // The pre-increment makes the logged index 1-based and also advances the loop, so from
            // here on requestIndex - 1 is the current album.
            RequestOpt requestOptions = new RequestOpt(
                    ++requestIndex,
                    album.getStringId(),
                    "PhotosForAlbum");
            logDebug("Issued request: " + requestOptions);

            VkUseCase useCase;
            // An album titled tagged goes through the tagged-photos request, which takes no album
            // id; every other album is requested by getStringId, which gives the title for
            // placeholders whose id is -1.
            if (albums.get(requestIndex - 1).getTitle().equals("tagged")) {
                useCase = new VkGetTaggedPhotosUseCase();
            } else {
                useCase = new VkGetPhotosUseCase(albums.get(requestIndex - 1).getStringId());
            }

            List<VkontaktePhoto> albumPhotos = null;
            boolean hasErrorOccurred = false;

            try {
                logDebug("Do request " + requestOptions + " with useCase: " + useCase + "...");
                albumPhotos = (List<VkontaktePhoto>)useCase.doAction();
                logDebug("Request: " + requestOptions + " received " + albumPhotos.size() + " photos!");
            } catch (VkUseCaseException ex) {
                logError("Failed to issue request: " + requestOptions + "; errorCode: " + ex);
                addException(exceptions, ex);
                hasErrorOccurred = true;
            }

            if (!hasErrorOccurred) {
                VkontakteAlbumWithPhotos albumWithPhotos = VkontakteAlbumWithPhotos.createFrom(albums.get(requestIndex - 1));
                logDebug("Completed without errors: " + requestOptions);
                albumWithPhotos.setPhotos(albumPhotos);
                addAlbum(resultAlbums, albumWithPhotos);
            } else {
                logError("Request finished with errors: " + requestOptions);
            }
        }

        logDebug("All requests have been completed. Errors count: " + exceptions.size());

        // Any error discards the albums already loaded: the caller gets the bundled exceptions
        // instead of a partial list.
        if (!exceptions.isEmpty()) {
            logError("An unhandled exceptions has occurred. Throw them further...");
            throw new BundledException.Builder()
                    .addErrors(exceptions)
                    .build();
        }

        logDebug("Finished all requests for Vkontakte albums, total: " + resultAlbums.size());
        return resultAlbums;
    }

    @Override
    public List<VkontakteAlbumWithPhotos> doAction() {
        logDebug("Request Vk Albums with Profile photos...");
        List<VkontakteAlbum> albums = new ArrayList<>();
        albums.add(VkontakteAlbum.create("profile"));
        albums.add(VkontakteAlbum.create("tagged"));

        logDebug("Requesting photos with each album...");

        return loadAlbumsPhotos(albums);
    }

    public VkGetProfileAlbumsWithPhotosUseCase(
        ThreadExecutor threadExecutor,
        PostExecuteScheduler postExecuteScheduler) {
        super(threadExecutor, postExecuteScheduler);
    }

    public final void logDebug(String s) {
        LogHelper.d(getTag(), s);
    }

    public final void logError(String s) {
        LogHelper.e(getTag(), s);
    }

    @Override
    public String getTag() {
        // Prefixes whatever UseCase.getTag returns with [VK]GetAlbumsWithPhotos. so these log
        // lines can be told apart.
        return "[VK]GetAlbumsWithPhotos." + super.getTag();
    }
}
