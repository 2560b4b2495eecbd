/*
 * Bridges a VK account into the app's photo features on top of SocialEndpoint. Every public load
 * first passes through ensureInitialized, which continues at once when VK reports a login and
 * otherwise starts a sign-in whose outcome arrives through onActivityResult. Once ready, each load
 * builds a use case that runs on the inherited mThreadExecutor, posts its result through
 * mPostExecuteScheduler, and adds its subscription to mSubscriptions so that unsubscribe can
 * cancel it. The fetch methods chain album listing, photo loading and conversion to
 * SocialPostPhoto before handing the photos to the inherited upload. loadSocialAlbumsWithPhotos
 * instead maps VK albums to app Album objects for display.
 */
package ru.lorrevio.client.v2.domain.social.vkontakte;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import ru.lorrevio.client.model.api.v4.Album;
import ru.lorrevio.client.model.api.v4.Photo;
import ru.lorrevio.client.model.photo.SocialPostPhoto;
import ru.lorrevio.client.ui.fragment.photo.strategy.LoadAlbumsCallback;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.domain.executor.Subscription;
import ru.lorrevio.client.v2.domain.executor.ThreadExecutor;
import ru.lorrevio.client.v2.domain.executor.UseCase;
import ru.lorrevio.client.v2.domain.executor.UseCase.OnPostExecuteCallback;
import ru.lorrevio.client.v2.domain.social.Endpoint.EndpointReadyCallback;
import ru.lorrevio.client.v2.domain.social.SocialEndpoint;
import ru.lorrevio.client.v2.domain.social.vkontakte.interactor.VkGetAlbumsUseCase;
import ru.lorrevio.client.v2.domain.social.vkontakte.interactor.VkGetAllPhotosUseCase;
import ru.lorrevio.client.v2.domain.social.vkontakte.interactor.VkGetPhotosUseCase;
import ru.lorrevio.client.v2.domain.social.vkontakte.interactor.VkGetProfileAlbumsWithPhotosUseCase;
import ru.lorrevio.client.v2.domain.social.vkontakte.model.album.VkontakteAlbum;
import ru.lorrevio.client.v2.domain.social.vkontakte.model.album.VkontakteAlbumWithPhotos;
import ru.lorrevio.client.v2.domain.social.vkontakte.model.photo.VKPhotoSize;
import ru.lorrevio.client.v2.domain.social.vkontakte.model.photo.VkontaktePhoto;
import ru.lorrevio.client.v2.view.authorize.handlers.VkSignInHandler;

public class VkontakteSocialEndpoint extends SocialEndpoint {
    public static final int LIMIT_REQUEST_PER_SECOND = 3;
    private static final String LOG_TAG = VkontakteSocialEndpoint.class.getSimpleName();

    public static final String STANDARD_ALBUM_ID_PROFILE = "profile";
    public static final String STANDARD_ALBUM_ID_WALL = "wall";
    public static final String STANDARD_ALBUM_ID_SAVED = "saved";
    public static final String TAGGED = "tagged";

    private VkSignInHandler signInHandler;

