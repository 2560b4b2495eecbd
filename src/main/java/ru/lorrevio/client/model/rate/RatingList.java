package ru.lorrevio.client.model.rate;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.model.api.IEncountersPhoto;
import ru.lorrevio.client.model.api.IRating;
import ru.lorrevio.client.model.api.v6.RatingPhoto;

/**
 * A page of photos to vote on, and the id to ask for the next page after.
 */
public class RatingList implements IRating {

    @SerializedName("photos")
    private List<RatingPhoto> mPhotos;

    @SerializedName("offsetPhotoId")
    private long mOffsetPhotoId;

    @Override
    public long getOffsetPhotoId() {
        return mOffsetPhotoId;
    }

    @Override
    public List<IEncountersPhoto> getRatingPhotos() {
        return mPhotos == null ? new ArrayList<IEncountersPhoto>() : new ArrayList<IEncountersPhoto>(mPhotos);
    }
}
