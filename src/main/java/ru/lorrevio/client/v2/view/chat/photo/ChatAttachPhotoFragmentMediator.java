/*
 * Fetches the chat attach album in pages of 12 through ChatController and keeps the loaded photos
 * in one list that the fragment's adapter shows. A loading flag stops requests from overlapping,
 * and it stays set while the camera or gallery is open. onActivityResult clears the flag and, when
 * the upload helper accepts the result, posts a reload from offset 0 to the main thread five
 * seconds later. Camera and gallery actions first pass a permission check, which either requests
 * the permission or points to the app settings. onMediatorCreate must run first, because it sets
 * up the controllers and the handler the other methods use.
 */
package ru.lorrevio.client.v2.view.chat.photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.StringRes;

import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.R;
import ru.lorrevio.client.model.api.IPhoto;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.PermissionsManager;
import ru.lorrevio.client.v2.controlles.ControllersProvider;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.controlles.chat.ChatController;
import ru.lorrevio.client.v2.controlles.photoalbum.PhotoAlbumController;
import ru.lorrevio.client.v2.network.api.data.holder.IAttachAlbumHolder;
import ru.lorrevio.client.v2.view.adapters.BaseRecycleAdapter;
import ru.lorrevio.client.v2.view.adapters.chat.photo.ChatAttachPhotoRecyclerViewAdapter;
import ru.lorrevio.client.v2.view.mediators.FragmentMediator;
import ru.lorrevio.client.v2.view.support.utility.ViewUtility;

