package ru.lorrevio.client.model.promo;

/**
 * A promo banner: its title, its 96x96 icon, the link it opens and the app launch key it names.
 * Read and written by PromoMambaBannerTypeAdapter.
 */
public class PromoMambaBanner {
    public String title;
    public String launchKey;
    public String urlClick;
    public String urlBanner;
}
