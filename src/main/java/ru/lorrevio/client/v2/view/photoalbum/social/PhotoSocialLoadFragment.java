/*
 * Shows a target-album import screen that lists social albums as photo grids with checkable
 * photos. A mediator decides which of four states to show: loading, error, empty or content.
 * Launch arguments are copied into fields in onCreate so that createMediator can pass them on. The
 * add, retry and close buttons and each photo toggle are forwarded to the mediator or the host
 * activity. The nested ViewController switches the add button between an idle look and an
 * in-progress look. Taps on the add button are ignored while it shows progress.
 */
package ru.lorrevio.client.v2.view.photoalbum.social;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.api.IAlbum;
import ru.lorrevio.client.model.api.IPhoto;
import ru.lorrevio.client.ui.fragment.photo.strategy.AlbumType;
import ru.lorrevio.client.ui.widget.AlbumSocialCompositeView;
import ru.lorrevio.client.util.MambaUiUtils;
import ru.lorrevio.client.v2.view.fragments.BaseFragment;

public class PhotoSocialLoadFragment extends BaseFragment<PhotoSocialLoadFragmentMediator> {

    private static final String KEY_BUNDLE_SOCIAL_TYPE = "bundle_key_social_type";
    private static final String KEY_BUNDLE_ALBUM_ID = "bundle_key_current_album_id";
    private static final String KEY_BUNDLE_IS_FROM_CHAT = "bundle_key_is_from_chat";