    /**
     * Limits annotated strings to the three standard album ids checked at compile time; TAGGED is
     * not one of them.
     */
    @StringDef({STANDARD_ALBUM_ID_PROFILE, STANDARD_ALBUM_ID_WALL, STANDARD_ALBUM_ID_SAVED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface StandardAlbumId {

    }

    /**
     * Held weakly so the endpoint does not keep the Activity from being collected;
     * ensureInitialized needs it only to start a sign-in.
     */
    private final WeakReference<Activity> activityRef;

    public VkontakteSocialEndpoint(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * The numeric album id is turned into its decimal string; the String overload then runs the
     * login check a second time before loading.
     */
    public void photos(long id, final OnPostExecuteCallback<List<VkontaktePhoto>> callback) {
        LogHelper.d(LOG_TAG, "photos");
        ensureInitialized(new EndpointReadyCallback() {
            @Override
            public void onReady() {
                photosByLongId(id, callback);
            }

            @Override
            public void onError() {
                // Both failure paths report the same exception, so callers cannot tell a failed
                // sign-in from an interrupted one.
                callback.onError(createInitException());
            }

            @Override
            public void onInterrupt() {
                callback.onError(createInitException());
            }
        });
    }

    void photosByLongId(long id, final OnPostExecuteCallback<List<VkontaktePhoto>> callback) {
        photos(String.valueOf(id), callback);
    }

    public void photos(String vkAlbumId, final OnPostExecuteCallback<List<VkontaktePhoto>> callback) {
        LogHelper.d(LOG_TAG, "photos");
        ensureInitialized(new EndpointReadyCallback() {
            @Override
            public void onReady() {
                loadPhotos(vkAlbumId, callback);
            }

            @Override
            public void onError() {
                callback.onError(createInitException());
            }

            @Override
            public void onInterrupt() {
                callback.onError(createInitException());
            }
        });
    }

    /**
     * Unlike photos, this skips the login check, so it must be called only after ensureInitialized
     * has reported ready.
     */
    void loadPhotos(String vkAlbumId, final OnPostExecuteCallback<List<VkontaktePhoto>> callback) {
        UseCase<List<VkontaktePhoto>> useCase = new VkGetPhotosUseCase(
                vkAlbumId, mThreadExecutor, mPostExecuteScheduler);
        useCase.setPostExecuteCallback(callback);
        // The subscription is kept so unsubscribe can cancel the request if the screen goes away
        // before the result is delivered.
        mSubscriptions.add(useCase.execute());
    }

    public void albums(final OnPostExecuteCallback<List<VkontakteAlbum>> callback) {
        LogHelper.d(LOG_TAG, "albums");
        ensureInitialized(new EndpointReadyCallback() {
            @Override
            public void onReady() {
                loadAlbums(callback);
            }

            @Override
            public void onError() {
                callback.onError(createInitException());
            }

            @Override
            public void onInterrupt() {
                callback.onError(createInitException());
            }
        });
    }

    public void albumsWithPhotos(final OnPostExecuteCallback<List<VkontakteAlbumWithPhotos>> callback) {
        LogHelper.d(LOG_TAG, "albumsWithPhotos");
        ensureInitialized(new EndpointReadyCallback() {
            @Override
            public void onReady() {
                loadAlbumsWithPhotos(callback);
            }

            @Override
            public void onError() {
                callback.onError(createInitException());
            }

            @Override
            public void onInterrupt() {
                callback.onError(createInitException());
            }
        });
    }

    /**
     * Like loadPhotos, these load methods assume initialization already succeeded and rely on the
     * wrappers that call them.
     */
    protected void loadAlbums(OnPostExecuteCallback<List<VkontakteAlbum>> callback) {
        UseCase<List<VkontakteAlbum>> useCase = new VkGetAlbumsUseCase(
                mThreadExecutor, mPostExecuteScheduler);
        useCase.setPostExecuteCallback(callback);
        mSubscriptions.add(useCase.execute());
    }

    protected void loadAlbumsWithPhotos(OnPostExecuteCallback<List<VkontakteAlbumWithPhotos>> callback) {
        UseCase<List<VkontakteAlbumWithPhotos>> useCase =
                new VkGetProfileAlbumsWithPhotosUseCase(mThreadExecutor, mPostExecuteScheduler);
        useCase.setPostExecuteCallback(callback);
        mSubscriptions.add(useCase.execute());
    }

    public void allPhotos(final OnPostExecuteCallback<List<VkontaktePhoto>> callback) {
        LogHelper.d(LOG_TAG, "allPhotos");
        ensureInitialized(new EndpointReadyCallback() {
            @Override
            public void onReady() {
                loadAllPhotos(callback);
            }

            @Override
            public void onError() {
                callback.onError(createInitException());
            }

            @Override
            public void onInterrupt() {
                callback.onError(createInitException());
            }
        });
    }

    protected void loadAllPhotos(OnPostExecuteCallback<List<VkontaktePhoto>> callback) {
        UseCase<List<VkontaktePhoto>> useCase =
                new VkGetAllPhotosUseCase(mThreadExecutor, mPostExecuteScheduler);
        useCase.setPostExecuteCallback(callback);
        mSubscriptions.add(useCase.execute());
    }

    @Override
    public void fetchAllPhotos(final long destAlbumId) {
        LogHelper.d(LOG_TAG, "fetchAllVkontaktePhotos(" + destAlbumId + ")");
        albums(new OnPostExecuteCallback<List<VkontakteAlbum>>() {
            @Override
            public void onFinish(List<VkontakteAlbum> result) {
                // For example, albums with ids 11 and 42 give the list 11, 42, profile, saved,
                // wall, and each id gets its own background load.
                List<String> ids = toAlbumIds(result);
                ids.add(STANDARD_ALBUM_ID_PROFILE);
                ids.add(STANDARD_ALBUM_ID_SAVED);
                ids.add(STANDARD_ALBUM_ID_WALL);
                loadAlbumPhotosAsync(ids, destAlbumId);
            }

            @Override
            public void onError(Throwable throwable) {
                LogHelper.writeSocialError(LOG_TAG, "Vkontakte", throwable);
            }
        });
    }

    @Override
    public void fetchPhotos(final long destAlbumId) {
        LogHelper.d(LOG_TAG, "fetchVkontaktePhotos(" + destAlbumId + ")");
        loadAlbumPhotos(STANDARD_ALBUM_ID_PROFILE, destAlbumId);
    }

    /**
     * Photos that have no size passing isPhotoSuitable with a non-empty URL are dropped. Because
     * of this, the result can be shorter than the input or empty, and each kept photo takes its
     * numeric id as a string.
     */
    private List<SocialPostPhoto> toSocialPostPhotos(List<VkontaktePhoto> vkPhoto) {
        List<SocialPostPhoto> result = new ArrayList<>();
        for (VkontaktePhoto vkontaktePhoto : vkPhoto) {
            String url = findSuitablePhotoUrl(vkontaktePhoto);
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            SocialPostPhoto socialPostPhoto = new SocialPostPhoto();
            socialPostPhoto.id = Long.toString(vkontaktePhoto.getId());
            socialPostPhoto.link = url;
            result.add(socialPostPhoto);
        }
        return result;
    }

    /**
     * Returns the URL of the first size, in the order VK listed them, that passes the base class
     * size check. Later sizes are not compared, so the order of the list decides which one wins.
     */
    private String findSuitablePhotoUrl(VkontaktePhoto photo) {
        for (VKPhotoSize photoSize : photo.getPhotoSizes()) {
            if (SocialEndpoint.isPhotoSuitable(photoSize.getWidth(), photoSize.getHeight()) &&
                    !TextUtils.isEmpty(photoSize.getUrl())) {
                return photoSize.getUrl();
            }
        }
        return null;
    }

    @Nullable
    private String findUploadPhotoUrl(VkontaktePhoto photo) {
        // Copying into a TreeSet sorts the sizes by VKPhotoSize's own ordering and removes any
        // that compare as equal. The loop then walks that order from its end back to the start.
        List<VKPhotoSize> sizes = new ArrayList<>(new TreeSet<>(photo.getPhotoSizes()));
        for (int i = sizes.size() - 1; i >= 0; --i) {
            VKPhotoSize item = sizes.get(i);
            if (!TextUtils.isEmpty(item.getUrl())) {
                // A size with zero width or height cannot be checked by pixels, so its size type
                // is compared against "y" instead.
                if (item.getHeight() == 0 || item.getWidth() == 0) {
                    if (item.isSizeTypeGreaterThenMin("y")) {
                        return item.getUrl();
                    }
                } else if (isPhotoSuitableForUpload(item.getWidth(), item.getHeight())) {
                    return item.getUrl();
                }
            }
        }
        return null;
    }

    @Nullable
    private String findPreviewPhotoUrl(VkontaktePhoto photo) {
        // The same sorted copy is scanned from its start here, the opposite end from the upload
        // search, and a size without dimensions is compared against "p" instead.
        List<VKPhotoSize> sizes = new ArrayList<>(new TreeSet<>(photo.getPhotoSizes()));
        for (VKPhotoSize item : sizes) {
            if (!TextUtils.isEmpty(item.getUrl())) {
                if (item.getHeight() == 0 || item.getWidth() == 0) {
                    if (item.isSizeTypeGreaterThenMin("p")) {
                        return item.getUrl();
                    }
                } else if (isPhotoSuitableForPreview(item.getWidth(), item.getHeight())) {
                    return item.getUrl();
                }
            }
        }
        return null;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LogHelper.i(LOG_TAG, "onActivityResult");
        if (signInHandler != null) {
            signInHandler.onResult(requestCode, resultCode, data);
        }
    }

    /**
     * A new executor is created on each call, and every album id becomes a separate task on it.
     * The albums therefore load and upload independently, with no fixed order between them.
     */
    private void loadAlbumPhotosAsync(List<String> albumIds,
                                      final long destAlbumId) {
        ThreadExecutor threadExecutor = new ThreadExecutor();
        for (final String vkontakteAlbumId : albumIds) {
            threadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    loadAlbumPhotos(vkontakteAlbumId, destAlbumId);
                }
            });
        }
    }

