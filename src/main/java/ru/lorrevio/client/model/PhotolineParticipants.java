package ru.lorrevio.client.model;

import java.util.List;

/**
 * A page of the photoline: its participants and how many there are in all.
 */
public class PhotolineParticipants {
    public int totalCount;
    public List<PhotolineParticipant> items;
}
