/*
 * Mediator behind the album edit screen: it loads, shows and deletes albums and routes the
 * screen's actions to other activities. requestAlbums is the guarded entry point; the controller
 * callback replaces the album list, draws it through showAlbums and clears the guard. A delete
 * goes through a confirmation dialog, then the controller, and a successful delete triggers an
 * uncached reload. Activity results and fragment resumes choose between cached and uncached
 * reloads. The dirty flag survives state saves and is set by every editing action.
 */
package ru.lorrevio.client.v2.view.profile.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.R;
import ru.lorrevio.client.model.api.IAlbum;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.MambaNavigationUtils;
import ru.lorrevio.client.util.MambaUiUtils;
import ru.lorrevio.client.v2.analytics.AnalyticManager;
import ru.lorrevio.client.v2.controlles.ControllersProvider;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.controlles.photoalbum.PhotoAlbumController;
import ru.lorrevio.client.v2.view.photoalbum.AlbumSettingsActivity;
import ru.lorrevio.client.v2.view.photoalbum.PhotoViewActivity;
import ru.lorrevio.client.v2.view.support.dialog.AlertDialog;
import ru.lorrevio.client.v2.view.support.utility.ViewUtility;

public class AlbumsEditFragmentMediator extends EditFragmentMediator<AlbumsEditFragment> {

    public static final String LOG_TAG = "AlbumsEditFragmentMediator";
    public static final String DIALOG_TAG = AlbumsEditFragmentMediator.class.getSimpleName() + "_dialog";

    public PhotoAlbumController albumController;
    /**
     * Guard for requestAlbums. It is set there and cleared by the albums callback on both success
     * and error; loadAlbums called directly doesn't set it.
     */
    public boolean loadingInProgress = false;
    /**
     * Set when an activity result is not OK, so that the next onFragmentResume skips its uncached
     * reload once.
     */
    public boolean resultFailed = false;
    /**
     * Replaced as a whole on each successful load and then drawn by showAlbums.
     */
    public List<IAlbum> albums = new ArrayList<>();

    public AlbumsEditFragmentMediator(int profileId) {
        super(profileId);
    }

    /**
     * Passes this mediator as the subscriber so onMediatorDestroy can unsubscribe it from the
     * controller.
     */
    public final void loadAlbums(boolean useCache) {
        changeState(useCache ? 1 : 0);
        albumController.getAlbums(this, mProfileId, 10_000, true, createAlbumsCallback());
    }

    /**
     * Leaves loadingInProgress untouched, so a reload may run at the same time as a delete.
     */
    public final void deleteAlbumRequest(IAlbum album) {
        changeState(0);
        albumController.deleteAlbum(this, album.getId(), createDeleteCallback());
    }

    /**
     * The album id is stored in the upload helper before the method dialog opens, so the upload
     * that follows targets this album.
     */
    public void startPhotoUpload(IAlbum album) {
        AnalyticManager.sendPhotoUploadEvent("PhotoUpload_Start", "profile");
        mView.getPhotoUploadHelper().setAlbumId(album.getId());
        MambaNavigationUtils.showChoosePhotoUploadMethodDialog(mView.getActivity());
    }

    public final Callbacks.DataListCallback<IAlbum> createAlbumsCallback() {
        return new Callbacks.DataListCallback<IAlbum>() {
            @Override
            public void onDataAvailable(List<IAlbum> result) {
                setLoadingInProgress(AlbumsEditFragmentMediator.this, false);
                // Clearing before addAll drops albums from the previous load, and an empty result
                // makes showAlbums call onEmpty.
                getAlbumsList(AlbumsEditFragmentMediator.this).clear();
                getAlbumsList(AlbumsEditFragmentMediator.this).addAll(result);
                if (MambaApplication.IS_DEBUG) {
                    for (IAlbum album : result) {
                        LogHelper.v(getLogTag(), "Album: id = " + album.getId() + ", name = " + album.getName());
                    }
                }
                callShowAlbums(AlbumsEditFragmentMediator.this);
                changeState(1);
            }

            @Override
            public void onError(ProcessErrorInfo error) {
                // Clearing the guard on errors too keeps one failed load from blocking every later
                // requestAlbums.
                setLoadingInProgress(AlbumsEditFragmentMediator.this, false);
                changeState(-1);
            }
        };
    }

