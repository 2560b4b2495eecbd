/*
 * Instagram album that also holds its photos; the builder sets only the album fields, so the
 * photos stay null until setPhotos is called.
 */
package ru.lorrevio.client.v2.domain.social.instagram.model.album;

import java.util.List;

import ru.lorrevio.client.v2.domain.social.instagram.model.photo.InstagramPhoto;

/**
 * Instagram album with its photos.
 */
public class InstagramAlbumWithPhotos extends InstagramAlbum {

    protected List<InstagramPhoto> mPhotos;

    public InstagramAlbumWithPhotos(Builder builder) {
        super(builder);
    }

    public List<InstagramPhoto> getPhotos() {
        return mPhotos;
    }

    public void setPhotos(List<InstagramPhoto> photos) {
        this.mPhotos = photos;
    }

    /**
     * Gives itself as the album builder's type argument, and build wraps this builder in the album
     * with photos.
     */
    public static class Builder extends InstagramAlbum.Builder<Builder> {

        public InstagramAlbumWithPhotos build() {
            return new InstagramAlbumWithPhotos(this);
        }
    }
}
