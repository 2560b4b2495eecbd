/*
 * Base for social-network photo sources, with size checks, a helper that builds a Photo model, and
 * an upload to a user album. An upload runs in two stages: uploadSocialPhotosToAlbum sends the
 * photos, and a successful reply carries a request id. That id is passed to
 * askForResultOfUploadSocialPhotosToAlbum, which starts a PollingThread on a new thread. The
 * thread asks for the upload status every two seconds until the status callbacks set its finished
 * flag or sixteen seconds pass. Results are only logged and are never returned to the caller.
 */
package ru.lorrevio.client.v2.domain.social;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import java.util.List;

import ru.lorrevio.client.model.api.v4.Photo;
import ru.lorrevio.client.model.photo.SocialPostPhoto;
import ru.lorrevio.client.ui.fragment.photo.strategy.LoadAlbumsCallback;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.network.ApiResponseCallback;
import ru.lorrevio.client.v2.network.MambaNetworkManager;
import ru.lorrevio.client.v2.network.api.data.hitlist.IPhotosUploadStatus;
import ru.lorrevio.client.v2.network.api.data.holder.IIdHolder;
import ru.lorrevio.client.v2.network.api.error.ApiError;

public abstract class SocialEndpoint extends Endpoint {

    /**
     * Uses the runtime class, so log lines carry the concrete subclass name rather than
     * SocialEndpoint.
     */
    protected final String TAG = this.getClass().getSimpleName();

    /**
     * Whether a photo is big enough for preview: both sides at least 200.
     */
    public Boolean isPhotoSuitableForPreview(int height, int width) {
        // Bounds are inclusive: 200x200 passes, while 200x199 fails because both sides are
        // checked.
        return height >= 200 && width >= 200;
    }

    /**
     * Whether a photo is big enough for upload: both sides at least 600.
     */
    public Boolean isPhotoSuitableForUpload(int height, int width) {
        return height >= 600 && width >= 600;
    }

    /**
     * Loads all photos from social network.
     */
    public abstract void fetchAllPhotos(long photoAlbumPosition);

    /**
     * Loads photos from social network.
     */
    public abstract void fetchPhotos(long photoAlbumPosition);

    /**
     * Processes the result of an activity started by this endpoint.
     */
    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * Returns the vendor name of this social network, see SocialUtils.VENDOR_*.
     */
    public abstract String getVendor();

    /**
     * Loads albums with photos in social network.
     * @param loadAlbumsCallback callback for getting loaded albums
     */
    public abstract void loadSocialAlbumsWithPhotos(@NonNull final LoadAlbumsCallback loadAlbumsCallback);

    /**
     * Builds a photo model from social network photo URLs.
     */
    public final Photo makePhoto(final long id, final String smallUrl, final String squareUrl) {
        Photo photo = new Photo();
        photo.id = id;
        photo.smallPhotoUrl = smallUrl;
        // Medium and huge reuse the small URL, so all three sizes point at one image.
        photo.mediumPhotoUrl = photo.smallPhotoUrl;
        photo.hugePhotoUrl = photo.smallPhotoUrl;
        // The square URL falls back to the small one: makePhoto(1, "s", null) gives squarePhotoUrl
        // "s".
        photo.squarePhotoUrl = (squareUrl != null) ? squareUrl : smallUrl;
        return photo;
    }

