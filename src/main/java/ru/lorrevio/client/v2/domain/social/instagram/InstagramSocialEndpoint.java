/*
 * Connects the app's social photo import to Instagram. Each load first authorizes a session
 * through an access helper that is created on first use, then runs a background use case that
 * returns albums, and converts the result for the caller. Authorization results are mapped onto
 * the endpoint ready callback, and the photo request starts only on success. A failed or
 * interrupted authorization reaches the caller as an InstagramEndpointException. Converters turn
 * Instagram photos into SocialPostPhoto or Photo objects, keeping only photos whose
 * standard-resolution image passes the inherited isPhotoSuitable check. Started use cases go into
 * the shared subscription list so that unsubscribe can cancel them.
 */
package ru.lorrevio.client.v2.domain.social.instagram;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.api.v4.Album;
import ru.lorrevio.client.model.api.v4.Photo;
import ru.lorrevio.client.model.photo.SocialPostPhoto;
import ru.lorrevio.client.ui.fragment.photo.strategy.LoadAlbumsCallback;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.domain.executor.Subscription;
import ru.lorrevio.client.v2.domain.executor.UseCase;
import ru.lorrevio.client.v2.domain.social.Endpoint;
import ru.lorrevio.client.v2.domain.social.SocialEndpoint;
import ru.lorrevio.client.v2.domain.social.instagram.interactor.IngGetPhotosUseCase;
import ru.lorrevio.client.v2.domain.social.instagram.model.album.InstagramAlbumWithPhotos;
import ru.lorrevio.client.v2.domain.social.instagram.model.media.InstagramImageSource;
import ru.lorrevio.client.v2.domain.social.instagram.model.photo.InstagramPhoto;
import ru.lorrevio.client.v2.domain.social.instagram.session.InstagramAccessHelper;
import ru.lorrevio.client.v2.domain.social.instagram.session.InstagramAuthListener;
import ru.lorrevio.client.v2.domain.social.instagram.session.InstagramUser;

public class InstagramSocialEndpoint extends SocialEndpoint {

    /**
     * Weak so the endpoint does not keep the activity alive; authorizeSession checks it for null
     * before using it.
     */
    public final WeakReference<FragmentActivity> activityRef;
    public final String clientId;
    public final String authorizeUrl;

    /**
     * Created on the first authorizeSession call and reused afterwards, so its session is reset
     * only at creation.
     */
    public InstagramAccessHelper accessHelper;

    public InstagramSocialEndpoint(FragmentActivity activity) {
        activityRef = new WeakReference<>(activity);

        // Read once here; the same client id is passed to the access helper and built into the
        // authorize URL.
        clientId = activity.getResources().getString(R.string.instagram_client_id);
        authorizeUrl = "https://" + clientId + ".social-auth.example/authorize";
    }

    /**
     * Both a failed and an interrupted authorization are reported to the photos caller with this
     * exception.
     */
    public final InstagramEndpointException createAuthException() {
        return new InstagramEndpointException("Failed to authorize in Instagram !");
    }

    @Override
    public String getVendor() {
        return "instagram";
    }

    /**
     * Photos without a usable image link are dropped, so the result can be shorter than the input;
     * an empty input gives an empty list.
     */
    public static List<SocialPostPhoto> convertIngPhotos(List<InstagramPhoto> photos) {
        List<SocialPostPhoto> ingPhotos = new ArrayList<>();

        for (InstagramPhoto srcPhoto : photos) {
            String imageLink = findAppropriateIngPhoto(srcPhoto);
            if (TextUtils.isEmpty(imageLink)) {
                continue;
            }

            SocialPostPhoto ingPhoto = new SocialPostPhoto();
            ingPhoto.id = srcPhoto.getId();
            ingPhoto.link = imageLink;

            ingPhotos.add(ingPhoto);
        }

        return ingPhotos;
    }

    /**
     * Only the standard resolution is considered; null comes back when it is missing or when its
     * width and height fail isPhotoSuitable.
     */
    public static String findAppropriateIngPhoto(InstagramPhoto source) {
        final InstagramImageSource.Resolution photoResolution = source.getImages().getStandardResolution();

        if (photoResolution != null) {
            if (isPhotoSuitable(photoResolution.getWidth(), photoResolution.getHeight())) {
                return photoResolution.getUrl();
            }
        }

        return null;
    }

    /**
     * The album id is narrowed to int. photosCount counts every source photo, including ones
     * convertToPhoto drops, so it can be larger than the final photos list.
     */
    public final Album convertToAlbum(InstagramAlbumWithPhotos instagramAlbum) {
        Album album = new Album();
        album.id = Long.valueOf(instagramAlbum.getId()).intValue();
        album.name = instagramAlbum.getName();
        album.photosCount = instagramAlbum.getPhotos().size();
        album.photos = new ArrayList<>(album.photosCount);

        for (InstagramPhoto instagramPhoto : instagramAlbum.getPhotos()) {
            Photo convertedPhoto = convertToPhoto(instagramPhoto);
            if (convertedPhoto != null) {
                album.photos.add(convertedPhoto);
            }
        }

        return album;
    }

