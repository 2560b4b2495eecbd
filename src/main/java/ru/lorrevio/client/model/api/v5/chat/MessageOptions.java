/*
 * Holds the optional payload of a chat message (title, comment, image name, attached photos,
 * sticker, link, photo details, approval flags, coordinates) as Gson fills it. Most getters return
 * fields as stored; title and comment are stripped of HTML on each call, the image URL is built
 * from a format the owning message must set first, and the photo list is converted once to the
 * attached-photo interface type and cached.
 */
package ru.lorrevio.client.model.api.v5.chat;

import android.text.Html;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.model.api.IAttachedPhoto;
import ru.lorrevio.client.model.api.IMessageOptions;

public class MessageOptions implements IMessageOptions {

    @SerializedName("title") private String mTitle;
    
    @SerializedName("comment") private String mComment;

    @SerializedName("imageName") private String mImageName;

    /**
     * Not read from JSON; set through setImageUrlFormat, usually by the owning Message, and
     * required by getImage.
     */
    private String mUrlFormat;

    @SerializedName("photos") private List<ru.lorrevio.client.model.api.v4.chat.MessagePhoto> mPhotos;
    /**
     * Cache for getPhotos; built on first call, never rebuilt.
     */
    private List<IAttachedPhoto> mAttachedPhotos;

    @SerializedName("sticker") private ru.lorrevio.client.model.api.v4.chat.Sticker mSticker;

    @SerializedName("link") private String mLink;
    
    @SerializedName("photoFrom") private String mPhotoFrom;
    
    @SerializedName("photoUrl") private String mPhotoUrl;
    
    @SerializedName("mediumPhotoUrl") private String mMediumPhotoUrl;
    
    @SerializedName("hugePhotoUrl") private String mHugePhotoUrl;
    
    @SerializedName("smallUrl") private String mSmallUrl;
    
    @SerializedName("squareUrl") private String mSquareUrl;
    
    @SerializedName("needApprove") private boolean mNeedApprove;
    
    @SerializedName("albumId") private String mAlbumId;
    
    @SerializedName("photoTo") private String mPhotoTo;
    
    @SerializedName("photoId") private String mPhotoId;
    
    @SerializedName("isApproved") private boolean mIsApproved;
    
    @SerializedName("anketaId") private int mAnketaId;
    
    @SerializedName("lat") private double mLatitude;
    
    @SerializedName("lng") private double mLongitude;

    @SerializedName("involvement") private String mInvolvement;

    @Override
    public List<IAttachedPhoto> getPhotos() {
        // The first call copies mPhotos into a new list typed as IAttachedPhoto, or makes an empty
        // list when "photos" was absent, so callers never get null. Later calls return the same
        // mutable list, so changes to mPhotos after the first call are not seen and edits by one
        // caller are seen by all.
        if (mAttachedPhotos == null) {
            if (mPhotos == null) {
                mAttachedPhotos = new ArrayList<>();
            } else {
                mAttachedPhotos = new ArrayList<>(mPhotos);
            }
        }
        return mAttachedPhotos;
    }

    @Override
    public ru.lorrevio.client.model.api.v4.chat.Sticker getSticker() {
        return mSticker;
    }

    public void setImageUrlFormat(final String urlFormat) {
        mUrlFormat = urlFormat;
    }

    @Override
    public String getAlbumId() {
        return mAlbumId;
    }
    
    @Override
    public int getAnketaId() {
        return mAnketaId;
    }
    
    @Override
    public String getComment() {
        // Same rule as the title: null or empty passes through, otherwise markup is removed and
        // entities decoded.
        return TextUtils.isEmpty(mComment) ? mComment : Html.fromHtml(mComment).toString();
    }
    
    @Override
    public String getHugePhotoUrl() {
        return mHugePhotoUrl;
    }

    @Override
    public String getImage() {
        // Fills the first %s of the format with the image name, e.g. format "img/%s" and name
        // "a.png" give "img/a.png"; String.format rejects a null format, so setImageUrlFormat must
        // come first.
        return String.format(mUrlFormat, mImageName);
    }

    @Override
    public String getImageName() {
        return mImageName;
    }

    @Override
    public String getInvolvement() {
        return mInvolvement;
    }

    @Override
    public double getLatitude() {
        return mLatitude;
    }
    
    @Override
    public String getLink() {
        return mLink;
    }
    
    @Override
    public double getLongitude() {
        return mLongitude;
    }
    
    @Override
    public String getMediumPhotoUrl() {
        return mMediumPhotoUrl;
    }
    
    @Override
    public boolean needApprove() {
        return mNeedApprove;
    }
    
    @Override
    public boolean isApproved() {
        return mIsApproved;
    }
    
    @Override
    public String getPhotoFrom() {
        return mPhotoFrom;
    }
    
    @Override
    public String getPhotoId() {
        return mPhotoId;
    }
    
    @Override
    public String getPhotoTo() {
        return mPhotoTo;
    }
    
    @Override
    public String getPhotoUrl() {
        return mPhotoUrl;
    }
    
    @Override
    public String getSmallUrl() {
        return mSmallUrl;
    }
    
    @Override
    public String getSquareUrl() {
        return mSquareUrl;
    }
    
    @Override
    public String getTitle() {
        // Null or empty is returned as is; otherwise HTML is stripped on every call, e.g.
        // "<i>Hi</i>" reads "Hi".
        return TextUtils.isEmpty(mTitle) ? mTitle : Html.fromHtml(mTitle).toString();
    }
}
