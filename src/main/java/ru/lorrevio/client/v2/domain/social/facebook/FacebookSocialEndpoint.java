/*
 * Loads a user's Facebook albums and photos and copies the chosen photos into a destination album
 * on the app side. Each public loader (albums, albumsWithPhotos, allPhotos, photos) first runs
 * initializeEndpoint, which either reports ready at once when a Facebook session exists or starts
 * a sign-in whose success or cancel lambda resumes the request. Once ready, the matching request
 * method builds a Facebook use case on the shared executor and scheduler and keeps its
 * Subscription in mSubscriptions so unsubscribe can cancel it. The host activity must forward
 * onActivityResult so a pending sign-in can complete.
 */
package ru.lorrevio.client.v2.domain.social.facebook;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import ru.lorrevio.client.model.api.v4.Album;
import ru.lorrevio.client.model.api.v4.Photo;
import ru.lorrevio.client.model.photo.SocialPostPhoto;
import ru.lorrevio.client.ui.fragment.photo.strategy.LoadAlbumsCallback;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.domain.executor.Subscription;
import ru.lorrevio.client.v2.domain.executor.ThreadExecutor;
import ru.lorrevio.client.v2.domain.executor.UseCase;
import ru.lorrevio.client.v2.domain.social.Endpoint;
import ru.lorrevio.client.v2.domain.social.SocialEndpoint;
import ru.lorrevio.client.v2.domain.social.facebook.interactor.FbGetAlbumsUseCase;
import ru.lorrevio.client.v2.domain.social.facebook.interactor.FbGetAlbumsWithPhotosUseCase;
import ru.lorrevio.client.v2.domain.social.facebook.interactor.FbGetAllPhotosUseCase;
import ru.lorrevio.client.v2.domain.social.facebook.interactor.FbGetPhotosUseCase;
import ru.lorrevio.client.v2.domain.social.facebook.model.album.FacebookAlbum;
import ru.lorrevio.client.v2.domain.social.facebook.model.album.FacebookAlbumWithPhotos;
import ru.lorrevio.client.v2.domain.social.facebook.model.photo.FacebookPhoto;
import ru.lorrevio.client.v2.domain.social.facebook.model.photo.FacebookPhotoSource;
import ru.lorrevio.client.v2.network.api.retrofit.request.v5.LoginOauthRequest;
import ru.lorrevio.client.v2.view.authorize.handlers.FacebookSignInHandler;

public class FacebookSocialEndpoint extends SocialEndpoint {

    /**
     * Held weakly so the endpoint does not keep a finished activity alive; initializeEndpoint
     * stops quietly once it has been collected.
     */
    public final WeakReference<Activity> activityRef;
    /**
     * Replaced by a new handler on each initializeEndpoint call made without an existing session;
     * stays null until the first such call, so onActivityResult ignores results before then.
     */
    public FacebookSignInHandler signInHandler;