    public static PhotoSocialLoadFragment newInstance(String socialType, long albumId, boolean isFromChat) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_BUNDLE_SOCIAL_TYPE, socialType);
        bundle.putLong(KEY_BUNDLE_ALBUM_ID, albumId);
        bundle.putBoolean(KEY_BUNDLE_IS_FROM_CHAT, isFromChat);
        PhotoSocialLoadFragment fragment = new PhotoSocialLoadFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    private ViewGroup mAlbumsContainer;
    private View mProgressView;
    private View mErrorView;
    private View mNoPhotosView;
    private View mClose;
    private Button mRetryButton;
    private View mShadowView;
    private ViewController mViewController;
    private String mSocialType;
    private long mAlbumId;
    private boolean mIsFromChat;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fields are filled before super.onCreate, so createMediator, which reads them, gets
        // the launch values even if it is called from inside the base class's onCreate.
        Bundle bundle = getArguments();
        mSocialType = bundle.getString(KEY_BUNDLE_SOCIAL_TYPE);
        // newInstance always stores the id; if it were absent, getLong would return 0 rather than
        // the -2 "no album" marker.
        mAlbumId = bundle.getLong(KEY_BUNDLE_ALBUM_ID);
        mIsFromChat = bundle.getBoolean(KEY_BUNDLE_IS_FROM_CHAT);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_albums_social, container, false);

        mAlbumsContainer = (ViewGroup) rootView.findViewById(R.id.lv_albums_list);

        mProgressView = rootView.findViewById(com.wamba.client.R.id.page_progress);
        mErrorView = rootView.findViewById(com.wamba.client.R.id.page_error);
        mRetryButton = (Button) rootView.findViewById(com.wamba.client.R.id.error_retry_button);
        mNoPhotosView = rootView.findViewById(R.id.page_no_photos);
        mClose = rootView.findViewById(R.id.empty_close_button);

        mShadowView = rootView.findViewById(R.id.view_shadow_bottom);

        ViewGroup addPhotoButton = (ViewGroup) rootView.findViewById(R.id.btn_add_new);
        // The controller finds the progress, icon and label children inside the add button, and
        // its constructor leaves the button idle.
        mViewController = new ViewController(addPhotoButton,
                R.id.add_photo_btn_progress,
                R.id.add_photo_btn_icon,
                R.id.add_photo_btn_label);
        addPhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While an upload is in progress, further taps are ignored, so one button cannot
                // start a second upload request.
                if(mViewController.isProgressVisible()) {
                    return;
                }
                // With nothing selected, the mediator finishes the activity with RESULT_CANCELED
                // instead of uploading.
                mMediator.uploadSelectedPhotos();
            }
        });

        MambaUiUtils.setShadowDrawable(getResources(), mShadowView, R.drawable.actions_panel_shadow);

        mRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On retry the mediator clears the cached albums and the selection, then loads
                // everything again.
                mMediator.onRetry();
            }
        });

        mClose.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        return rootView;
    }

    /**
     * Each of the four show methods leaves exactly one of the album list, progress, error and
     * no-photos views visible. The bottom shadow and the add button appear only together with the
     * album list.
     */
    public void showContent() {
        mAlbumsContainer.setVisibility(View.VISIBLE);
        mProgressView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mShadowView.setVisibility(View.VISIBLE);
        mNoPhotosView.setVisibility(View.GONE);
        mViewController.show();
    }

    public void showEmpty() {
        mAlbumsContainer.setVisibility(View.GONE);
        mProgressView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mShadowView.setVisibility(View.GONE);
        mNoPhotosView.setVisibility(View.VISIBLE);
        mViewController.hide();
    }

    public void showLoading() {
        mAlbumsContainer.setVisibility(View.GONE);
        mProgressView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        mShadowView.setVisibility(View.GONE);
        mNoPhotosView.setVisibility(View.GONE);
        mViewController.hide();
    }

    public void showError() {
        mAlbumsContainer.setVisibility(View.GONE);
        mProgressView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
        mShadowView.setVisibility(View.GONE);
        mNoPhotosView.setVisibility(View.GONE);
        mViewController.hide();
    }

    /**
     * Only the button's inner children change here; whether the button itself is visible stays as
     * set by the show methods.
     */
    public void showAddProgress() {
        mViewController.showProgress();
    }

    public void hideAddProgress() {
        mViewController.showIdle();
    }

    @Override
    public PhotoSocialLoadFragmentMediator createMediator() {
        // The mediator starts from the values captured in onCreate; on restore it swaps in its
        // saved memento instead.
        return new PhotoSocialLoadFragmentMediator(mSocialType, mAlbumId, mIsFromChat);
    }


    /**
     * Every album view receives the same selectedPhotos list, so already checked photos can be
     * shown as selected. Toggles are reported through mediator.selectPhoto rather than kept here.
     */
    private View createAlbumView(IAlbum album, ArrayList<IPhoto> selectedPhotos) {

        AlbumSocialCompositeView albumView = new AlbumSocialCompositeView(getActivity(),
                AlbumType.SOCIAL,
                album,
                selectedPhotos,
                new AlbumSocialCompositeView.PhotoActionListener() {
                    @Override
                    public void onClick(View v, int position, IAlbum album, boolean isCheckedSelect) {
                        // position indexes album.getPhotos().
                        final IPhoto photo = album.getPhotos().get(position);
                        // A checked photo is added to the mediator's selection, and an unchecked
                        // one is removed.
                        mMediator.selectPhoto(photo, isCheckedSelect);
                    }
                });
        return albumView;
    }

    public void renderAlbums(List<IAlbum> albums, ArrayList<IPhoto> selectedPhotos) {
        // Clearing first stops a re-render after a retry or a restore from adding the albums a
        // second time.
        mAlbumsContainer.removeAllViews();
        for (IAlbum album : albums) {
            View albumView = createAlbumView(album, selectedPhotos);
            mAlbumsContainer.addView(albumView);
        }
    }


    /**
     * Wraps the add button. progressShown records which children are shown: the progress view, or
     * the icon and label. The null checks let the button lack any of those children.
     */
    private static class ViewController {

        private View rootView;
        private View progressView;
        private View iconView;
        private View labelView;

        /**
         * Starts as true, but the constructor calls showIdle, so every new instance begins with
         * false.
         */
        private boolean progressShown = true;

        private ViewController(ViewGroup rootView,
                                 int resourceIdProgressView,
                                 int resourceIdIconView,
                                 int resourceIdLabelView) {
            this.rootView = rootView;

            progressView = rootView.findViewById(resourceIdProgressView);
            iconView = rootView.findViewById(resourceIdIconView);
            labelView = rootView.findViewById(resourceIdLabelView);

            showIdle();
        }


        /**
         * hide and show change only the whole button's visibility, never progressShown, so the
         * progress state survives the button being hidden.
         */
        private void hide() {
            if(rootView == null) {
                return;
            }
            rootView.setVisibility(View.GONE);
        }

        private void show() {
            if(rootView == null) {
                return;
            }
            rootView.setVisibility(View.VISIBLE);
        }

        private boolean isProgressVisible() {
            return progressShown;
        }

        private void showProgress() {
            progressShown = true;
            if(progressView != null) {
                progressView.setVisibility(View.VISIBLE);
            }
            if(iconView != null) {
                iconView.setVisibility(View.GONE);
            }
            if(labelView != null) {
                labelView.setVisibility(View.GONE);
            }
        }

        private void showIdle() {
            progressShown = false;
            if (progressView != null) {
                progressView.setVisibility(View.GONE);
            }
            if (iconView != null) {
                iconView.setVisibility(View.VISIBLE);
            }
            if (labelView != null) {
                labelView.setVisibility(View.VISIBLE);
            }
        }


    }
}