    private List<String> toAlbumIds(@NonNull List<VkontakteAlbum> albums) {
        List<String> result = new ArrayList<>(albums.size());
        for (VkontakteAlbum album : albums) {
            result.add(Long.toString(album.getId()));
        }
        return result;
    }

    /**
     * Loads one VK album and uploads its usable photos into the app album destAlbumId. If the id
     * is empty or the destination is the -2 marker, it logs a warning and does nothing.
     */
    private void loadAlbumPhotos(String vkAlbumId, final long destAlbumId) {
        LogHelper.d(LOG_TAG, "loadVkontaktePhotos(" + vkAlbumId + ", " + destAlbumId + ")");
        if (TextUtils.isEmpty(vkAlbumId)) {
            LogHelper.w(LOG_TAG, "Vkontakte vkAlbumId is not valid: " + vkAlbumId);
            return;
        }
        // -2 marks an undefined destination album
        if (destAlbumId == -2L) {
            LogHelper.w(LOG_TAG, "Destination Mamba albumId is not valid");
            return;
        }

        // Goes through the public photos method, so the login check runs again on the task's
        // thread before the use case starts.
        photos(vkAlbumId, new OnPostExecuteCallback<List<VkontaktePhoto>>() {
            @Override
            public void onFinish(List<VkontaktePhoto> vkontaktePhotos) {
                List<SocialPostPhoto> socialPhotos = toSocialPostPhotos(vkontaktePhotos);
                uploadSocialPhotosToAlbum(socialPhotos, destAlbumId);
            }

            @Override
            public void onError(Throwable error) {
                LogHelper.writeSocialError(LOG_TAG, "Vkontakte", error);
            }
        });
    }

