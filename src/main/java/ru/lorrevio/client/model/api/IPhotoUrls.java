/*
 * Read-only set of URLs for one photo in several sizes and crops, plus the photo id and an anketa
 * id.
 */
package ru.lorrevio.client.model.api;

/**
 * Interface class for resolution photos(default)
 */
public interface IPhotoUrls {

    public int getAnketaId();

    public String getHuge();

    public long getId();

    public String getMedium();

    public String getPhoto();

    public String getSmall();

    public String getSmallWithFace();

    public String getSquare();

    public String getSquareLarge();

    public String getSquareSmall();
}
