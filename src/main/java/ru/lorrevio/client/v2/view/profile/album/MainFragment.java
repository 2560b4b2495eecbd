/*
 * Pager page for the main profile photo. Its arguments carry the stub flag, page tag, position
 * correction, extra-albums flag and own-profile flag, and these choose the tap action. With a stub
 * photo on another user's profile that has extra albums, a tap opens the albums list. Otherwise a
 * real photo opens in the album viewer and a stub runs the host's stub click listener. The host
 * must implement PhotoAlbumsOpener in the first case and both PhotoStubClickListenerHolder and
 * PhotoOpener in the second.
 */
package ru.lorrevio.client.v2.view.profile.album;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import ru.lorrevio.client.R;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.view.photoalbum.PhotoAlbumsOpener;
import ru.lorrevio.client.v2.view.photoalbum.PhotoOpener;
import ru.lorrevio.client.v2.view.photoalbum.PhotoStubClickListenerHolder;

public class MainFragment extends AlbumFragment {

    public boolean useStubPhoto;
    public boolean hasExtraAlbums;
    public boolean isSelfProfile;

    public static MainFragment newInstance(boolean stubPhotoEnabled, int position, int correction, boolean hasExtraAlbums, boolean isSelfProfile) {
        MainFragment fragment = new MainFragment();
        LogHelper.i(fragment.TAG, "Constructing MainFragment");
        Bundle args = new Bundle();
        args.putBoolean("bundle_key_use_stub_photo", stubPhotoEnabled);
        args.putParcelable(BUNDLE_KEY_PAGE_TAG, new AlbumPageTag(position, ALBUM_PAGE_TYPE_MAIN));
        args.putInt(BUNDLE_KEY_POSITION_CORRECTION, correction);
        args.putBoolean("bundle_key_has_extra_albums", hasExtraAlbums);
        args.putBoolean("bundle_key_is_self_profile", isSelfProfile);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        useStubPhoto = args.getBoolean("bundle_key_use_stub_photo", false);
        mAlbumPageTag = args.getParcelable(BUNDLE_KEY_PAGE_TAG);
        mPositionCorrection = args.getInt(BUNDLE_KEY_POSITION_CORRECTION, 0);
        hasExtraAlbums = args.getBoolean("bundle_key_has_extra_albums", false);
        isSelfProfile = args.getBoolean("bundle_key_is_self_profile", false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View result = inflater.inflate(R.layout.fragment_v2_album_main, container, false);

        //TODO cache
        View topOverlay = result.findViewById(com.wamba.client.R.id.top_overlay);
        View bottomOverlay = result.findViewById(com.wamba.client.R.id.bottom_overlay);
        // A stub photo hides the overlays but keeps their space in the layout.
        topOverlay.setVisibility(useStubPhoto ? View.INVISIBLE : View.VISIBLE);
        bottomOverlay.setVisibility(useStubPhoto ? View.INVISIBLE : View.VISIBLE);

        // The albums list opens only for a stub on someone else's profile that has albums to show.
        if (useStubPhoto && hasExtraAlbums && !isSelfProfile) {
            final PhotoAlbumsOpener opener = (PhotoAlbumsOpener) getActivity();
            result.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    opener.openPhotoAlbums();
                }
            });

        } else {
            // Both casts run even when a stub is shown, so the host needs both interfaces in this
            // branch.
            PhotoStubClickListenerHolder stubClickListenerHolder = (PhotoStubClickListenerHolder) getActivity();
            final PhotoOpener photoOpener = (PhotoOpener) getActivity();
            View.OnClickListener stubListener = stubClickListenerHolder.getPhotoStubClickListener();
            View.OnClickListener albumPhotoClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ignores taps until onActivityCreated has replaced the -2 placeholder with
                    // the real album ID.
                    if (mAlbumId != -2) {
                        LogHelper.v(TAG, "ScreenOpen photo from album id = " + mAlbumId);
                        // Position minus correction gives the album index: position 1 with
                        // correction -2 opens photo 3.
                        photoOpener.openPhoto(mAlbumId, mAlbumPageTag.getPosition() - mPositionCorrection);
                    }
                }
            };
            result.setOnClickListener(!useStubPhoto ? albumPhotoClickListener : stubListener);
        }

        // The tag lets AlbumPageTransformer fade this page's overlays and slide the title
        // container.
        result.setTag(mAlbumPageTag);
        return result;
    }
}
