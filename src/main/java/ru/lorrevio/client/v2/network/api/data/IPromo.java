/*
 * Supplies the list of promo banners that the app can show.
 */
package ru.lorrevio.client.v2.network.api.data;

import java.util.List;

import ru.lorrevio.client.model.promo.PromoMambaBanner;

/**
 * Promo banners to show.
 */
public interface IPromo {

    List<PromoMambaBanner> getPromoBanners();
}
