/*
 * Exposes a match read-only: its id, new flag, match time and the other user's id.
 */
package ru.lorrevio.client.model.api.v6;

public interface IMatch {

    int getId();

    boolean isNew();

    int getMatchedAt();

    int getOtherUserId();

}
