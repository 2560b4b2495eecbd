/*
 * Builds the view of one album in code. It inflates a shared layout into itself, fills in the name
 * and photo count, and adds one grid cell per photo with its square thumbnail loaded by Glide. The
 * album type decides the action row: for OWN it wires the add, edit and delete buttons to the
 * listener and hides delete when the album cannot be deleted, and for any other type it hides the
 * whole row. Every tap goes to the PhotoActionListener along with the album. cellParams is shared
 * with AlbumSocialCompositeView so both grids lay out their cells the same way.
 */
package ru.lorrevio.client.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.api.IAlbum;
import ru.lorrevio.client.model.api.IPhoto;
import ru.lorrevio.client.ui.fragment.photo.strategy.AlbumType;

/**
 * One album: its name, photo count and photo thumbnails. A tap on a thumbnail opens the photo; an
 * own album also has buttons to add a photo, edit the album and delete it (when it can be
 * deleted).
 */
public class AlbumCompositeView extends LinearLayout {

    /**
     * Tap callbacks. openPhoto receives the photo's index in album.getPhotos().
     */
    public interface PhotoActionListener {
        void addPhotoToCurrentAlbum(IAlbum album);

        void deleteAlbum(IAlbum album);

        void editAlbum(IAlbum album);

        void openPhoto(int currentPosition, IAlbum album);
    }

    public final IAlbum album;
    public final PhotoActionListener listener;

    public AlbumCompositeView(Context context, AlbumType albumType, final IAlbum album, final PhotoActionListener listener) {
        super(context);
        this.album = album;
        this.listener = listener;
        setOrientation(VERTICAL);
        // attachToRoot is true, so the layout's children are added straight into this vertical
        // LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.album_composite_view, this, true);

        ((TextView) findViewById(R.id.album_name)).setText(album.getName());
        ((TextView) findViewById(R.id.album_photos_count)).setText(String.valueOf(album.getPhotosCount()));

        View actions = findViewById(R.id.album_actions);
        // Only an own album gets working action buttons. listener must be non-null wherever a
        // button or cell can be tapped.
        if (albumType == AlbumType.OWN) {
            findViewById(R.id.btn_album_add_photo).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.addPhotoToCurrentAlbum(album);
                }
            });
            findViewById(R.id.btn_album_edit).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.editAlbum(album);
                }
            });
            View delete = findViewById(R.id.btn_album_delete);
            // The delete button stays wired even when it is hidden, and a GONE view receives no
            // taps.
            delete.setVisibility(album.canDeleted() ? VISIBLE : GONE);
            delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.deleteAlbum(album);
                }
            });
        } else {
            // The whole action row is hidden for ALIEN and SOCIAL albums.
            actions.setVisibility(GONE);
        }

        GridLayout grid = (GridLayout) findViewById(R.id.album_photos);
        List<IPhoto> photos = album.getPhotos();
        // A null photo list leaves the grid empty, while the count label still shows
        // getPhotosCount.
        if (photos != null) {
            for (int i = 0; i < photos.size(); i++) {
                // Copied to a final local so each cell's listener keeps its own index; for
                // example, the third cell reports position 2.
                final int position = i;
                // Inflated with the grid as parent but not attached. cellParams supplies the
                // params when the cell is added.
                View cell = LayoutInflater.from(context).inflate(R.layout.album_composite_photo, grid, false);
                // The check box in the shared cell layout is used only by social albums.
                cell.findViewById(R.id.album_photo_check).setVisibility(GONE);
                ImageView image = (ImageView) cell.findViewById(R.id.album_photo);
                Glide.with(context).load(photos.get(i).getSquarePhotoUrl()).into(image);
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.openPhoto(position, album);
                    }
                });
                grid.addView(cell, cellParams());
            }
        }
    }

    /**
     * Three equal columns.
     */
    public static GridLayout.LayoutParams cellParams() {
        // Both specs are UNDEFINED with weight 1, so the grid places cells in order and splits the
        // free width evenly. Width 0 lets the weight alone set each cell's size. The number of
        // columns comes from the grid itself, not from these params.
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                GridLayout.spec(GridLayout.UNDEFINED, 1f), GridLayout.spec(GridLayout.UNDEFINED, 1f));
        params.width = 0;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        return params;
    }
}
