/*
 * Holds one promo: its type and icon attribute are final, while title, description, icon URL and
 * tag are public strings that can still be changed. Items are made through the nested Builder,
 * whose constructor takes the two required values and whose chained setters are optional.
 * PromoType lets lint check that only the listed constants are passed where an int carries it, and
 * PromoListener is the click callback for a shown item.
 */
package ru.lorrevio.client.v2.view.promo;

import androidx.annotation.AttrRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PromoItem {

    public static final int PROMO_TYPE_ADD_PHOTO = 0;
    public static final int PROMO_TYPE_RIDE_ON_PHOTOLINE = 2;
    public static final int PROMO_TYPE_BUY_VIP_STATUS = 3;
    public static final int PROMO_TYPE_FEATURE_PHOTO = 4;
    public static final int PROMO_TYPE_ADS = 6;

    /**
     * Source retention keeps the annotation for compile-time and lint checks only; it is gone at
     * run time.
     */
    @IntDef({PROMO_TYPE_BUY_VIP_STATUS, PROMO_TYPE_ADD_PHOTO, PROMO_TYPE_RIDE_ON_PHOTOLINE, PROMO_TYPE_FEATURE_PHOTO, PROMO_TYPE_ADS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PromoType {
    }

    public final int type;
    @DrawableRes
    public final int attributeResId;
    public String title;
    public String description;
    public String iconUrl;
    public String tag;

    /**
     * Copies every builder field, so later builder calls do not change an item already built.
     */
    public PromoItem(Builder builder) {
        type = builder.type;
        attributeResId = builder.attributeResId;
        title = builder.title;
        description = builder.description;
        iconUrl = builder.iconUrl;
        tag = builder.tag;
    }

    /**
     * This is an attribute id, not a drawable id, so it has to be resolved against a theme to get
     * a drawable.
     */
    @AttrRes
    public int getAttributeResId() {
        return attributeResId;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }


    public interface PromoListener {
        void onPromoClick(PromoItem item);
    }

    public static class Builder {

        public final int type;
        @AttrRes
        public final int attributeResId;

        public String title;
        public String description;
        public String iconUrl;
        public String tag;

        /**
         * Type and icon attribute are the only required values; any text left unset stays null.
         */
        public Builder(@PromoType int type, @AttrRes int attributeResId) {
            this.type = type;
            this.attributeResId = attributeResId;
        }

        public Builder setTitle(String value) {
            this.title = value;
            return this;
        }

        public Builder setDescription(String value) {
            this.description = value;
            return this;
        }

        public Builder setIconUrl(String value) {
            this.iconUrl = value;
            return this;
        }

        public Builder setTag(String value) {
            this.tag = value;
            return this;
        }

        /**
         * Each call creates a new item from the current builder values, so one builder can produce
         * several items.
         */
        public PromoItem build() {
            return new PromoItem(this);
        }
    }
}
