/*
 * Gives the photoline participants as one PhotolineParticipants object.
 */
package ru.lorrevio.client.v2.network.api.data;

import ru.lorrevio.client.model.PhotolineParticipants;

/**
 * Participants of the photoline.
 */
public interface IPhotoline {

    PhotolineParticipants getParticipants();
}