    @Nullable
    private Photo toPhoto(VkontaktePhoto vkontaktePhoto) {
        String urlForUpload = findUploadPhotoUrl(vkontaktePhoto);
        if (TextUtils.isEmpty(urlForUpload)) {
            return null;
        }
        String urlFroPreview = findPreviewPhotoUrl(vkontaktePhoto);
        return makePhoto(vkontaktePhoto.getId(), urlForUpload, urlFroPreview);
    }

    private Album toAlbum(VkontakteAlbumWithPhotos vkontakteAlbum) {
        Album album = new Album();
        // The VK id is cut down to an int. Ids above the int range wrap around, for example
        // 2147483648 becomes -2147483648.
        album.setId(Long.valueOf(vkontakteAlbum.getId()).intValue());
        album.setName(vkontakteAlbum.getTitle());
        List<Photo> vkontaktePhotos = new ArrayList<>();
        if (vkontakteAlbum.getPhotos() != null) {
            for (VkontaktePhoto vkontaktePhoto : vkontakteAlbum.getPhotos()) {
                Photo photo = toPhoto(vkontaktePhoto);
                if (photo != null) {
                    vkontaktePhotos.add(photo);
                }
            }
        }
        album.setPhotos(vkontaktePhotos);
        // The count comes from the converted list, so photos dropped by toPhoto are not counted.
        // An album whose photo list is null gets a count of zero.
        album.setPhotosCount(album.getPhotos().size());
        return album;
    }

    @Override
    public void unsubscribe() {
        for (Subscription subscription : mSubscriptions) {
            subscription.unsubscribe();
        }
    }

    @Override
    public String getVendor() {
        return "vkontakte";
    }

    /**
     * If VK already reports a login, this continues at once even when the Activity has been
     * collected. Without a login and with no Activity left, it returns without calling any method
     * of the callback, so the pending request never completes.
     */
    private void ensureInitialized(final EndpointReadyCallback callback) {
        Activity activity = activityRef.get();
        if (VkSignInHandler.isLoggedIn()) {
            LogHelper.i(LOG_TAG, "Already initialized");
            callback.onReady();
            return;
        }
        if (activity == null) {
            LogHelper.w(LOG_TAG, "Activity has already been GC'ed");
            return;
        }
        // Each call that needs a sign-in replaces the stored handler, so onActivityResult forwards
        // only to the most recent one.
        signInHandler = new VkSignInHandler(
                activity,
                (token, userId, userName) -> {
                    callback.onReady();
                    return null;
                },
                () -> {
                    callback.onError();
                    return null;
                }
        );
        signInHandler.registerApiClient(activity);
    }

    private VkontakteSocialEndpointException createInitException() {
        return new VkontakteSocialEndpointException("Failed to initialize Vkontakte !");
    }

    @Override
    public void loadSocialAlbumsWithPhotos(final LoadAlbumsCallback callback) {
        albumsWithPhotos(new OnPostExecuteCallback<List<VkontakteAlbumWithPhotos>>() {
            @Override
            public void onFinish(List<VkontakteAlbumWithPhotos> result) {
                List<Album> albums = new ArrayList<>();
                for (VkontakteAlbumWithPhotos album : result) {
                    Album mambaAlbum = toAlbum(album);
                    albums.add(mambaAlbum);
                }
                callback.onAlbumsLoaded(albums);
            }

            @Override
            public void onError(Throwable throwable) {
                LogHelper.writeFailedToLoadSocialPhotosError(LOG_TAG, "Vkontakte");
                callback.onLoadingFail();
            }
        });
    }
}
