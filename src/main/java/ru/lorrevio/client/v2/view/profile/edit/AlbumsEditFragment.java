/*
 * Screen that lists a profile's photo albums and forwards every album action to its mediator.
 * onCreate picks the own-or-other album type and builds a receiver. onActivityCreated takes the
 * photo upload helper from the host activity, which must be a PhotoUploader. The mediator loads
 * albums and calls updateAlbums for the first one and addAlbum for each of the rest, or onEmpty
 * when there are none. Each AlbumCompositeView reports taps through photoActionListener back to
 * the mediator. While the fragment is resumed, a local upload broadcast makes the mediator reload
 * the albums from the cache.
 */
package ru.lorrevio.client.v2.view.profile.edit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.R;
import ru.lorrevio.client.model.api.IAlbum;
import ru.lorrevio.client.model.api.v5.Album;
import ru.lorrevio.client.ui.fragment.photo.strategy.AlbumType;
import ru.lorrevio.client.ui.widget.AlbumCompositeView;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.view.mediators.FragmentMediator;
import ru.lorrevio.client.v2.view.photoalbum.PhotoUploader;
import ru.lorrevio.client.v2.view.profile.ProfileUtils;
import ru.lorrevio.client.v2.view.support.content.PhotoUploadHelper;

public class AlbumsEditFragment extends EditFragment<AlbumsEditFragmentMediator> {
    public static final int CONTENT_ID = 2001;
    public static final String CONTENT_BUNDLE_KEY_PROFILE_ID = "content_bundle_key_profileId";

    public BroadcastReceiver albumReceiver;
    public PhotoUploadHelper photoUploadHelper;
    public AlbumType albumType;

    public AlbumsEditFragment() {
        super(0);
    }

