/*
 * Holds the content of one promo entry for the contacts list: a drawable, an optional title,
 * description and icon URL, and a click action. Items are made through the nested Builder, which
 * takes the drawable in its constructor and the rest through chained setters. build passes the
 * builder to the item constructor, which reads each value through the builder's static accessors.
 */
package ru.lorrevio.client.v2.view.contacts;

import android.view.View;

import androidx.annotation.DrawableRes;

public class ContactsPromoItem {
    @DrawableRes
    public final int drawableResId;
    public String title;
    public String description;
    public String iconUrl;
    public View.OnClickListener clickListener;

    /**
     * Takes the builder's values as they stand at this call; later setter calls on the same
     * builder don't change an item already built, so one builder can produce several items.
     */
    public ContactsPromoItem(Builder builder) {
        this.drawableResId = Builder.drawableResIdOf(builder);
        this.title = Builder.titleOf(builder);
        this.description = Builder.descriptionOf(builder);
        this.iconUrl = Builder.iconUrlOf(builder);
        this.clickListener = Builder.clickListenerOf(builder);
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public String getDescription() {
        return description;
    }

    @DrawableRes
    public int getDrawableResId() {
        return drawableResId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public static class Builder {
        @DrawableRes
        public final int drawableResId;
        /**
         * Optional values stay null unless their setter is called; for example createAdPromo sets
         * an icon URL while the other promo factories leave it null.
         */
        public String title;
        public String description;
        public String iconUrl;
        public View.OnClickListener clickListener;

        /**
         * @param drawableResId icon drawable resource id
         */
        public Builder(@DrawableRes int drawableResId) {
            this.drawableResId = drawableResId;
        }

        public ContactsPromoItem build() {
            return new ContactsPromoItem(this);
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }

        public Builder setOnClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public static View.OnClickListener clickListenerOf(Builder builder) {
            return builder.clickListener;
        }

        public static String descriptionOf(Builder builder) {
            return builder.description;
        }

        public static int drawableResIdOf(Builder builder) {
            return builder.drawableResId;
        }

        public static String iconUrlOf(Builder builder) {
            return builder.iconUrl;
        }

        public static String titleOf(Builder builder) {
            return builder.title;
        }
    }
}
