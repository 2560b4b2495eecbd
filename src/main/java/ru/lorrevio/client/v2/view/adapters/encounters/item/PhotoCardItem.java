package ru.lorrevio.client.v2.view.adapters.encounters.item;

import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.model.Gender;
import ru.lorrevio.client.model.api.IEncountersPhoto;
import ru.lorrevio.client.model.api.IProfile;
import ru.lorrevio.client.model.api.IProfileMini;
import ru.lorrevio.client.model.api.v6.PhotoUrls;

public class PhotoCardItem extends CardItem {

    public IEncountersPhoto photo;

    public boolean firstInList;

    public boolean ready;

    public List<PhotoUrls> photos = new ArrayList<>();

    /**
     * Выбранное на экране фото
     */
    public PhotoUrls selectedPhoto;

    public PhotoCardItem(IEncountersPhoto photo, boolean isFirstInList) {
        this.photo = photo;
        this.firstInList = isFirstInList;
    }

    /**
     * Возвращает список всех фото, которые нужно отобразить в карточке
     *
     * @return Список фотографий
     */
    public List<PhotoUrls> getAllPhotos() {
        // The list is filled once, with the main photo first and then the extra photos. If both
        // are missing it stays empty and is rebuilt on the next call.
        if (photos.isEmpty()) {
            if (photo.getPhotoUrls() != null) {
                photos.add(photo.getPhotoUrls());
            }
            if (photo.getExtraPhotos() != null && !photo.getExtraPhotos().isEmpty()) {
                photos.addAll(photo.getExtraPhotos());
            }
        }
        return photos;
    }

    /**
     * Gender of photo owner
     * @return gender
     */
    public Gender getPhotoOwnerGender() {
        IProfileMini profile = photo.getPhotoOwnerProfile();
        // Null when the owner profile is unknown.
        return profile == null ? null : profile.getGender();
    }

    /**
     * Id of photo owner
     * @return id
     */
    public Integer getPhotoOwnerId() {
        IProfile profile = photo.getPhotoOwnerProfile();
        return profile == null ? null : profile.getUserId();
    }

    /**
     * Возвращает фотографию, выбранную на экране, для показа на карточке
     * @return фотография
     */
    public PhotoUrls getSelectedPhoto() {
        // Falls back to the main photo until one is selected.
        return selectedPhoto == null ? photo.getPhotoUrls() : selectedPhoto;
    }

    /**
     * Выбрать новое текущее фото из списка фоток
     * @param position позиция выбранной фотографии
     */
    public void selectCurrentPhoto(int position) {
        // Positions index the list built by getAllPhotos, so before that call the list is empty
        // and every position is ignored. An out-of-range position keeps the current selection.
        if (position < 0 || position >= photos.size()) {
            return;
        }
        selectedPhoto = photos.get(position);
    }

    /**
     * Был ли добавлен в списке первый элемент
     * @return результат
     */
    public boolean isFirstInList() {
        return firstInList;
    }

    /**
     * Может ли карточка быть показана
     * @return результат
     */
    public boolean isReady() {
        return ready;
    }

    /**
     * Установить признак готовности показа
     * @param ready признак готовности
     */
    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean hasExtraPhotos() {
        // Checked against the source photo, not the cached list.
        return photo.getExtraPhotos() != null && !photo.getExtraPhotos().isEmpty();
    }

    @Override
    public boolean isDraggable() {
        return true;
    }

    @Override
    public int getType() {
        return CARD_TYPE_PHOTO;
    }

    @Override
    public String toString() {
        return String.format("#%s", photo.getPhotoId());
    }

    public IEncountersPhoto getPhoto() {
        return photo;
    }
}
