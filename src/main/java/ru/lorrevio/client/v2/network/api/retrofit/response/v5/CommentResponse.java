/*
 * Parsed reply for a single comment, adding the comment and its new state string to the comments
 * state and place code it inherits through CommentsStateResponse.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v5;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.model.api.v5.Comment;
import ru.lorrevio.client.v2.network.api.data.holder.ICommentHolder;

public class CommentResponse extends CommentsStateResponse implements ICommentHolder {

    @SerializedName("newCommentState")
    private String mNewCommentState;

    @SerializedName("comment")
    private Comment mComment;

    @Override
    public String getNewCommentState() {
        return mNewCommentState;
    }

    @Override
    public Comment getComment() {
        return mComment;
    }
}
