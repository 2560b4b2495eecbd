/*
 * Parsed sticker set with a VIP flag; getStickers exposes the stickers as ISticker through a list
 * it builds once.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v5;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.model.api.ISticker;
import ru.lorrevio.client.model.api.v4.chat.Sticker;
import ru.lorrevio.client.v2.network.api.data.IStickers;

public class GetStickersResponse extends RetrofitResponseApi5 implements IStickers {

    @SerializedName("stickers")
    private List<Sticker> mRealStickers;

    @SerializedName("isVip")
    private boolean mIsVip;

    private List<ISticker> mStickers;

    @Override
    public boolean isVip() {
        return mIsVip;
    }

    @Override
    // This code needs to convert List<Sticker> to List<ISticker>
    public List<ISticker> getStickers() {
        // Copies the stickers on the first call and returns that same cached list afterwards; a
        // missing stickers key gives an empty list.
        if (mStickers == null) {
            mStickers = mRealStickers == null ? new ArrayList<>() : new ArrayList<>(mRealStickers);
        }
        return mStickers;
    }
}
