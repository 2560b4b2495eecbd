/*
 * Builds PromoItem instances for each promo type, with title and description from string resources
 * and the icon from a theme attribute. getPromo maps a type constant to its factory method.
 * createAdPromo wraps an ad object instead, copying its text and icon URL and adding a tag given
 * by the caller.
 */
package ru.lorrevio.client.v2.view.promo;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.domain.social.advertising.IAd;

public final class PromoBuilder {

    /**
     * Returns null for PROMO_TYPE_ADS and for any unknown value, since ads need an IAd and go
     * through createAdPromo. Buy-vip is always built here with mine false.
     */
    public static PromoItem getPromo(@NonNull Context context, @PromoItem.PromoType int type) {
        switch (type) {
            case PromoItem.PROMO_TYPE_ADD_PHOTO: {
                return createAddPhotoPromoItem(context);
            }
            case PromoItem.PROMO_TYPE_RIDE_ON_PHOTOLINE: {
                return createRideOnPhotolinePromoItem(context);
            }
            case PromoItem.PROMO_TYPE_BUY_VIP_STATUS: {
                return createBuyVipPromoItem(context, false);
            }
            case PromoItem.PROMO_TYPE_FEATURE_PHOTO: {
                return createFeaturePhotoPromoItem(context);
            }
        }

        return null;
    }

    public static PromoItem createAddPhotoPromoItem(@NonNull Context context) {
        // Reads the strings through the resources object, which gives the same text as
        // context.getString in the sibling methods.
        return new PromoItem.Builder(PromoItem.PROMO_TYPE_ADD_PHOTO, R.attr.refPromoCircleIconAddPhoto)
                .setTitle(context.getResources().getString(R.string.contacts_material_promo_item_add_photo_title))
                .setDescription(context.getResources()
                        .getString(R.string.contacts_material_promo_item_add_photo_description))
                .build();
    }

    public static PromoItem createRideOnPhotolinePromoItem(@NonNull Context context) {
        return new PromoItem.Builder(PromoItem.PROMO_TYPE_RIDE_ON_PHOTOLINE, R.attr.refPromoCircleIconRideOnPhotoline)
                .setTitle(context.getString(R.string.contacts_material_promo_item_ride_on_photoline_title))
                .setDescription(context.getString(R.string.contacts_material_promo_item_ride_on_photoline_description))
                .build();
    }

    public static PromoItem createFeaturePhotoPromoItem(@NonNull Context context) {
        return new PromoItem.Builder(PromoItem.PROMO_TYPE_FEATURE_PHOTO, R.attr.refPromoCircleIconFeaturePhoto)
                .setTitle(context.getString(R.string.contacts_material_promo_item_feature_photo_title))
                .setDescription(context.getString(R.string.contacts_material_promo_item_feature_photo_description))
                .build();
    }

    /**
     * With mine false the first description is always used. With mine true the second is chosen
     * when the random value is at most 0.5, so each appears about half the time.
     */
    public static PromoItem createBuyVipPromoItem(@NonNull Context context, boolean mine) {
        int id = R.string.contacts_material_promo_item_buy_vip_description_1;
        if (mine && !(Math.random() > 0.5f)) {
            id = R.string.contacts_material_promo_item_buy_vip_description_2;
        }

        return new PromoItem.Builder(PromoItem.PROMO_TYPE_BUY_VIP_STATUS, R.attr.refPromoCircleIconVip).
                setTitle(context.getString(R.string.contacts_material_promo_item_buy_vip_title)).
                setDescription(context.getString(id)).
                build();
    }

    public static PromoItem createAdPromo(IAd ad, String tag) {
        // A missing ad gives null instead of an empty promo.
        if (ad == null) {
            return null;
        }

        // Unlike the other promos, this one sets the icon URL and tag; the others leave them null.
        return new PromoItem.Builder(PromoItem.PROMO_TYPE_ADS, R.attr.refCircleAppIcon)
                .setTitle(ad.getTitle())
                .setDescription(ad.getDescription())
                .setIconUrl(ad.getIconUrl())
                .setTag(tag)
                .build();
    }

}
