/*
 * Adds the parsed newCommentsState object to PlaceCodeResponse; CommentResponse and
 * GetPhotoCommentsResponse extend it, so both replies carry this state.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v5;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.model.NewCommentsState;
import ru.lorrevio.client.v2.network.api.data.comment.ICommentsState;

public class CommentsStateResponse extends PlaceCodeResponse implements ICommentsState {

    @SerializedName("newCommentsState")
    private NewCommentsState mNewCommentsState;

    @Override
    public NewCommentsState getNewCommentsState() {
        return mNewCommentsState;
    }
}
