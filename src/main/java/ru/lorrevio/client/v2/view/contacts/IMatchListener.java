/*
 * Receives a tap on a match and a request to load more matches.
 */
package ru.lorrevio.client.v2.view.contacts;

import ru.lorrevio.client.v2.network.api.data.IMatchBarMatch;

public interface IMatchListener {
    void onMatchClick(IMatchBarMatch match);
    void onLoadMore();
}
