package ru.lorrevio.client.model.api;

import android.os.Parcelable;

import java.util.List;

import ru.lorrevio.client.model.PhotoVisibilityStatus;

/**
 * Interface class for photo album
 */
public interface IAlbum extends Parcelable {

    /**
     * @return True when other members can comment this album
     */
    boolean canCommented();

    /**
     * @return True when album can be deleted
     */
    boolean canDeleted();

    /**
     * @return Album cover photo URL. Can be empty string.
     */
    String getCoverUrl();

    /**
     * @return Album id
     */
    long getId();

    /**
     * @return Album name
     */
    String getName();

    /**
     * @return Album's photos count. Can be 0 if there are no photos in the album.
     */
    int getPhotosCount();

    /**
     * @return List of album's photos. Can be empty list if there are no photos in the album.
     */
    List<IPhoto> getPhotos();

    /**
     * @return Visibility status of the current album
     */
    PhotoVisibilityStatus getVisibleState();

    /**
     * @return True if this is a current album
     */
    boolean isCurrent();

    /**
     * @return True if this is a default album
     */
    boolean isDefault();

    /**
     * @return True if this album is enabled
     */
    boolean isEnabled();

    /**
     * @return True if this is a system(inner) album
     */
    boolean isSystem();

    /**
     * @return Date-time when last time album was updated
     */
    String getUpdated();
}
