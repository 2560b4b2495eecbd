/*
 * Read-only set of optional message fields: photo URLs and ids, a list of attached photos, album
 * and anketa ids, coordinates, a sticker, a link and title, and approval flags.
 */
package ru.lorrevio.client.model.api;

import java.util.List;

/**
 * Interface class for message options
 */
public interface IMessageOptions {

    public String getAlbumId();

    public int getAnketaId();

    public String getComment();

    public String getHugePhotoUrl();

    public String getImage();

    public String getImageName();

    public String getInvolvement();

    /**
     * Latitude and longitude are plain doubles, so an absent value cannot be told from 0.0 by type
     * alone.
     */
    public double getLatitude();

    public String getLink();

    public double getLongitude();

    public String getMediumPhotoUrl();

    public String getPhotoFrom();

    public String getPhotoId();

    public String getPhotoTo();

    public String getPhotoUrl();

    public List<IAttachedPhoto> getPhotos();

    public String getSmallUrl();

    public String getSquareUrl();

    public ISticker getSticker();

    public String getTitle();

    public boolean isApproved();

    public boolean needApprove();
}
