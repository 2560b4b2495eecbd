/*
 * Result of adding a comment: the stored comment together with API data and comment state.
 */
package ru.lorrevio.client.v2.network.api.data.holder;

import ru.lorrevio.client.model.api.IComment;
import ru.lorrevio.client.v2.network.api.data.IApiData;
import ru.lorrevio.client.v2.network.api.data.comment.ICommentsState;

/**
 * A comment just added.
 */
public interface ICommentHolder extends ICommentsState, IApiData {

    /**
     * A String state, distinct from the inherited enum-typed getNewCommentsState.
     */
    String getNewCommentState();
    IComment getComment();
}