public class ChatAttachPhotoFragmentMediator
        extends FragmentMediator<ChatAttachPhotoFragment>
        implements BaseRecycleAdapter.OnMoreLoadingListener,
            ChatAttachPhotoRecyclerViewAdapter.ChatAttachPhotoListener {

    public static final String TAG = "ChatAttachPhotoFragmentMediator";

    /**
     * Album id from the last response. It is also given to the upload helper and sent along with
     * the selected photos.
     */
    private long albumId;

    private int maxPhotosInMessage;

    private int maxPhotosInAlbum;

    /**
     * The album's total photo count from the response. It is lowered to the loaded count when a
     * page comes back empty, which stops paging.
     */
    private int albumPhotosCount;

    private ChatController chatController;

    private PhotoAlbumController photoAlbumController;

    /**
     * True while a page request, the camera or the gallery is in progress; loadPhotos returns at
     * once while it is set.
     */
    private boolean loading;

    private List<IPhoto> photos = new ArrayList<>();

    private Handler handler;

    /**
     * Example: with 30 photos in the album and 24 loaded, this is true; after an empty page the
     * count drops to 24 and it turns false.
     */
    public boolean canLoadMorePhotos() {
        return photos.size() < albumPhotosCount;
    }

    public long getAlbumId() {
        return albumId;
    }

    /**
     * applyAlbumHolder clears and appends to this same list object.
     */
    public List<IPhoto> getPhotos() {
        return photos;
    }

    @Override
    public void onMediatorCreate() {
        chatController = ControllersProvider.getInstance().getController(ChatController.class);
        photoAlbumController = ControllersProvider.getInstance().getController(PhotoAlbumController.class);
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onMediatorStart() {}

    @Override
    public void onMediatorResume() {
        loadPhotos(true);
    }

    @Override
    public void onMediatorStop() {}

    /**
     * Unsubscribes from both controllers and removes any pending delayed reload, so the reload
     * cannot run after destruction.
     */
    @Override
    public void onMediatorDestroy() {
        if (chatController != null) {
            chatController.unsubscribe(this);
            chatController = null;
        }

        if (photoAlbumController != null) {
            photoAlbumController.unsubscribe(this);
            photoAlbumController = null;
        }

        handler.removeCallbacks(loadMoreRunnable);
    }

    @Override
    public void onMoreLoading() {
        if (canLoadMorePhotos()) {
            loadPhotos(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Clears the flag set when the camera or gallery was opened, so loads can run again.
        loading = false;

        if (mView.getPhotoUploadHelper().onActivityResult(requestCode, resultCode, data)) {
            // A result the helper accepts schedules loadMoreRunnable after 5 * 1000 ms, which
            // fetches the list again from offset 0.
            handler.postDelayed(loadMoreRunnable, 5 * 1000L);
        }
    }

    @Override
    public void onDeleteButtonClicked(long photoId) {
        // Uses the user id from application settings. On success, photosCallback only refreshes
        // the adapter's loading-more state.
        photoAlbumController.deletePhoto(this, MambaApplication.getSettings().getUserID(), photoId, photosCallback);
    }

    @Override
    public void onSelectedPhotosListChange() {
        boolean hasPhotos = mView.getPhotosListAdapter().hasSelectedPhotos();
        // The first argument is whether anything is selected, so the send panel appears once a
        // single photo is picked.
        mView.updateSendPanel(hasPhotos, mView.getPhotosListAdapter().getSelectedPhotos().size());
    }

    @Override
    public void onCameraButtonClicked() {
        if (!hasCameraPermission()) {
            return;
        }

        // Set before launching, so loadPhotos stays blocked until onActivityResult clears the
        // flag.
        loading = true;

        mView.getPhotoUploadHelper().openCameraByFragment(mView);
    }

    @Override
    public void onGalleryButtonClicked() {
        if (hasStoragePermission()) {
            loading = true;

            mView.getPhotoUploadHelper().openGalleryByFragment(mView);
        }
    }

    /**
     * Returns true only when the camera permission is already granted. Otherwise, when
     * neverAskForCamera reports true, it shows a snackbar that leads to settings; if not, it
     * requests the permission, and the fragment's onRequestPermissionsResult calls
     * onCameraButtonClicked again after a grant.
     */
    private boolean hasCameraPermission() {
        if (!PermissionsManager.get().isCameraGranted()) {
            if (PermissionsManager.get().neverAskForCamera(mView)) {
                showSettingsSnackbar(mView.getActivity(), R.string.open_settings_message_camera);
                return false;
            } else {
                PermissionsManager.get().requestCameraPermission(mView);
                return false;
            }
        }
        return true;
    }

    /**
     * Same flow as hasCameraPermission, but for storage; after a grant it leads back to
     * onGalleryButtonClicked.
     */
    private boolean hasStoragePermission() {
        if (!PermissionsManager.get().isStorageGranted()) {
            if (PermissionsManager.get().neverAskForStorage(mView)) {
                showSettingsSnackbar(mView.getActivity(), R.string.open_settings_message_storage);
                return false;
            } else {
                PermissionsManager.get().requestStoragePermission(mView);
                return false;
            }
        }
        return true;
    }

    private void showSettingsSnackbar(final Activity activity, @StringRes int title) {
        ViewUtility.showSnackbar(
                activity,
                mView.getString(title),
                R.string.open_settings_ok,
                null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PermissionsManager.get().intentToAppSettings(activity);
                    }
                }
        );
    }

    /**
     * Offset is 0 for a reload and the loaded count otherwise, for example 12 after one page. A
     * reload keeps the old list until the response arrives. Both callbacks clear the flag, so a
     * failed request does not block later loads.
     */
    private synchronized void loadPhotos(final boolean fromStart) {
        if (loading) {
            return;
        }

        loading = true;

        int offset = fromStart ? 0 : photos.size();

        chatController.getAttachPhotoAlbum(this, 12, offset,
                new Callbacks.ObjectCallback<IAttachAlbumHolder>() {
                    @Override
                    public void onObjectReceived(IAttachAlbumHolder holder) {
                        applyAlbumHolder(holder, fromStart);
                        loading = false;
                    }

                    @Override
                    public void onError(ProcessErrorInfo info) {
                        loading = false;
                    }
                });
    }

    private void applyAlbumHolder(IAttachAlbumHolder holder, boolean fromStart) {
        maxPhotosInAlbum = holder.getMaxPhotosInAlbum();
        maxPhotosInMessage = holder.getMaxPhotosInMessage();
        albumPhotosCount = holder.getAlbum().getPhotosCount();
        albumId = holder.getAlbum().getId();

        // Points the upload helper at this album for chat attachment, so later camera or gallery
        // uploads use the album id just received.
        mView.getPhotoUploadHelper().setAttachPhotoToChat(true);
        mView.getPhotoUploadHelper().setAlbumId(albumId);

        if (fromStart) {
            photos.clear();
        }

        List<IPhoto> photosList = holder.getAlbum().getPhotos();

        // A null or empty page is treated as the end of the album. On a reload, the list has just
        // been cleared, so the count becomes 0.
        if (photosList != null && !photosList.isEmpty()) {
            photos.addAll(photosList);
            LogHelper.d(TAG, "New photos: " + photosList.size() + ", size: " + photos.size());
        } else {
            LogHelper.d(TAG, "Received null photos - preventing from loading more");
            albumPhotosCount = photos.size();
        }

        // Caps how many photos the adapter lets the user select at the per-message limit from the
        // response.
        mView.getPhotosListAdapter().setMaxSelectablePhotosCount(maxPhotosInMessage);

        mView.updatePhotosList();
    }

    /**
     * Posted from onActivityResult and removed in onMediatorDestroy; it reloads from offset 0.
     */
    private Runnable loadMoreRunnable = new Runnable() {
        @Override
        public void run() {
            loadPhotos(true);
        }
    };

    private Callbacks.ApiCallback photosCallback = new Callbacks.ApiCallback() {
        @Override
        public void onSuccess(String status) {
            mView.updatePhotosList();
        }

        @Override
        public void onError(ProcessErrorInfo errorInfo) {

        }
    };
}
