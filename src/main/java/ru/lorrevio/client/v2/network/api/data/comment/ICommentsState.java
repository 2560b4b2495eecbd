package ru.lorrevio.client.v2.network.api.data.comment;

import ru.lorrevio.client.model.NewCommentsState;

/**
 * Whether comments can be added.
 */
public interface ICommentsState {

    NewCommentsState getNewCommentsState();
}
