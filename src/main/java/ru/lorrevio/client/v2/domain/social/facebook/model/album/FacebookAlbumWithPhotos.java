/*
 * Extends an album with a list of its photos, which is set separately after construction and stays
 * null until setPhotos is called.
 */
package ru.lorrevio.client.v2.domain.social.facebook.model.album;

import java.util.List;

import ru.lorrevio.client.v2.domain.social.facebook.model.photo.FacebookPhoto;

/**
 * Альбом фейсбука с набором фоток
 */
public class FacebookAlbumWithPhotos extends FacebookAlbum {

    protected List<FacebookPhoto> mPhotos;

    /**
     * Copies the five album fields through the subclass builder and leaves the photo list null.
     */
    public static FacebookAlbumWithPhotos createFrom(FacebookAlbum album) {
        return new Builder(album.getId())
                .setCount(album.getCount())
                .setName(album.getName())
                .setDescription(album.getDescription())
                .setType(album.getType())
                .build();
    }

    public FacebookAlbumWithPhotos(Builder builder) {
        super(builder);
    }

    public List<FacebookPhoto> getPhotos() {
        return mPhotos;
    }

    public void setPhotos(List<FacebookPhoto> photos) {
        this.mPhotos = photos;
    }

    /**
     * Declares itself as GenericBuilder so the inherited setters return this Builder, which lets
     * createFrom chain them and end with build.
     */
    public static class Builder extends FacebookAlbum.Builder<Builder> {

        public Builder(String id) {
            super(id);
        }

        public FacebookAlbumWithPhotos build() {
            return new FacebookAlbumWithPhotos(this);
        }

    }

}
