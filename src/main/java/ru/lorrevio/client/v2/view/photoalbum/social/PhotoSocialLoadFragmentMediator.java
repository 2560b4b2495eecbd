/*
 * Drives the social photo import screen, keeping everything that must outlive recreation in a
 * Memento: vendor, target album id, chat flag, loaded albums, selected photos and screen state.
 * The Memento is written by saveToBundle and read back by fromBundle. initData calls loadData,
 * which fetches the social endpoints and re-renders albums that are already cached. Otherwise it
 * sets the loading state; if no album id was given it first finds the user's default album through
 * PhotoAlbumController, then asks the endpoint matching the vendor for albums. changeState stores
 * every state and shows it through showResult only while the view is running. uploadSelectedPhotos
 * sends the selection and closes the activity with a result code.
 */
package ru.lorrevio.client.v2.view.photoalbum.social;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.model.api.IAlbum;
import ru.lorrevio.client.model.api.IPhoto;
import ru.lorrevio.client.model.api.v4.Album;
import ru.lorrevio.client.ui.fragment.photo.strategy.LoadAlbumsCallback;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.SocialPhotoUtils;
import ru.lorrevio.client.v2.controlles.ControllersProvider;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.controlles.photoalbum.PhotoAlbumController;
import ru.lorrevio.client.v2.domain.social.SocialEndpoint;
import ru.lorrevio.client.v2.domain.social.SocialEndpointProvider;
import ru.lorrevio.client.v2.view.mediators.FragmentMediator;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;

public class PhotoSocialLoadFragmentMediator extends FragmentMediator<PhotoSocialLoadFragment> implements ViewMediator.Representer {

    protected final static String TAG = PhotoSocialLoadFragmentMediator.class.getSimpleName();

    /**
     * Built from the constructor arguments, then replaced in onMediatorCreate when saved state
     * exists.
     */
    protected Memento mMemento;

    private PhotoAlbumController mAlbumController;
    
    /**
     * Filled by loadData; until then findEndpoint returns null and no social request is made.
     */
    private List<SocialEndpoint> mEndpoints;

    /**
     * The Memento constructor presets the album id to -2; the launch value passed here overwrites
     * it, and may itself be -2.
     */
    public PhotoSocialLoadFragmentMediator(String socialType, long albumId, boolean isFromChat) {
        mMemento = new Memento();
        Memento.setVendor(mMemento, socialType);
        Memento.setAlbumId(mMemento, albumId);
        Memento.setFromChat(mMemento, isFromChat);
    }

    private void loadSocialAlbums() {
        requestAlbumsWithPhotos(new LoadAlbumsCallback() {

            @Override
            public void onAlbumsLoaded(List<Album> albums) {
                // A null list, an empty list or all-empty albums lead to the empty state. For
                // example, photo counts 0 and 0 give the empty state, while counts 0 and 3 render
                // both albums.
                if (albums == null || albums.isEmpty() || areAllAlbumsEmpty(albums)) {
                    LogHelper.d(TAG, "No albums loaded for current user");
                    changeState(Memento.STATE_DATA_EMPTY);
                    return;
                }

                // The cached list is refilled in place. This same list instance is the one
                // renderAlbums draws and the one saveToBundle stores.
                Memento.getAlbums(mMemento).clear();
                Memento.getAlbums(mMemento).addAll(albums);
                mView.renderAlbums(Memento.getAlbums(mMemento), Memento.getSelectedPhotos(mMemento));
                changeState(Memento.STATE_DATA_LOADED);
            }

            @Override
            public void onLoadingFail() {
                // A failed social load closes the screen instead of showing the error state.
                if (mView != null) {
                    mView.getActivity().finish();
                }
            }
        });
    }