    /**
     * Returns null when no suitable image link exists. For an id such as 123_456 the photo id is
     * 123, and Long.parseLong throws NumberFormatException if that part is not a number.
     */
    @Nullable
    public final Photo convertToPhoto(InstagramPhoto source) {
        String appropriateIngPhoto = findAppropriateIngPhoto(source);

        // Covers both a null and an empty link from findAppropriateIngPhoto.
        if (TextUtils.isEmpty(appropriateIngPhoto)) {
            return null;
        }

        // The photo id is the numeric part before the first underscore
        long mambaPhotoId = Long.parseLong(source.getId().split("_")[0]);

        return makePhoto(mambaPhotoId, appropriateIngPhoto, null);
    }

    /**
     * Each call builds a new listener that forwards error, stop and success to readyCallback's
     * onError, onInterrupt and onReady.
     */
    public final void authorizeSession(final Endpoint.EndpointReadyCallback readyCallback) {
        if (accessHelper == null) {
            accessHelper = new InstagramAccessHelper(clientId, authorizeUrl);
            accessHelper.resetSession();
        }

        InstagramAuthListener authListener = new InstagramAuthListener() {
            @Override
            public void onError(String reason) {
                readyCallback.onError();
            }

            @Override
            public void onStopAuth() {
                readyCallback.onInterrupt();
            }

            @Override
            public void onSuccess(InstagramUser user) {
                readyCallback.onReady();
            }
        };

        // If the activity has been collected, nothing is authorized and readyCallback is never
        // called.
        final FragmentActivity activity = activityRef.get();
        if (activity != null) {
            accessHelper.authorize(activity, authListener);
        } else {
            LogHelper.w(TAG, "Activity has already been GC'ed");
        }
    }

    /**
     * Asks for up to 10000 media items in one request; the subscription is stored so that
     * unsubscribe can cancel it later.
     */
    public void executePhotosUseCase(UseCase.OnPostExecuteCallback<List<InstagramAlbumWithPhotos>> callback) {
        final IngGetPhotosUseCase.Parameters parameters = new IngGetPhotosUseCase.Parameters.Builder()
                .setCount(10000)
                .build();

        IngGetPhotosUseCase useCase = new IngGetPhotosUseCase(mThreadExecutor, mPostExecuteScheduler);
        useCase.setPostExecuteCallback(callback);
        useCase.setParameters(parameters);

        mSubscriptions.add(useCase.execute());
    }

    /**
     * The use case runs only after authorization succeeds; the callback gets either the use case
     * result or an auth exception.
     */
    public void photos(final UseCase.OnPostExecuteCallback<List<InstagramAlbumWithPhotos>> callback) {
        LogHelper.d(TAG, "photos");
        authorizeSession(new Endpoint.EndpointReadyCallback() {
            @Override
            public void onError() {
                callback.onError(createAuthException());
            }

            @Override
            public void onInterrupt() {
                callback.onError(createAuthException());
            }

            @Override
            public void onReady() {
                executePhotosUseCase(callback);
            }
        });
    }

    @Override
    public void loadSocialAlbumsWithPhotos(final LoadAlbumsCallback callback) {
        // Each Instagram album becomes one Album; on any failure the caller gets onLoadingFail and
        // no albums.
        photos(new UseCase.OnPostExecuteCallback<List<InstagramAlbumWithPhotos>>() {
            @Override
            public void onFinish(List<InstagramAlbumWithPhotos> result) {
                List<Album> albums = new ArrayList<>();
                for (InstagramAlbumWithPhotos instagramAlbum : result) {
                    albums.add(convertToAlbum(instagramAlbum));
                }

                callback.onAlbumsLoaded(albums);
            }

            @Override
            public void onError(Throwable e) {
                LogHelper.writeFailedToLoadSocialPhotosError(TAG, "Instagram");

                callback.onLoadingFail();
            }
        });
    }

    @Override
    public void fetchPhotos(final long albumId) {
        LogHelper.d(TAG, "fetchInstagramPhotos");
        photos(new UseCase.OnPostExecuteCallback<List<InstagramAlbumWithPhotos>>() {
            @Override
            public void onFinish(List<InstagramAlbumWithPhotos> result) {
                // Only the first album's photos are uploaded, after convertIngPhotos has dropped
                // the unusable ones.
                uploadSocialPhotosToAlbum(convertIngPhotos(result.get(0).getPhotos()), albumId);
            }

            @Override
            public void onError(Throwable e) {
                // Errors are only logged here; no caller is notified.
                LogHelper.writeSocialError(TAG, "Instagram", e);
            }
        });
    }

    @Override
    public void fetchAllPhotos(final long albumId) {
        LogHelper.d(TAG, "fetchAllInstagramPhotos");
        // Behaves exactly like fetchPhotos, since that request already asks for up to 10000 items.
        fetchPhotos(albumId);
    }

    @Override
    public void unsubscribe() {
        // Cancels every subscription started by executePhotosUseCase; the list itself is not
        // cleared.
        for (Subscription subscription : mSubscriptions) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Only logs; nothing is passed on to the access helper.
        LogHelper.i(TAG, "onActivityResult");
    }
}
