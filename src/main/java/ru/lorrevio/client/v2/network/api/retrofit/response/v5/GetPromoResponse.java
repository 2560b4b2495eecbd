/*
 * Holds the promo banners parsed from the promoItems key and returns that list unchanged, or null
 * when the key is absent.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v5;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.lorrevio.client.model.promo.PromoMambaBanner;
import ru.lorrevio.client.v2.network.api.data.IPromo;

public class GetPromoResponse extends RetrofitResponseApi5 implements IPromo {

    @SerializedName("promoItems")
    private List<PromoMambaBanner> mBanners;

    @Override
    public List<PromoMambaBanner> getPromoBanners() {
        return mBanners;
    }
}
