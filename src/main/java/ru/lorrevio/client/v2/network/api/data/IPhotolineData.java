package ru.lorrevio.client.v2.network.api.data;

import java.util.List;

import ru.lorrevio.client.model.PhotolineParticipant;

/**
 * Result of publishing photos in the photoline.
 */
public interface IPhotolineData {

    List<PhotolineParticipant> getParticipants();
    int getPlaceCode();
    List<Integer> getPublishedIds();
}
