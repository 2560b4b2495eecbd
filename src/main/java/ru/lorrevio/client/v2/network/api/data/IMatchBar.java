/*
 * Match bar data: owner id, new-match count, matches and pagination cursors.
 */
package ru.lorrevio.client.v2.network.api.data;

import java.util.List;

public interface IMatchBar {
    int getNewMatchesNum();

    int getOwnerId();

    List<IMatchBarMatch> getMatchBarMatches();

    IPagination getPagination();

    /**
     * The only mutator here; it takes a further list of matches.
     */
    void addMatches(List<IMatchBarMatch> matches);
}
