/*
 * Static helpers for the photo album screens: finding an album by id in a list, turning a
 * visibility status into a display string, and telling whether an album id stands for a new album.
 */
package ru.lorrevio.client.v2.view.photoalbum;

import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.PhotoVisibilityStatus;
import ru.lorrevio.client.model.api.IAlbum;

public class AlbumUtils {

    /**
     * Linear scan returning the first album whose id matches, so with duplicate ids the earliest
     * wins; null when nothing matches or the list is empty.
     */
    @Nullable
    public static IAlbum findAlbumById(long id, @NonNull List<IAlbum> source) {
        for (IAlbum album : source) {
            if (album.getId() == id) {
                return album;
            }
        }

        return null;
    }

    /**
     * NOBODY and FAVORITES get their own strings; every other status falls back to the "all" text.
     * A null status throws NullPointerException at the switch.
     */
    public static String getHumanReadableAlbumStatus(Resources resources, PhotoVisibilityStatus status) {
        String value;

        switch (status) {
            case NOBODY:
                value = resources.getString(R.string.album_visibility_nobody);
                break;

            case FAVORITES:
                value = resources.getString(R.string.album_visibility_favorites);
                break;

            default:
                value = resources.getString(R.string.album_visibility_all);
                break;
        }

        return value;
    }

    /**
     * Id 0 marks an album that does not exist yet; any other value, for example 7, counts as
     * existing.
     */
    public static boolean isNewAlbum(long albumId) {
        return albumId == 0;
    }
}