    /**
     * Fire-and-forget: the caller gets no result, and the album id is sent as its decimal string,
     * so 42 becomes "42".
     */
    public final void uploadSocialPhotosToAlbum(@NonNull final List<SocialPostPhoto> photosToUpload, final long targetAlbumId) {
        LogHelper.d(TAG, "uploadSocialPhotosToAlbum");

        String targetAlbumIdStr = Long.toString(targetAlbumId);
        MambaNetworkManager.getInstance().uploadSocialPhotos(photosToUpload, targetAlbumIdStr, new ApiResponseCallback<IIdHolder>() {
            @Override
            public void onApiResponse(final IIdHolder response) {
                if (response != null) {
                    LogHelper.d(TAG, "Social photo upload request has sent, request id: " + response.getId());
                    // The response id becomes the request id that the polling thread queries.
                    askForResultOfUploadSocialPhotosToAlbum(response.getId());
                } else {
                    LogHelper.d(TAG, "Social photo upload request: null response");
                }
            }

            @Override
            public void onError(final ApiError error) {
                LogHelper.e(TAG, "Social photo upload request: error with code: " + error.getErrorCode());
            }
        });
    }

    /**
     * Polls the upload status for one request. The finished flag is written by the status
     * callbacks and read by the loop, and volatile makes a write from another thread visible to
     * the loop.
     */
    public static class PollingThread implements Runnable {
        public static final String TAG = PollingThread.class.getSimpleName();

        // Waits for response before termination polling
        // if polling takes longer then 16 seconds, polling finishes by force:
        private static final long TIMEOUT = 16000L;

        // Waits 2 seconds between polling requests.
        private static final long INTERVAL = 2000L;

        // Set once polling should stop.
        public volatile boolean finished;
        public final int requestId;

        public PollingThread(int requestId) {
            this.requestId = requestId;
            this.finished = false;
        }

        @Override
        public void run() {
            long startTime = System.currentTimeMillis();

            // The timeout is checked before each sleep, so with negligible request time a status
            // request goes out at about 2, 4, …, 16 seconds, eight in all, and the loop then stops
            // on the next check.
            while (!finished) {
                /* check if request timed out */
                long currentTime = System.currentTimeMillis();
                if ((currentTime - startTime) >= TIMEOUT) {
                    LogHelper.d(TAG, "Polling timed out: forced terminating polling thread");
                    finished = true;
                    break;
                }

                try {
                    Thread.sleep(INTERVAL);
                } catch (InterruptedException ignore) {
                    // Clears the interrupt flag, so an interrupt only cuts the current wait short
                    // and polling goes on.
                    Thread.interrupted();
                }

                // Rechecked after the wait so that a flag set by a callback during the sleep
                // prevents one more request.
                if (finished) {
                    LogHelper.d(TAG, "Processing finished: terminating polling thread...");
                    break;
                }

                MambaNetworkManager.getInstance().getSocialPhotosUploadStatus(
                        requestId, new ApiResponseCallback<IPhotosUploadStatus>() {
                    @Override
                    public void onApiResponse(final IPhotosUploadStatus response) {
                        boolean inProgress = response.isInProgress();
                        int processedImagesCount = response.getProcessedImagesCount();
                        int totalImagesCount = response.getTotalImagesCount();

                        LogHelper.v(TAG,
                                "Status of uploading photos from social: " +
                                        ((inProgress) ? "(progress) " : "(finished) ") +
                                        processedImagesCount + "/" +
                                        totalImagesCount);

                        /* Processing finished: stop the loop */
                        finished = (!inProgress &&
                                (processedImagesCount == totalImagesCount));
                    }

                    @Override
                    public void onError(final ApiError error) {
                        LogHelper.e(TAG, "Social photo upload request status: error with code: " + error.getErrorCode());
                        // Any status error ends polling at the next check.
                        finished = true;
                    }
                });
            }

            LogHelper.i(TAG, "Polling thread has finished");
        }
    }

    /**
     * Takes width first, unlike the instance checks, and applies the same 600 threshold as
     * isPhotoSuitableForUpload.
     */
    public static boolean isPhotoSuitable(final int width, final int height) {
        return (width >= 600 && height >= 600);
    }

    public final void askForResultOfUploadSocialPhotosToAlbum(int requestId) {
        // Each call starts its own thread and returns no handle, so the thread ends only by
        // timeout or by a status result.
        new Thread(new PollingThread(requestId)).start();
    }
}
