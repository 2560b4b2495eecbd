/*
 * Fetches the user's Instagram media by turning an asynchronous network request into a call that
 * blocks the calling thread. doAction clears the done flag, starts the request, then waits on a
 * shared lock. It wakes when the response callback stores the envelope and sets the flag, or when
 * the error callback stores an exception that the waiter throws. buildAlbums then wraps all
 * returned media into a single album. Parameters, built through its Builder, supply the count and
 * the optional min and max ids sent with the request.
 */
package ru.lorrevio.client.v2.domain.social.instagram.interactor;

import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.domain.executor.PostExecuteScheduler;
import ru.lorrevio.client.v2.domain.executor.ThreadExecutor;
import ru.lorrevio.client.v2.domain.executor.UseCase;
import ru.lorrevio.client.v2.domain.social.instagram.model.InstagramEnvelope;
import ru.lorrevio.client.v2.domain.social.instagram.model.album.InstagramAlbumWithPhotos;
import ru.lorrevio.client.v2.domain.social.instagram.model.media.InstagramMedia;
import ru.lorrevio.client.v2.domain.social.instagram.model.photo.InstagramPhoto;
import ru.lorrevio.client.v2.network.ApiResponseCallback;
import ru.lorrevio.client.v2.network.MambaNetworkManager;
import ru.lorrevio.client.v2.network.api.error.ApiError;

public class IngGetPhotosUseCase extends UseCase<List<InstagramAlbumWithPhotos>> {

    protected final String TAG = this.getClass().getSimpleName();

    /**
     * Guards mDoneCondition, mResponseModel and useCaseException, which the network callback and
     * the thread waiting in doAction share.
     */
    protected final Object mLock = new Object();
    protected boolean mDoneCondition;

    /**
     * Set only by a successful response; buildAlbums returns an empty list while it is null.
     */
    protected InstagramEnvelope<InstagramMedia> mResponseModel;

    /**
     * A non-null value means the request failed; doAction throws it instead of waiting.
     */
    public IngUseCaseException useCaseException;

    public Parameters parameters;

    public IngGetPhotosUseCase(ThreadExecutor threadExecutor, PostExecuteScheduler postExecuteScheduler) {
        super(threadExecutor, postExecuteScheduler);
    }

    public void requestMedia() {
        // Without setParameters, the request uses count 20 and no min or max id.
        if (parameters == null) {
            parameters = Parameters.getDefault();
        }

        MambaNetworkManager.getInstance().instagramGetMedia(parameters.count, parameters.minId, parameters.maxId, new ApiResponseCallback<InstagramEnvelope<InstagramMedia>>() {
            @Override
            public void onApiResponse(InstagramEnvelope<InstagramMedia> response) {
                synchronized (mLock) {
                    // Response and flag are both set under the lock before notify, so the waiter
                    // sees both when it wakes and its loop ends.
                    mResponseModel = response;
                    mDoneCondition = true;
                    mLock.notify();
                }
            }

            @Override
            public void onError(ApiError error) {
                synchronized (mLock) {
                    LogHelper.e(TAG, "Instagram request has failed with error: " + error.toString());
                    useCaseException = new IngUseCaseException();
                    // The done flag stays false here. The waiter throws useCaseException instead,
                    // also when the error came before it started waiting.
                    mLock.notify();
                }
            }
        });
    }

    public List<InstagramAlbumWithPhotos> buildAlbums() {
        List<InstagramAlbumWithPhotos> albums = new ArrayList<>();

        if (mResponseModel != null) {

            // A response that arrives but reports an error in its meta ends in the same exception
            // type as a network failure.
            if (mResponseModel.getMeta().isInErrorState()) {
                LogHelper.e(TAG, "Instagram response is in error state: " + mResponseModel.getMeta().toString());
                throw useCaseException = new IngUseCaseException();
            }

            // All media go into one album named Main album, so the result holds at most one album.
            InstagramAlbumWithPhotos mainAlbum = new InstagramAlbumWithPhotos.Builder()
                    .setName("Main album")
                    .build();

            List<InstagramMedia> mediaItems = mResponseModel.getData();
            List<InstagramPhoto> photos = new ArrayList<>();

            // Each media item becomes one photo, in the same order.
            for (InstagramMedia mi : mediaItems) {
                photos.add(InstagramPhoto.fromMedia(mi));
            }

            mainAlbum.setPhotos(photos);
            albums.add(mainAlbum);
        }

        return albums;
    }

    // Blocks until the media request has answered or failed
    @Override
    public List<InstagramAlbumWithPhotos> doAction() {
        // Reset before the request starts, so a callback that fires quickly still leaves the flag
        // true for the loop below.
        mDoneCondition = false;
        requestMedia();

        synchronized (mLock) {
            // The loop waits again after any wakeup that is neither success nor error. An
            // interrupt is cleared and the wait repeats.
            while (!mDoneCondition) {
                try {
                    if (useCaseException != null) {
                        throw useCaseException;
                    }

                    mLock.wait();
                } catch (InterruptedException e) {
                    Thread.interrupted();
                }
            }
        }

        // Runs outside the lock, after the response has been stored.
        return buildAlbums();
    }

    public void setParameters(Parameters parameters) {
        this.parameters = parameters;
    }

    public static class Parameters {
        /**
         * Used when no other count is given; executePhotosUseCase sets 10000 through the Builder
         * instead.
         */
        public int count = 20;
        public String minId;
        public String maxId;

        public Parameters() {
        }

        public Parameters(Builder builder) {
            this.count = builder.count;
            this.minId = builder.minId;
            this.maxId = builder.maxId;
        }

        public static Parameters getDefault() {
            return new Parameters();
        }

        public static class Builder {
            /**
             * Defaults match Parameters, so build() on an untouched builder gives the same values
             * as getDefault().
             */
            public int count = 20;
            public String minId;
            public String maxId;

            public Builder() {
            }

            public Parameters build() {
                return new Parameters(this);
            }

            public Builder setCount(int count) {
                this.count = count;
                return this;
            }

            public Builder setMinId(String minId) {
                this.minId = minId;
                return this;
            }

            public Builder setMaxId(String maxId) {
                this.maxId = maxId;
                return this;
            }
        }

    }

}
