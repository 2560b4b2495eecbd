package ru.lorrevio.client.model.promo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.lorrevio.client.model.response.MambaResponseApi5;

/**
 * The promo banners kept in the settings.
 */
public class PromoMambaResponse extends MambaResponseApi5 {
    @SerializedName("promoItems")
    public List<PromoMambaBanner> banners;
}
