/*
 * Sends a list of photo ids under photoIds and a long album id under albumId.
 */
package ru.lorrevio.client.v2.network.api.retrofit.request.v5;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PhotoIdsRequest extends RetrofitRequestApi5 {
    @SerializedName("photoIds")
    private List<Long> mPhotoIds;

    @SerializedName("albumId")
    private long mAlbumId;

    /**
     * Delegates with album id 0, so albumId is still written, as 0, when no album is given.
     */
    public PhotoIdsRequest(List<Long> photoIds) {
        this(0, photoIds);
    }

    public PhotoIdsRequest(long albumId, List<Long> photoIds) {
        this.mAlbumId = albumId;
        this.mPhotoIds = photoIds;
    }

    public long getAlbumId() {
        return mAlbumId;
    }

    /**
     * Returns the list passed in, or null if the constructor received null.
     */
    @Nullable
    public List<Long> getPhotoIds() {
        return mPhotoIds;
    }
}
