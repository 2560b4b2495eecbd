package ru.lorrevio.client.model.promo;

/**
 * A promo banner as a small list item.
 */
public class PromoBannerSmall {
    public String title;
    public String launchKey;
    public String url;
    public String icon;
}
