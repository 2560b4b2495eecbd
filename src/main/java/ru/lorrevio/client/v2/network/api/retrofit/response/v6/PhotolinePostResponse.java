/*
 * API 6 response for a page of photoline posts, together with the photoline id, a count and the
 * photoline class, read by Gson from items, id, count and photolineClass.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v6;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.model.api.IPhotolinePost;
import ru.lorrevio.client.model.api.v6.PhotolinePost;
import ru.lorrevio.client.v2.network.api.data.IPhotolinePosts;

/**
 * Posts of the photoline.
 */
public class PhotolinePostResponse extends RetrofitResponseApi6 implements IPhotolinePosts {

    @SerializedName("items")
    private List<PhotolinePost> mItems;

    @SerializedName("id")
    private int mPhotolineId;

    @SerializedName("count")
    private int mPhotolineCount;

    @SerializedName("photolineClass")
    private PhotolineClass mPhotolineClass;

    @Override
    public int getPhotolineId() {
        return mPhotolineId;
    }

    @Override
    public int getPhotolineCount() {
        return mPhotolineCount;
    }

    @Override
    public PhotolineClass getPhotolineClass() {
        return mPhotolineClass;
    }

    /**
     * Copies the concrete PhotolinePost list into a new List of IPhotolinePost, because a List of
     * PhotolinePost cannot be returned as that type. Each call gives the caller a fresh mutable
     * list.
     */
    @Override
    public List<IPhotolinePost> getPhotolineItems() {
        List<IPhotolinePost> items = new ArrayList<>();
        // A missing items key yields an empty list, never null.
        if (mItems != null) {
            items.addAll(mItems);
        }
        return items;
    }
}
