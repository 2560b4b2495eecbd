/*
 * Pager page that links to the user's other photo albums. newInstance stores an extra-type
 * AlbumPageTag in the arguments and onCreate reads it back. onCreateView inflates the page, tags
 * its root view for the page transformer, and makes a tap on the image call the host activity's
 * openPhotoAlbums.
 */
package ru.lorrevio.client.v2.view.profile.album;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import ru.lorrevio.client.R;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.view.photoalbum.PhotoAlbumsOpener;

public class ExtraAlbumsFragment extends AlbumFragment {

    public static ExtraAlbumsFragment newInstance(int position) {
        ExtraAlbumsFragment fragment = new ExtraAlbumsFragment();
        LogHelper.i(fragment.TAG, "Constructing ExtraAlbumsFragment");
        Bundle args = new Bundle();
        args.putParcelable(BUNDLE_KEY_PAGE_TAG, new AlbumPageTag(position, ALBUM_PAGE_TYPE_EXTRA));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        mAlbumPageTag = args.getParcelable(BUNDLE_KEY_PAGE_TAG);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View result = inflater.inflate(R.layout.fragment_v2_album_extra, container, false);
        imageView = (ImageView) result.findViewById(com.appsflyer.R.id.image);
        // The host is cast when the view is created; a host that does not implement
        // PhotoAlbumsOpener throws ClassCastException here.
        final PhotoAlbumsOpener opener = (PhotoAlbumsOpener) getActivity();
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opener.openPhotoAlbums();
            }
        });
        // The tag lets AlbumPageTransformer find this page's type and position.
        result.setTag(mAlbumPageTag);
        return result;
    }

    public ImageView imageView;
}