    public final void onDeleteSucceeded(String message) {
        // A finished delete marks the page dirty and then reloads without the cache. The snackbar
        // shows the string that the API passes to onSuccess.
        markAsDirty(true);
        requestAlbums(false);
        ViewUtility.showSnackbar(mView.getActivity(), message);
    }

    public final Callbacks.ApiCallback createDeleteCallback() {
        return new Callbacks.ApiCallback() {
            @Override
            public void onSuccess(String extra) {
                // The reload inside onDeleteSucceeded starts before changeState(1) runs here.
                callDeleteSucceeded(AlbumsEditFragmentMediator.this, extra);
                changeState(1);
            }

            @Override
            public void onError(ProcessErrorInfo error) {
                changeState(-1);
            }
        };
    }

    public final void showAlbums() {
        // Every album is passed on in the order received: the first replaces the container and
        // the others are added below it.
        if (albums.isEmpty()) {
            mView.onEmpty();
        } else {
            for (IAlbum album : albums) {
                // The comparison checks object identity with the first list element.
                if (album == albums.get(0)) {
                    mView.updateAlbums(album);
                } else {
                    mView.addAlbum(album);
                }
            }
        }
    }

    public void requestDeleteAlbum(IAlbum album) {
        // The page is marked dirty before the user confirms, so cancelling leaves the flag set.
        markAsDirty(true);
        showDeleteConfirmation(album);
    }

    public void openAlbumSettings(IAlbum album) {
        markAsDirty(true);
        Intent settingsIntent = AlbumSettingsActivity.getIntent(mView.getActivity(),
                mProfileId, album.getId());
        settingsIntent.putExtra(AlbumSettingsActivity.EXTRA_ALBUM_SYSTEM_FLAG, album.isSystem());
        settingsIntent.putExtra(AlbumSettingsActivity.EXTRA_ALBUM_DEFAULT_FLAG, album.isDefault());
        // onActivityResult() answers this request code with a reload that skips the cache.
        mView.getActivity().startActivityForResult(settingsIntent, AlbumSettingsActivity.REQUEST_CODE);
    }

    public void openPhoto(int currentPosition, IAlbum album) {
        Intent intent = PhotoViewActivity.getIntent(mView.getActivity(), mProfileId, album, currentPosition, PhotoViewActivity.PARENT_COMPONENT_ALBUMS);
        // onActivityResult() answers this request code with a cached reload.
        mView.getActivity().startActivityForResult(intent, PhotoViewActivity.REQUEST_CODE);
    }