    private boolean areAllAlbumsEmpty(List<Album> albums) {
        for( Album album : albums ) {
            if(album.getPhotosCount() > 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * If no endpoint matches the vendor, the callback never runs and the state stays at loading.
     */
    private void requestAlbumsWithPhotos(LoadAlbumsCallback callback) {
        SocialEndpoint socialEndpoint = findEndpoint(Memento.getVendor(mMemento));
        if (socialEndpoint != null) {
            socialEndpoint.loadSocialAlbumsWithPhotos(callback);
        }
    }

    @Nullable
    private SocialEndpoint findEndpoint(String socialType) {
        if (mEndpoints == null) {
            return null;
        }

        for (SocialEndpoint socialEndpoint : mEndpoints) {
            // The vendor match ignores case, so a vendor "Abc" matches an endpoint reporting
            // "abc"; the first match wins.
            if (socialEndpoint.getVendor().equalsIgnoreCase(socialType)) {
                return  socialEndpoint;
            }
        }
        return null;
    }

    /**
     * The selection is a plain list: remove drops the first element equal to the photo, and adding
     * the same photo twice keeps two entries.
     */
    public void selectPhoto(IPhoto photo, boolean isSelected) {
        if (isSelected) {
            Memento.getSelectedPhotos(mMemento).add(photo);
        } else {
            Memento.getSelectedPhotos(mMemento).remove(photo);
        }
    }

    /**
     * Both caches are emptied so that loadData skips its "already loaded" branch and requests
     * fresh data.
     */
    public void onRetry() {
        Memento.getAlbums(mMemento).clear();
        Memento.getSelectedPhotos(mMemento).clear();
        loadData();
    }

    public void uploadSelectedPhotos() {
        final FragmentActivity activity = mView.getActivity();
        // An empty selection returns RESULT_CANCELED to the caller instead of uploading nothing.
        if (Memento.getSelectedPhotos(mMemento).isEmpty()) {
            LogHelper.v(TAG, "No photos selected");
            activity.setResult(FragmentActivity.RESULT_CANCELED);
            activity.finish();
            return;
        }

        LogHelper.i(TAG, "Total photos to upload: " + Memento.getSelectedPhotos(mMemento).size());
        mView.showAddProgress();

        // The map is keyed by photo id as a string, so two selected entries with the same id
        // collapse into one, while the logged total still counts both.
        Map<String, String> photos = new HashMap<>();
        for (IPhoto photo : Memento.getSelectedPhotos(mMemento)) {
            photos.put(String.valueOf(photo.getId()), photo.getHugePhotoUrl());
        }

        SocialPhotoUtils.uploadPhotos(activity, Memento.getAlbumId(mMemento), photos, new SocialPhotoUtils.UploadCallback() {

            @Override
            public void onSuccess() {
                LogHelper.d(TAG, "All social photos were sent to server for uploading");
                activity.setResult(FragmentActivity.RESULT_OK);
                activity.finish();
            }

            @Override
            public void onFailure(int total, String error) {
                LogHelper.e(TAG, "Error while sending social photos to server");
                if (mView != null) {
                    mView.hideAddProgress();
                }
            }

        }, Memento.isFromChat(mMemento));
    }

    @Override
    public void onMediatorCreate() {
        // A restored bundle replaces the memento built from the launch arguments, bringing back
        // cached albums, the selection and the state.
        if (mSavedInstanceState != null) {
            mMemento = Memento.fromBundle(mSavedInstanceState);
        }
        mAlbumController = ControllersProvider.getInstance().getController(PhotoAlbumController.class);
    }

    @Override
    public void onMediatorStart() {

    }

    @Override
    public void onMediatorStop() {

    }

    /**
     * Unsubscribes from the album controller, with this mediator as the subscriber, and from every
     * endpoint fetched by the latest loadData.
     */
    @Override
    public void onMediatorDestroy() {
        if (mAlbumController != null) {
            mAlbumController.unsubscribe(this);
        }
        mAlbumController = null;

        if(mEndpoints != null) {
            for(SocialEndpoint endpoint : mEndpoints) {
                endpoint.unsubscribe();
            }
        }
    }

    @Override
    public void initData(ViewMediator.DataPresentAdapter presentAdapter) {
        // onDataInitComplete is called as soon as loadData returns, whether or not albums have
        // arrived yet.
        loadData();
        presentAdapter.onDataInitComplete();
    }

    /**
     * The state is always stored, but it is drawn only while the view is not stopped;
     * representInitData draws the stored state later.
     */
    private void changeState(int newState) {
        Memento.setState(mMemento, newState);
        LogHelper.v(getLogTag(), "Change state to: " + newState);
        if (!mViewStopped) {
            showResult();
        }
    }

    private void showResult() {
        LogHelper.v(getLogTag(), "Show results: " + Memento.getState(mMemento));
        if (mView == null) {
            return;
        }

        // A state value with no case here, such as 2, leaves the views unchanged.
        switch (Memento.getState(mMemento)) {
            case Memento.STATE_LOADING_DATA:
                LogHelper.v(getLogTag(), "Show loading state as result");
                mView.showLoading();
                break;
            case Memento.STATE_LOAD_ERROR:
                LogHelper.v(getLogTag(), "Show error state as result");
                mView.showError();
                break;
            case Memento.STATE_DATA_EMPTY:
                LogHelper.v(getLogTag(), "Show data empty state as result");
                mView.showEmpty();
                break;
            case Memento.STATE_DATA_LOADED:
                LogHelper.v(getLogTag(), "Show idle state as result");
                mView.showContent();
                break;
        }
    }

    private void loadData() {
        FragmentActivity activity = mView.getActivity();
        if (activity == null) {
            return;
        }

        // Endpoints are fetched again on every load, retries included, and replace the earlier
        // list.
        mEndpoints = SocialEndpointProvider.Companion.provideSocialEndpoints(activity);

        // Albums restored from a bundle are rendered straight away with the saved selection,
        // skipping any network request.
        if (Memento.getAlbums(mMemento) != null && !Memento.getAlbums(mMemento).isEmpty()) {
            LogHelper.v(TAG, "Data has already been loaded");
            mView.renderAlbums(Memento.getAlbums(mMemento),
                    Memento.getSelectedPhotos(mMemento));

            changeState(Memento.STATE_DATA_LOADED);
            return;
        }

        changeState(Memento.STATE_LOADING_DATA);
        // -2 means no target album was given, so the user's default album is looked up first
        if (Memento.getAlbumId(mMemento) == -2) {
            loadDefaultAlbum();
        } else {
            loadSocialAlbums();
        }
    }

    private void loadDefaultAlbum() {
        final int userId = MambaApplication.getSettings().getUserID();
        // The mediator is passed as the subscriber that onMediatorDestroy unsubscribes; the albums
        // arrive in the callback.
        mAlbumController.getAlbums(this, userId, 3, false, new Callbacks.DataListCallback<IAlbum>() {

            @Override
            public void onDataAvailable(List<IAlbum> data) {
                if (data == null || data.isEmpty()) {
                    LogHelper.e(TAG, "No albums loaded for current used with ID: " + userId);
                    changeState(Memento.STATE_LOAD_ERROR);
                    return;
                }

                // The first album flagged as default wins. For example, [id 5, id 9 default] gives
                // 9, and with no default in the list the fallback below picks 5.
                for (IAlbum album : data) {
                    if (album.isDefault()) {
                        Memento.setAlbumId(mMemento, album.getId());
                        break;
                    }
                }

                // The id is still -2 only when no default album was found, because this method
                // runs only when the id was -2 to begin with.
                if (Memento.getAlbumId(mMemento) == -2) {
                    LogHelper.w(TAG, "No default mamba-album was found. Fallback using the first one");
                    Memento.setAlbumId(mMemento, data.get(0).getId());
                }

                loadSocialAlbums();
            }

            @Override
            public void onError(ProcessErrorInfo errorInfo) {
                changeState(Memento.STATE_LOAD_ERROR);
            }
        });
    }

    @Override
    public void representInitData() {
        // Shows whatever state was stored last, including one set while the view was stopped.
        showResult();
    }

    @Override
    public void representInitError(int error) {

    }

    @Override
    public void onSaveViewState(Bundle outState) {
        super.onSaveViewState(outState);
        // The memento is written after the base class state, using the keys that fromBundle reads.
        mMemento.saveToBundle(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the endpoint matching the vendor, with the host activity passed along;
        // when none matches, the result is dropped.
        SocialEndpoint socialEndpoint = findEndpoint(Memento.getVendor(mMemento).toLowerCase());
        if (socialEndpoint != null) {
            socialEndpoint.onActivityResult(mView.getActivity(), requestCode, resultCode, data);
        }
    }


    @SuppressWarnings({"unchecked", "WeakerAccess"})
    public static class Memento {

        // These values are stored in state and chosen between in showResult; 0 is also the default
        // of a fresh Memento.
        public static final int STATE_LOAD_ERROR = -1;
        public static final int STATE_LOADING_DATA = 0;
        public static final int STATE_DATA_LOADED = 1;
        public static final int STATE_DATA_EMPTY = 3;

        int state;
        String vendor;
        ArrayList<IAlbum> albums;
        long albumId;
        boolean isFromChat;
        ArrayList<IPhoto> selectedPhotos;

        // albumId starts at -2, meaning no target album. Both lists start empty, so the getters
        // return non-null lists on a fresh instance.
        Memento() {
            albumId = -2;
            albums = new ArrayList<>();
            selectedPhotos = new ArrayList<>();
        }

        // Keys must match saveToBundle. A missing int or long comes back as 0, not as the -2
        // marker.
        static Memento fromBundle(Bundle savedInstanceState) {
            Memento memento = new Memento();
            memento.state = savedInstanceState.getInt("bundle_key_current_state");
            memento.vendor = savedInstanceState.getString("bundle_key_vendor");
            memento.albumId = savedInstanceState.getLong("bundle_key_album_id");
            memento.isFromChat = savedInstanceState.getBoolean("bundle_key_is_from_chat");
            memento.albums = savedInstanceState.getParcelableArrayList("bundle_key_social_albums");
            memento.selectedPhotos = savedInstanceState.getParcelableArrayList("bundle_key_selected_social_photos");
            return memento;
        }

        void saveToBundle(Bundle outState) {
            outState.putInt("bundle_key_current_state", state);
            outState.putString("bundle_key_vendor", vendor);
            outState.putLong("bundle_key_album_id", albumId);
            outState.putBoolean("bundle_key_is_from_chat", isFromChat);
            outState.putParcelableArrayList("bundle_key_social_albums", albums);
            outState.putParcelableArrayList("bundle_key_selected_social_photos", selectedPhotos);
        }

        // The static accessors take the Memento explicitly and read or write its package-private
        // fields directly.
        public static void setVendor(Memento m, String vendor) {
            m.vendor = vendor;
        }

        public static void setAlbumId(Memento m, long albumId) {
            m.albumId = albumId;
        }

        public static void setState(Memento m, int state) {
            m.state = state;
        }

        public static void setFromChat(Memento m, boolean fromChat) {
            m.isFromChat = fromChat;
        }

        public static String getVendor(Memento m) {
            return m.vendor;
        }

        public static ArrayList<IAlbum> getAlbums(Memento m) {
            return m.albums;
        }

        public static ArrayList<IPhoto> getSelectedPhotos(Memento m) {
            return m.selectedPhotos;
        }

        public static boolean isFromChat(Memento m) {
            return m.isFromChat;
        }

        public static int getState(Memento m) {
            return m.state;
        }

        public static long getAlbumId(Memento m) {
            return m.albumId;
        }
    }
}