    public FacebookSocialEndpoint(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public String getVendor() {
        return "facebook";
    }

    @Override
    public void loadSocialAlbumsWithPhotos(final LoadAlbumsCallback callback) {
        // Errors from initialization and from the use case both arrive in onError here, so the
        // caller only ever sees onAlbumsLoaded or onLoadingFail.
        albumsWithPhotos(new UseCase.OnPostExecuteCallback<List<FacebookAlbumWithPhotos>>() {
            @Override
            public void onFinish(final List<FacebookAlbumWithPhotos> result) {
                final List<Album> albumsWithPhotos = new ArrayList<>();
                for (FacebookAlbumWithPhotos album : result) {
                    // Order of albums is kept; albums whose photos have no usable URL still
                    // appear, with fewer entries in photos.
                    albumsWithPhotos.add(convertAlbum(album));
                }
                callback.onAlbumsLoaded(albumsWithPhotos);
            }

            @Override
            public void onError(Throwable e) {
                LogHelper.writeFailedToLoadSocialPhotosError(TAG,
                        "Facebook");
                callback.onLoadingFail();
            }
        });
    }

    public void requestAlbums(UseCase.OnPostExecuteCallback<List<FacebookAlbum>> callback) {
        // The callback is set before execute so the result has somewhere to go, and the
        // Subscription is stored so unsubscribe can cancel the request.
        final UseCase<List<FacebookAlbum>> getAlbumUseCase = new FbGetAlbumsUseCase(mThreadExecutor, mPostExecuteScheduler);
        getAlbumUseCase.setPostExecuteCallback(callback);
        mSubscriptions.add(getAlbumUseCase.execute());
    }

    public void requestAllPhotos(UseCase.OnPostExecuteCallback<List<FacebookPhoto>> callback) {
        final UseCase<List<FacebookPhoto>> getAlbumUseCase = new FbGetAllPhotosUseCase(mThreadExecutor, mPostExecuteScheduler);
        getAlbumUseCase.setPostExecuteCallback(callback);
        mSubscriptions.add(getAlbumUseCase.execute());
    }

    public void requestPhotos(String albumId, UseCase.OnPostExecuteCallback<List<FacebookPhoto>> callback) {
        final UseCase<List<FacebookPhoto>> getPhotosUseCase = new FbGetPhotosUseCase(albumId, mThreadExecutor, mPostExecuteScheduler);
        getPhotosUseCase.setPostExecuteCallback(callback);
        mSubscriptions.add(getPhotosUseCase.execute());
    }

    public void requestAlbumsWithPhotos(UseCase.OnPostExecuteCallback<List<FacebookAlbumWithPhotos>> callback) {
        final UseCase<List<FacebookAlbumWithPhotos>> getAlbumsWithPhotoUseCase = new FbGetAlbumsWithPhotosUseCase(mThreadExecutor, mPostExecuteScheduler);
        getAlbumsWithPhotoUseCase.setPostExecuteCallback(callback);
        mSubscriptions.add(getAlbumsWithPhotoUseCase.execute());
    }

    public final void initializeEndpoint(Endpoint.EndpointReadyCallback callback) {
        // If the activity is gone, neither onReady nor onError is called, so the caller's callback
        // never fires for this request.
        final Activity activity = activityRef.get();
        if (activity == null) {
            LogHelper.w(TAG, "Activity has already been GC'ed");
            return;
        }
        if (FacebookSignInHandler.isLoggedIn()) {
            LogHelper.i(TAG, "Already initialized");
            callback.onReady();
        } else {
            // Success and cancel both resolve the same callback, so exactly one of onReady or
            // onError follows a finished sign-in; the token, user id and email are not used
            // further.
            signInHandler = new FacebookSignInHandler(activity, (token, userId, email) -> onSignInSuccess(callback, token, userId, email),
                    () -> onSignInCancel(callback));
            // Sign-in finishes only after the activity result reaches signInHandler through
            // onActivityResult.
            signInHandler.registerApiClient(activity);
        }
    }

    public void albums(UseCase.OnPostExecuteCallback<List<FacebookAlbum>> callback) {
        LogHelper.d(TAG, "albums");
        initializeEndpoint(new Endpoint.EndpointReadyCallback() {
            @Override
            public void onReady() {
                requestAlbums(callback);
            }

            @Override
            public void onError() {
                // Initialization failures carry no cause, so the caller gets a fresh generic
                // exception from createInitException instead.
                callback.onError(createInitException());
            }

            @Override
            public void onInterrupt() {
                // Interruption is treated the same as a failed initialization.
                callback.onError(createInitException());
            }
        });
    }

    public void albumsWithPhotos(UseCase.OnPostExecuteCallback<List<FacebookAlbumWithPhotos>> callback) {
        LogHelper.d(TAG, "albumsWithPhotos");
        initializeEndpoint(new Endpoint.EndpointReadyCallback() {
            @Override
            public void onReady() {
                requestAlbumsWithPhotos(callback);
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

    public void allPhotos(UseCase.OnPostExecuteCallback<List<FacebookPhoto>> callback) {
        LogHelper.d(TAG, "allPhotos");
        initializeEndpoint(new Endpoint.EndpointReadyCallback() {
            @Override
            public void onReady() {
                requestAllPhotos(callback);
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

    public final FacebookSocialEndpointException createInitException() {
        // A new instance is built on each call, so callers can throw or store it independently.
        return new FacebookSocialEndpointException("Failed to initialize Facebook !");
    }

    public void photos(final String albumId, final UseCase.OnPostExecuteCallback<List<FacebookPhoto>> callback) {
        LogHelper.d(TAG, "photos");
        initializeEndpoint(new Endpoint.EndpointReadyCallback() {
            @Override
            public void onReady() {
                requestPhotos(albumId, callback);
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

    @Override
    public void fetchAllPhotos(final long albumId) {
        LogHelper.d(TAG, "fetchAllFacebookPhotos");
        albums(new UseCase.OnPostExecuteCallback<List<FacebookAlbum>>() {
            @Override
            public void onFinish(List<FacebookAlbum> result) {
                // Every album the account returns becomes a source, and all of them upload into
                // the same destination album.
                final List<String> albumIds = extractAlbumIds(result);
                loadAlbumsPhotosAsync(albumIds, albumId);
            }

            @Override
            public void onError(Throwable e) {
                // Failures are only logged; no caller is notified.
                LogHelper.writeSocialError(TAG, "Facebook", e);
            }
        });
    }

    @Override
    public void fetchPhotos(final long albumId) {
        LogHelper.d(TAG, "fetchFacebookPhotos");
        albums(new UseCase.OnPostExecuteCallback<List<FacebookAlbum>>() {
            @Override
            public void onFinish(List<FacebookAlbum> result) {
                String profileFacebookAlbumId = null;
                for (FacebookAlbum album : result) {
                    LogHelper.d(TAG, album.toString());
                    // The first album whose type equals "profile" in any letter case is used;
                    // later profile albums are ignored.
                    if (!TextUtils.isEmpty(album.getType()) && album.getType().equalsIgnoreCase("profile")) {
                        profileFacebookAlbumId = album.getId();
                        break;
                    }
                }
                // If no profile album exists, nothing is loaded and nothing is logged beyond the
                // album dump above.
                if (!TextUtils.isEmpty(profileFacebookAlbumId)) {
                    loadAlbumPhotos(profileFacebookAlbumId, albumId);
                }
            }

            @Override
            public void onError(Throwable e) {
                LogHelper.writeSocialError(TAG, "Facebook", e);
            }
        });
    }

    public final List<String> extractAlbumIds(@NonNull List<FacebookAlbum> albums) {
        // Ids keep album order and may include null or empty ids, which loadAlbumPhotos later
        // skips.
        final List<String> albumIds = new ArrayList<>(albums.size());
        for (FacebookAlbum album : albums) {
            albumIds.add(album.getId());
        }
        return albumIds;
    }

    public final void loadAlbumsPhotosAsync(List<String> albumIds, final long albumId) {
        // A fresh executor is created per call and each album is submitted as its own task, so
        // albums load independently; each task goes through photos and therefore through
        // initializeEndpoint again.
        final ThreadExecutor threadExecutor = new ThreadExecutor();
        for (String id : albumIds) {
            // Copied into a final local so the anonymous Runnable can capture it.
            final String finalId = id;
            threadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    loadAlbumPhotos(finalId, albumId);
                }
            });
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LogHelper.i(TAG, "onActivityResult");
        if (signInHandler != null) {
            // Results are passed on whatever the request code, so the handler must pick out its
            // own.
            signInHandler.onResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void unsubscribe() {
        // Cancels every request this endpoint started.
        for (Subscription subscription : mSubscriptions) {
            subscription.unsubscribe();
        }
    }

    private Unit onSignInSuccess(final Endpoint.EndpointReadyCallback callback,
                                 final LoginOauthRequest.AccessToken accessToken,
                                 final String userId, final String email) {
        LogHelper.i(TAG, "Initialized");
        callback.onReady();
        // The handler's callbacks expect a Unit result, and null is returned to satisfy that type.
        return null;
    }

    private Unit onSignInCancel(
            final Endpoint.EndpointReadyCallback callback) {
        LogHelper.e(TAG, "onCancel");
        // A cancelled sign-in is reported as an error, which the public loaders turn into
        // createInitException.
        callback.onError();
        return null;
    }

    public final void loadAlbumPhotos(final String facebookAlbumId, final long mambaAlbumId) {
        LogHelper.d(TAG, "loadFacebookPhotos(" + facebookAlbumId + ", " + mambaAlbumId + ")");
        // Empty or null ids come from albums without an id and are skipped before any network
        // call.
        if (TextUtils.isEmpty(facebookAlbumId)) {
            LogHelper.w(TAG, "Facebook fbAlbumId is not valid: " + facebookAlbumId);
            return;
        }
        // -2 marks an unresolved destination album
        if (mambaAlbumId == -2) {
            LogHelper.w(TAG, "Destination Mamba albumId is not valid");
            return;
        }
        photos(facebookAlbumId, new UseCase.OnPostExecuteCallback<List<FacebookPhoto>>() {
            @Override
            public void onFinish(List<FacebookPhoto> result) {
                // Photos without a usable URL are dropped by toSocialPostPhotos before upload, so
                // the uploaded count can be lower than the fetched count.
                uploadSocialPhotosToAlbum(toSocialPostPhotos(result), mambaAlbumId);
            }

            @Override
            public void onError(Throwable e) {
                LogHelper.writeSocialError(TAG, "Facebook", e);
            }
        });
    }

    public final Album convertAlbum(final FacebookAlbumWithPhotos albumWithPhotos) {
        final Album album = new Album();
        // The string id is parsed as a long, throwing NumberFormatException if it is not numeric,
        // and then narrowed to int.
        album.id = (int) Long.valueOf(albumWithPhotos.getId()).longValue();
        album.name = albumWithPhotos.getName();
        // Counts every Facebook photo, including ones convertPhoto later drops, so photosCount can
        // exceed photos.size().
        album.photosCount = albumWithPhotos.getPhotos().size();
        album.photos = new ArrayList<>(album.photosCount);
        for (FacebookPhoto facebookPhoto : albumWithPhotos.getPhotos()) {
            final Photo photo = convertPhoto(facebookPhoto);
            if (photo != null) {
                album.photos.add(photo);
            }
        }
        return album;
    }

    @Nullable
    public final Photo convertPhoto(FacebookPhoto facebookPhoto) {
        final String suitableUrl = pickPhotoUrl(facebookPhoto);
        if (TextUtils.isEmpty(suitableUrl)) {
            return null;
        }
        // The id must be numeric for Long.parseLong; the URL is the one pickPhotoUrl chose.
        return makePhoto(Long.parseLong(facebookPhoto.getId()), suitableUrl, null);
    }

    public final String pickPhotoUrl(FacebookPhoto facebookPhoto) {
        // The photo's own width is the starting bar, so a variant replaces the default source only
        // if it is suitable and strictly wider. Example: photo width 720 with variants 480, 960
        // and 1280, where the last two are suitable; 960 beats 720, then 1280 beats 960, so the
        // 1280 URL wins.
        int maxHeight = facebookPhoto.getWidth();
        String suitableUrl = facebookPhoto.getSource();
        // With no variant list, the photo's own source URL is returned unchanged.
        if (facebookPhoto.getImages() != null) {
            for (FacebookPhotoSource source : facebookPhoto.getImages()) {
                // Strict comparison means a suitable variant equal in width to the current best
                // does not replace it, so the earlier URL is kept.
                if (isPhotoSuitable(source.getWidth(), source.getHeight()) && maxHeight < source.getWidth()) {
                    maxHeight = source.getWidth();
                    suitableUrl = source.getUrl();
                }
            }
        }
        return suitableUrl;
    }

    public final List<SocialPostPhoto> toSocialPostPhotos(List<FacebookPhoto> facebookPhotos) {
        // Only photos with a non-empty chosen URL become entries, and they keep input order; the
        // id stays a string here, unlike convertPhoto.
        List<SocialPostPhoto> socialPostPhotos = new ArrayList<>();
        for (FacebookPhoto facebookPhoto : facebookPhotos) {
            final String suitableUrl = pickPhotoUrl(facebookPhoto);
            if (TextUtils.isEmpty(suitableUrl)) {
                continue;
            }
            final SocialPostPhoto photo = new SocialPostPhoto();
            photo.id = facebookPhoto.getId();
            photo.link = suitableUrl;
            socialPostPhotos.add(photo);
        }
        return socialPostPhotos;
    }

}