    public void showDeleteConfirmation(final IAlbum album) {
        // Both dialog buttons take the theme's activated color. Only the delete button gets a
        // listener, which runs the delete request.
        final @ColorInt int accentColor = MambaUiUtils.getAttributeColor(mView.getActivity(), R.attr.refControlActivatedColor);
        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDeleteAlbum(AlbumsEditFragmentMediator.this, album);
            }
        };
        AlertDialog.Builder dialog = new AlertDialog.Builder(mView.getActivity(), AlertDialog.TYPE_TEXT);
        dialog.setTitle(R.string.attention_label);
        dialog.setDescription(R.string.delete_album_confirm);
        dialog.setLeftButton(R.string.button_delete, listener, accentColor);
        dialog.setRightButton(R.string.button_cancel, null, accentColor);
        dialog.build().show(mView.getFragmentManager(), DIALOG_TAG);
    }

    public void requestAlbums(boolean useCache) {
        // Skip the call while an earlier load is still running
        if (loadingInProgress) {
            LogHelper.w(LOG_TAG, "Load albums request has already been issued (moments ago) !");
            return;
        }
        // Set before the call, so a second request made while this one runs returns early.
        loadingInProgress = true;
        loadAlbums(useCache);
    }

    @Override
    public void onMediatorCreate() {
        albumController = ControllersProvider.getInstance().getController(PhotoAlbumController.class);
    }

    @Override
    public void onMediatorStart() {

    }

    @Override
    public void onMediatorStop() {

    }

    @Override
    public void onMediatorDestroy() {
        // The null check covers a destroy without an earlier onMediatorCreate. Clearing the field
        // afterwards drops the controller reference.
        if (albumController != null) {
            albumController.unsubscribe(this);
        }
        albumController = null;
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // For example, a cancelled settings screen sets resultFailed. The next resume then skips
        // the reload and clears the flag, so later resumes reload again.
        if (!resultFailed) {
            requestAlbums(false);
        }
        resultFailed = false;
    }

    @Override
    public void savePageState() {
        // Only the dirty flag is carried into the page state.
        DataState state = new AlbumsDataState();
        state.markAsDirty(isDirty());
        mView.savePageState(state);
    }

    @Override
    public void restoreState(@NonNull Bundle page) {
        super.restoreState(page);
        // Reads the key that saveState writes. A bundle without the key gives false.
        markAsDirty(page.getBoolean("bundle_dirty_flag"));
    }

    @Override
    public void saveState(Bundle outPage) {
        outPage.putBoolean("bundle_dirty_flag", isDirty());
        super.saveState(outPage);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            LogHelper.i(LOG_TAG, "Result is not OK");
            resultFailed = true;
            return;
        }

        // The upload helper sees every OK result first. A handled upload only marks the page
        // dirty, and reloading is left to the request-code switch below or the next resume.
        if (mView.getPhotoUploadHelper().onActivityResult(requestCode, resultCode, data)) {
            LogHelper.v(LOG_TAG, "Photo has just been uploaded");
            markAsDirty(true);
        }

        switch (requestCode) {
            case PhotoViewActivity.REQUEST_CODE:
                LogHelper.i(LOG_TAG, "Received RESULT_OK from PhotoViewActivity");
                requestAlbums(true);
                break;
            case AlbumSettingsActivity.REQUEST_CODE:
                LogHelper.i(LOG_TAG, "Received RESULT_OK from AlbumSettingsActivity");
                requestAlbums(false);
                break;
            default:
                break;
        }
    }

    public View.OnClickListener newAlbumClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The new-album screen uses AlbumSettingsActivity's request code, so a successful
            // result reloads the list without the cache.
            Intent settingsIntent = AlbumSettingsActivity.getIntent(((AlbumsEditFragment) viewForSettingsIntent(AlbumsEditFragmentMediator.this)).getActivity(), mProfileId, 0L);
            ((AlbumsEditFragment) viewForSettings(AlbumsEditFragmentMediator.this)).getActivity()
                    .startActivityForResult(settingsIntent, AlbumSettingsActivity.REQUEST_CODE);
        }
    };

    public View.OnClickListener getNewAlbumClickListener() {
        return newAlbumClickListener;
    }

    public static class AlbumsDataState extends EditFragmentMediator.DataState {

    }

    // Static accessors used by the inner classes

    public static Object viewForSettingsIntent(AlbumsEditFragmentMediator mediator) {
        return mediator.mView;
    }

    public static Object viewForSettings(AlbumsEditFragmentMediator mediator) {
        return mediator.mView;
    }

    /**
     * Returns a raw List; callers rely on it holding IAlbum items.
     */
    public static List getAlbumsList(AlbumsEditFragmentMediator mediator) {
        return mediator.albums;
    }

    public static void setLoadingInProgress(AlbumsEditFragmentMediator mediator, boolean inProgress) {
        mediator.loadingInProgress = inProgress;
    }

    public static void confirmDeleteAlbum(AlbumsEditFragmentMediator mediator, IAlbum album) {
        mediator.deleteAlbumRequest(album);
    }

    public static void callDeleteSucceeded(AlbumsEditFragmentMediator mediator, String message) {
        mediator.onDeleteSucceeded(message);
    }

    public String getLogTag() {
        return LOG_TAG;
    }

    public static void callShowAlbums(AlbumsEditFragmentMediator mediator) {
        mediator.showAlbums();
    }
}
