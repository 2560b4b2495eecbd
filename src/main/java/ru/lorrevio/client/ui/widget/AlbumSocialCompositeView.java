/*
 * Builds a social network album in the same shared layout as AlbumCompositeView, but without the
 * action row, for picking photos to import. Each cell's check box starts checked when the caller's
 * selectedPhotos list contains that photo. The view keeps no selection of its own: each tap flips
 * the box and reports the new state, and updating the list is left to the caller.
 */
package ru.lorrevio.client.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.api.IAlbum;
import ru.lorrevio.client.model.api.IPhoto;
import ru.lorrevio.client.ui.fragment.photo.strategy.AlbumType;

/**
 * One social network album: its name, photo count and photo thumbnails, each with a check box.
 * A tap on a thumbnail toggles its check and reports the photo's position and new check state.
 */
public class AlbumSocialCompositeView extends LinearLayout {

    public interface PhotoActionListener {
        /**
         * isCheckedSelect is the box's state after the tap, and position indexes
         * album.getPhotos().
         */
        void onClick(View v, int position, IAlbum album, boolean isCheckedSelect);
    }

    public AlbumSocialCompositeView(Context context, AlbumType albumType, final IAlbum album,
                                    ArrayList<IPhoto> selectedPhotos, final PhotoActionListener listener) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.album_composite_view, this, true);

        ((TextView) findViewById(R.id.album_name)).setText(album.getName());
        ((TextView) findViewById(R.id.album_photos_count)).setText(String.valueOf(album.getPhotosCount()));
        // The action row is hidden whatever the album type.
        findViewById(R.id.album_actions).setVisibility(GONE);

        GridLayout grid = (GridLayout) findViewById(R.id.album_photos);
        List<IPhoto> photos = album.getPhotos();
        if (photos != null) {
            for (int i = 0; i < photos.size(); i++) {
                final int position = i;
                IPhoto photo = photos.get(i);
                View cell = LayoutInflater.from(context).inflate(R.layout.album_composite_photo, grid, false);
                final CheckBox check = (CheckBox) cell.findViewById(R.id.album_photo_check);
                // A null selectedPhotos list leaves every box unchecked. contains relies on the
                // photo's equals, so the list must hold photos that are equal to these.
                check.setChecked(selectedPhotos != null && selectedPhotos.contains(photo));
                ImageView image = (ImageView) cell.findViewById(R.id.album_photo);
                Glide.with(context).load(photo.getSquarePhotoUrl()).into(image);
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The box is flipped first so the listener gets the new state; for
                        // example, tapping an unchecked photo reports true.
                        check.setChecked(!check.isChecked());
                        listener.onClick(v, position, album, check.isChecked());
                    }
                });
                // Uses the same cell params as AlbumCompositeView so both kinds of album grid look
                // alike.
                grid.addView(cell, AlbumCompositeView.cellParams());
            }
        }
    }
}
