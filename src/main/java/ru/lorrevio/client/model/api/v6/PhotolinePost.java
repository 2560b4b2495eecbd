/*
 * Gson model of one photoline entry: its id, position number and message text, plus a PhotoUrls
 * object and a PhotolineUser object parsed from the "photoUrls" and "user" keys.
 */
package ru.lorrevio.client.model.api.v6;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.model.api.IPhotolinePost;
import ru.lorrevio.client.model.api.IPhotolineUser;

public class PhotolinePost implements IPhotolinePost {
    @SerializedName("id")
    private int mId;

    @SerializedName("photoUrls")
    private PhotoUrls mPhotoUrls;

    @SerializedName("message")
    private String mPhotolineMessage;

    @SerializedName("user")
    private PhotolineUser mUser;

    @SerializedName("num")
    private int mNum;

    @Override
    public int getId() {
        return mId;
    }

    @Override
    public int getNumber() {
        return mNum;
    }

    @Override
    public PhotoUrls getPhotoUrls() {
        return mPhotoUrls;
    }

    @Override
    public String getPhotolineMessage() {
        return mPhotolineMessage;
    }

    @Override
    public IPhotolineUser getUser() {
        return mUser;
    }
}
