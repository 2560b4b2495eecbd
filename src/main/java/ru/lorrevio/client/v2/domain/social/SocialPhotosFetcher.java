/*
 * Routes social photo fetching to the endpoint whose vendor matches a given name. Without an album
 * id, it loads the current user's albums, picks the default one and asks the endpoint for photos
 * into it with fetchPhotos. With an explicit album id, it calls fetchAllPhotos on the matching
 * endpoint instead. Activity results are forwarded to every endpoint, and failures at each step
 * are logged rather than reported back.
 */
package ru.lorrevio.client.v2.domain.social;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.model.api.IAlbum;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.SettingsManager;
import ru.lorrevio.client.v2.network.ApiResponseCallback;
import ru.lorrevio.client.v2.network.MambaNetworkManager;
import ru.lorrevio.client.v2.network.api.data.IAlbums;
import ru.lorrevio.client.v2.network.api.error.ApiError;

public class SocialPhotosFetcher {

    public static final String TAG = SocialPhotosFetcher.class.getSimpleName();

    @NonNull
    public final List<SocialEndpoint> endpoints;

    public SocialPhotosFetcher(FragmentActivity activity) {
        // The endpoint list is built once per fetcher from the given activity and never changes
        // afterwards.
        endpoints = SocialEndpointProvider.Companion.provideSocialEndpoints(activity);
    }

    @Nullable
    public final SocialEndpoint getEndpointByVendor(@SocialUtils.Vendor String vendor) {
        // Matching ignores case and the first match wins, so "VKontakte" finds the "vkontakte"
        // endpoint; when no endpoint matches, the method returns null.
        for (SocialEndpoint endpoint : endpoints) {
            if (endpoint.getVendor().equalsIgnoreCase(vendor)) {
                return endpoint;
            }
        }

        return null;
    }

    public final void loadMainAlbumPhotos(@SocialUtils.Vendor final String vendor) {
        LogHelper.d(TAG, "getMainAlbumAndLoadSocialPhotosInto");

        SettingsManager settings = MambaApplication.getSettings();
        // Requests the albums of the user id stored in settings; the request is only sent by the
        // execute() call at the end.
        MambaNetworkManager.getInstance().getAlbums(
                settings.getUserID(),
                false,
                10000,
                new ApiResponseCallback<IAlbums>() {
                    @Override
                    public void onApiResponse(final IAlbums response) {
                        List<IAlbum> items = response.getAlbums();

                        // A null or empty album list stops the flow without fetching anything.
                        if (items != null && !items.isEmpty()) {
                            // -2 marks that no default album was found
                            long mainAlbumId = -2L;
                            for (IAlbum album : items) {
                                // If several albums are marked default, the first one in list
                                // order is used.
                                if (album.isDefault()) {
                                    mainAlbumId = album.getId();
                                    break;
                                }
                            }
                            if (mainAlbumId == -2L) {
                                LogHelper.w(TAG, "No default album detected. Stop fetching.");
                                return;
                            }
                            // The main-album path uses fetchPhotos, while an explicit album id
                            // goes through fetchAllPhotos.
                            loadSocialPhotos(mainAlbumId, vendor);
                        } else {
                            LogHelper.w(TAG, "Failed to load user albums. Stop fetching.");
                        }
                    }

                    @Override
                    public void onError(final ApiError error) {
                        LogHelper.e(TAG, "Failed to load user albums, network error: " + error.getErrorCode());
                    }
                }).execute();
    }

    // Loads photos from the social network of the given vendor:
    public final void loadSocialPhotos(final long albumId, @SocialUtils.Vendor final String vendor) {
        LogHelper.d(TAG, "loadSocialPhotos(" + albumId + ", " + vendor);
        SocialEndpoint plugin = getEndpointByVendor(vendor);
        if (plugin != null) {
            // A vendor with no endpoint falls through to the warning below instead of throwing.
            plugin.fetchPhotos(albumId);
        } else {
            LogHelper.w(TAG, "Social network wasn't specified !");
        }
    }

    // Loads all photos from the social network of the given vendor:
    public final void loadAllSocialPhotos(final long albumId, @SocialUtils.Vendor final String vendor) {
        LogHelper.d(TAG, "loadAllSocialPhotos(" + albumId + ", " + vendor);
        SocialEndpoint plugin = getEndpointByVendor(vendor);
        if (plugin != null) {
            plugin.fetchAllPhotos(albumId);
        } else {
            LogHelper.w(TAG, "Social network wasn't specified !");
        }
    }

    public void onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data) {
        LogHelper.i(TAG, "onActivityResult");
        // Every endpoint receives every result regardless of request code, so each endpoint must
        // ignore codes it did not start.
        for (SocialEndpoint endpoint : endpoints) {
            endpoint.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    //============ STREAMING PHOTOS FROM SOCIAL NETWORK TO API: =============//

    // Starts fetching photos from the last used social network
    public void startFetchSocialPhotos() {
        // Uses the last social network saved in settings as the vendor.
        startFetchSocialPhotos(MambaApplication.getSettings().getLastSocialNetwork());
    }

    // Finds the user's default album and fetches photos from the social network into it
    public void startFetchSocialPhotos(@SocialUtils.Vendor final String networkSource) {
        LogHelper.d(TAG,
                "startFetchSocialPhotos(" + networkSource + ")");

        // Runs asynchronously: the album lookup finishes in a network callback after this method
        // returns.
        loadMainAlbumPhotos(networkSource);
    }

    /**
     * Starts fetching all photos from social network into the given album.
     *
     * @param albumId       the album id to put photos from social network in
     * @param networkSource the vendor name of social network
     */
    public void startFetchSocialPhotos(final long albumId, @SocialUtils.Vendor final String networkSource) {
        LogHelper.d(TAG,
                "startFetchSocialPhotos("
                        + albumId + ", " + networkSource + ")");

        loadAllSocialPhotos(albumId, networkSource);
    }
}
