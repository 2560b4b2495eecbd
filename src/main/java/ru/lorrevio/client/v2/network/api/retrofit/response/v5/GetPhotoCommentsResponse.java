/*
 * Parsed page of photo comments with the overall total as a number and as display text, plus the
 * comments state inherited through CommentsStateResponse.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v5;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.model.api.IComment;
import ru.lorrevio.client.model.api.v5.Comment;
import ru.lorrevio.client.v2.network.api.data.comment.IComments;

public class GetPhotoCommentsResponse extends CommentsStateResponse implements IComments {

    @SerializedName("comments")
    private List<Comment> mComments;

    @SerializedName("totalCount")
    private int mTotalCount;

    @SerializedName("totalCountText")
    private String mTotalCountText;

    /**
     * Returns null, not an empty list, when the comments key is missing; otherwise it builds a new
     * list sized to the parsed one on every call.
     */
    @Override
    public List<IComment> getComments() {
        List<IComment> comments = null;
        if (mComments != null) {
            comments = new ArrayList<>(mComments.size());
            for (IComment comment : mComments) {
                comments.add(comment);
            }
        }
        return comments;
    }

    @Override
    public int getTotalCount() {
        return mTotalCount;
    }

    @Override
    public String getTotalCountText() {
        return mTotalCountText;
    }
}
