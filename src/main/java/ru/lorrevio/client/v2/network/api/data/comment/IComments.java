/*
 * Comment list with its total as a number and as text, plus the inherited new-comment state.
 */
package ru.lorrevio.client.v2.network.api.data.comment;

import java.util.List;

import ru.lorrevio.client.model.api.IComment;

/**
 * Comments of a photo.
 */
public interface IComments extends ICommentsState {

    List<IComment> getComments();
    int getTotalCount();
    String getTotalCountText();
}
