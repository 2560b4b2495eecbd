/*
 * Represents one hit list entry read from JSON by Gson: the visiting user, hit counters, a numeric
 * type and its string form, a raw timestamp, display texts and a preformatted last-hit date. Each
 * getter returns its field unchanged, and object-valued getters return null when the JSON leaves
 * their key out.
 */
package ru.lorrevio.client.model.api.v6;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.model.api.IHitListItem;
import ru.lorrevio.client.model.api.IHitListItemText;
import ru.lorrevio.client.model.api.IHitListLastHitDateTime;
import ru.lorrevio.client.model.api.IProfile;

public class HitListItem implements IHitListItem {

    @SerializedName("user")
    private HitListUser mUser;

    @SerializedName("isCountAvailable")
    private boolean mIsCountAvailable;

    @SerializedName("isNewHit")
    private boolean mIsNewHit;

    @SerializedName("count")
    private int mCount;

    @SerializedName("hitType")
    private int mHitType;

    @SerializedName("lastHitTimestamp")
    private int mLastHitTimestamp;

    @SerializedName("hitTypeString")
    private String mHitTypeString;

    @SerializedName("texts")
    private HitListItemText mTexts;

    @SerializedName("lastHitDateTime")
    private HitListLastHitDateTime mLastHitDateTime;

    /**
     * Returns 0 when count is missing from the JSON; the separate isCountAvailable flag is not
     * consulted here.
     */
    @Override
    public int getCount() {
        return mCount;
    }
    /**
     * Returns the hitType value; hitTypeString is a separate parsed field and is not derived from
     * this number.
     */
    @Override
    public int getHintType() {
        return mHitType;
    }
    @Override
    public IHitListLastHitDateTime getHitListLastHitDateTime() {
        return mLastHitDateTime;
    }
    @Override
    public String getHitTypeString() {
        return mHitTypeString;
    }
    @Override
    public int getLastHitTimestamp() {
        return mLastHitTimestamp;
    }
    @Override
    public IHitListItemText getText() {
        return mTexts;
    }
    @Override
    public IProfile getUser() {
        return mUser;
    }
    @Override
    public boolean isCountAvailable() {
        return mIsCountAvailable;
    }
    @Override
    public boolean isNewHit() {
        return mIsNewHit;
    }
}
