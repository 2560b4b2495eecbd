package ru.lorrevio.client.v2.domain.social.vkontakte.model.album;

import java.util.List;

import ru.lorrevio.client.v2.domain.social.vkontakte.model.photo.VkontaktePhoto;

/**
 * POJO class which extends Vkontakte album class,
 * containing an albums photos.
 */
public class VkontakteAlbumWithPhotos extends VkontakteAlbum {

    //region Variables
    protected List<VkontaktePhoto> mPhotos;
    //endregion

    /**
     * Instantiates {@link VkontakteAlbumWithPhotos} instance
     * from the incoming Vkontakte album, copies all data {@code from}
     * the particular Vkontakte album's {@code from}
     * to this album
     *
     * @param from Instance of VkontakteAlbum
     * @return Initialized instance of VkontakteAlbumWithPhotos
     */
    public static VkontakteAlbumWithPhotos createFrom(VkontakteAlbum from) {
        // The setters return VkontakteAlbumWithPhotos.Builder, whose build() creates the subclass,
        // so no cast is needed. Photos are not copied here; they stay null until setPhotos is
        // called.
        return new VkontakteAlbumWithPhotos.Builder(from.getId(), from.getOwnerId())
                .setThumbId(from.getThumbId())
                .setTitle(from.getTitle())
                .setDescription(from.getDescription())
                .setCreateTimestamp(from.getCreateTimestamp())
                .setUpdateTimestamp(from.getUpdateTimestamp())
                .setSize(from.getSize())
                .setCanUpload(from.isCanUpload())
                .setThumbIsLast(from.isThumbIsLast())
                .setAreCommentsDisabled(from.areCommentsDisabled())
                .setThumbUrl(from.getThumbUrl())
                .build();
    }

    //region Constructor
    public VkontakteAlbumWithPhotos(Builder builder) {
        super(builder);
    }
    //endregion

    //region Getters and setters
    public List<VkontaktePhoto> getPhotos() {
        // Null until setPhotos is called. The list is kept as given, not copied.
        return mPhotos;
    }

    public void setPhotos(List<VkontaktePhoto> photos) {
        this.mPhotos = photos;
    }
    //endregion

    //region Builder
    public static class Builder extends VkontakteAlbum.Builder<Builder> {

        public Builder(long albumId, long ownerId) {
            super(albumId, ownerId);
        }


        @Override
        public VkontakteAlbumWithPhotos build() {
            // Overrides build so that inherited setter chains produce this subclass.
            return new VkontakteAlbumWithPhotos(this);
        }
    }
    //endregion
}
