/*
 * Builds albums paired with their photos. The album list is fetched on the calling thread. Then,
 * for each album, a task on a new ThreadExecutor loads that album's photos, copies the album into
 * a FacebookAlbumWithPhotos and adds it to a shared list. The caller blocks on mLock until every
 * task's done flag is set, then returns the list.
 */
package ru.lorrevio.client.v2.domain.social.facebook.interactor;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.domain.executor.PostExecuteScheduler;
import ru.lorrevio.client.v2.domain.executor.ThreadExecutor;
import ru.lorrevio.client.v2.domain.executor.UseCase;
import ru.lorrevio.client.v2.domain.social.facebook.model.album.FacebookAlbum;
import ru.lorrevio.client.v2.domain.social.facebook.model.album.FacebookAlbumWithPhotos;
import ru.lorrevio.client.v2.domain.social.facebook.model.photo.FacebookPhoto;
import ru.lorrevio.client.v2.utils.ValueUtility;

public class FbGetAlbumsWithPhotosUseCase
        extends UseCase<List<FacebookAlbumWithPhotos>> {

    protected final String TAG = getClass().getSimpleName();

    protected Object mLock = new Object();

    public FbGetAlbumsWithPhotosUseCase(ThreadExecutor threadExecutor, PostExecuteScheduler postExecuteScheduler) {
        super(threadExecutor, postExecuteScheduler);
    }

    /**
     * Synchronized on this instance so that concurrent tasks don't add to the plain ArrayList at
     * once; null entries are skipped.
     */
    public synchronized void addAlbumWithPhotos(final List<FacebookAlbumWithPhotos> albums,
                                                @Nullable FacebookAlbumWithPhotos album) {
        if(album != null) {
            albums.add(album);
        }
    }

    public List<FacebookAlbumWithPhotos> loadAlbumsWithPhotos(final List<FacebookAlbum> albums) {

        final List<FacebookAlbumWithPhotos> facebookAlbumWithPhotos = new ArrayList<>();
        final boolean[] done = new boolean[albums.size()];
        Arrays.fill(done, false);

        ThreadExecutor threadExecutor = new ThreadExecutor();

        for (int i = 0; i < albums.size(); i++) {
            final int index = i;

            threadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    LogHelper.d(TAG, "Issued request with index: " + index);

                    // Each task runs its own photo use case synchronously on its worker thread,
                    // which follows every result page before returning.
                    FbGetPhotosUseCase fbGetPhotosUseCase = new FbGetPhotosUseCase(albums.get(index).getId());
                    List<FacebookPhoto> facebookPhotos = fbGetPhotosUseCase.doAction();

                    FacebookAlbumWithPhotos albumWithPhotos = FacebookAlbumWithPhotos.createFrom(albums.get(index));
                    albumWithPhotos.setPhotos(facebookPhotos);

                    addAlbumWithPhotos(facebookAlbumWithPhotos, albumWithPhotos);

                    // The flag is set under mLock after the add, so the waiting caller sees both
                    // once it reacquires the lock.
                    synchronized (mLock) {
                        done[index] = true;
                        mLock.notify();
                    }
                }
            });
        }

        LogHelper.d(TAG, "All requests have been issued. Waiting for finish...");

        synchronized (mLock) {
            // Rechecked after each wake-up, since one notify arrives per finished task; an
            // interrupt only clears the flag, and waiting continues.
            while(!ValueUtility.isAllTrue(done)) {
                try {
                    mLock.wait();
                } catch (InterruptedException e) {
                    Thread.interrupted();
                }
            }
        }

        return facebookAlbumWithPhotos;
    }

    @Override
    public List<FacebookAlbumWithPhotos> doAction() {
        // Built with the no-argument constructor and run directly, so the album list is fetched on
        // the thread that calls doAction.
        FbGetSimpleAlbumsUseCase facebookAlbums = new FbGetSimpleAlbumsUseCase();
        List<FacebookAlbum> albums = facebookAlbums.doAction();

        return loadAlbumsWithPhotos(albums);
    }

}
