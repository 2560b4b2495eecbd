/*
 * Reports the progress of a social photo upload job: whether it is still running, the processed
 * and total image counts, and the images split into uploaded photos and failures, each map keyed
 * by strings from the server. The getters return the decoded values unchanged.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v5;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

import ru.lorrevio.client.model.api.v4.Photo;
import ru.lorrevio.client.v2.network.api.data.hitlist.IPhotosUploadStatus;

public class UploadSocialPhotosStatusResponse extends RetrofitResponseApi5 implements IPhotosUploadStatus {

    /**
     * Absent keys leave false here and 0 in the counts, while the two maps stay null.
     */
    @SerializedName("inProgress")
    private boolean mIsInProgress;
    @SerializedName("notUploadedImages")
    private Map<String, String> mNotUploadedImages;
    @SerializedName("processedImagesCount")
    private int mProcessedImagesCount;
    @SerializedName("requestId")
    private int mRequestId;
    @SerializedName("totalImagesCount")
    private int mTotalImagesCount;
    /**
     * Values are v4 Photo objects, unlike the v5 Photo used by UploadPhotoResponse in this
     * package.
     */
    @SerializedName("uploadedImages")
    private Map<String, Photo> mUploadedImages;

    @Override
    public Map<String, String> getNotUploadedImages() {
        return mNotUploadedImages;
    }

    @Override
    public int getProcessedImagesCount() {
        return mProcessedImagesCount;
    }

    @Override
    public int getRequestId() {
        return mRequestId;
    }

    @Override
    public int getTotalImagesCount() {
        return mTotalImagesCount;
    }

    @Override
    public Map<String, Photo> getUploadedImages() {
        return mUploadedImages;
    }

    @Override
    public boolean isInProgress() {
        return mIsInProgress;
    }

}