    /**
     * The arguments go into a bundle so they survive the framework re-creating the fragment.
     */
    public static AlbumsEditFragment newInstance(int profileId, int viewType) {
        AlbumsEditFragment fragment = new AlbumsEditFragment();
        Bundle bundle = packInputArgs(profileId, viewType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Profile id 0, or an id equal to the signed-in user id, gives OWN; for example, with user id
     * 5, profile 5 is OWN and profile 7 is ALIEN.
     */
    public final AlbumType getAlbumType(int profileId) {
        AlbumType result = AlbumType.OWN;
        int ownerId = MambaApplication.getSettings().getUserID();
        if (profileId != 0 && ownerId != profileId) {
            result = AlbumType.ALIEN;
        }
        return result;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The warning is logged and the exception rethrown, so a host that is not a PhotoUploader
        // fails here instead of leaving the helper null.
        try {
            photoUploadHelper = ((PhotoUploader)getActivity()).getPhotoUploadHelper();
        } catch (ClassCastException e) {
            LogHelper.w(TAG, "Host Activity must implement PhotoUploader interface!");
            throw e;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // albumType must be set before any album view is created, because createAlbumView passes
        // it to each AlbumCompositeView.
        albumType = getAlbumType(mProfileId);
        albumReceiver = createUploadReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        int sidePadding = (int) getResources().getDimension(R.dimen.content_fragment_side_padding);
        // Only the left and right padding are set; top and bottom become 0.
        mNestedContentGroup.setPadding(sidePadding, 0, sidePadding, 0);

        // The bottom panel with the new-album button is shown only when mProfileId is the user's
        // own profile.
        mIsBottomPanelShown = ProfileUtils.isSelfProfile(mProfileId);

        mBottomPanelActionButton.setText(R.string.profile_material_photo_album_new);
        mBottomPanelActionButton.setOnClickListener(mMediator.getNewAlbumClickListener());
        return view;
    }

    /**
     * Removes every album view and puts the given album first. The cast requires the argument to
     * be an Album.
     */
    public void updateAlbums(@NonNull IAlbum defaultAlbum) {
        mContainer.removeAllViews();
        View albumItemView = createAlbumView((Album)defaultAlbum);
        mContainer.addView(albumItemView);
    }

    /**
     * Adds one more album view below those already in the container.
     */
    public void addAlbum(@NonNull IAlbum album) {
        mContainer.addView(createAlbumView((Album) album));
    }

    @Override
    public AlbumsEditFragmentMediator createMediator() {
        return new AlbumsEditFragmentMediator(mProfileId);
    }

    /**
     * Each callback gets the mediator through a static accessor, casts it, and passes the album
     * action to it, which runs the upload, delete dialog, settings screen or photo viewer.
     */
    public AlbumCompositeView.PhotoActionListener photoActionListener = new AlbumCompositeView.PhotoActionListener() {
        @Override
        public void addPhotoToCurrentAlbum(IAlbum album) {
            ((AlbumsEditFragmentMediator) mediatorForAddPhoto(AlbumsEditFragment.this)).startPhotoUpload(album);
        }

        @Override
        public void deleteAlbum(IAlbum album) {
            ((AlbumsEditFragmentMediator) mediatorForDelete(AlbumsEditFragment.this)).requestDeleteAlbum(album);
        }

        @Override
        public void editAlbum(IAlbum album) {
            ((AlbumsEditFragmentMediator) mediatorForEdit(AlbumsEditFragment.this)).openAlbumSettings(album);
        }

        @Override
        public void openPhoto(int currentPosition, IAlbum album) {
            ((AlbumsEditFragmentMediator) mediatorForOpenPhoto(AlbumsEditFragment.this)).openPhoto(currentPosition, album);
        }
    };

    public static FragmentMediator mediatorForEdit(AlbumsEditFragment fragment) {
        return fragment.mMediator;
    }

    public static FragmentMediator mediatorForOpenPhoto(AlbumsEditFragment fragment) {
        return fragment.mMediator;
    }

    public static FragmentMediator mediatorForAddPhoto(AlbumsEditFragment fragment) {
        return fragment.mMediator;
    }

    public static FragmentMediator mediatorForDelete(AlbumsEditFragment fragment) {
        return fragment.mMediator;
    }

    public static FragmentMediator mediatorForReceiver(AlbumsEditFragment fragment) {
        return fragment.mMediator;
    }

    public final View createAlbumView(Album defaultAlbum) {
        final AlbumCompositeView view = new AlbumCompositeView(getActivity(), albumType, defaultAlbum, photoActionListener);
        return view;
    }

    @Override
    public void onEmpty() {
        super.onEmpty();

        // The empty stub offers the same new-album action as the bottom panel.
        Button createAlbum = (Button) mEmptyStubView.findViewById(R.id.btn_empty_stub_action);
        createAlbum.setText(R.string.profile_material_photo_album_new);
        createAlbum.setOnClickListener(mMediator.getNewAlbumClickListener());
    }

    /**
     * The receiver asks the mediator for a cached reload. It is registered only between onResume
     * and onPause, so broadcasts sent while the fragment is paused don't reach it.
     */
    public final BroadcastReceiver createUploadReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //Обновляет список фотографий
                ((AlbumsEditFragmentMediator) mediatorForReceiver(AlbumsEditFragment.this)).requestAlbums(true);
            }
        };
    }

    @Override
    @LayoutRes
    public int getEmptyLayoutId() {
        return R.layout.profile_edit_empty_albums;
    }

    @Override
    public void onPause() {
        // Unregistering before the super call pairs with the registration made after super in
        // onResume.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(albumReceiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only local broadcasts with this exact action string trigger the reload.
        IntentFilter filter = new IntentFilter("ru.lorrevio.client.service.PhotoUploadService");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(albumReceiver, filter);
    }

    /**
     * Stays null until onActivityCreated. The mediator uses it both to start uploads and to check
     * activity results.
     */
    public PhotoUploadHelper getPhotoUploadHelper() {
        return photoUploadHelper;
    }

    @Override
    public void onIdle() {
        super.onIdle();
    }
}
