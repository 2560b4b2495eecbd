/*
 * Describes a promo card by three resource ids (image, title, description) and maps integer promo
 * codes to fixed cards. The PromoType annotation limits which codes callers may pass at compile
 * time. create is the factory: it builds a card for each listed code and returns null for any
 * other. A title id of -1 marks a card with no title.
 */
package ru.lorrevio.client.v2.view.showcase;

import androidx.annotation.DrawableRes;
import androidx.annotation.IntDef;
import androidx.annotation.StringRes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import ru.lorrevio.client.R;

public class ShowcasePromo {

    /**
     * Codes are sparse and not in order (14 comes before 13); create switches on them, so each
     * must stay distinct.
     */
    public static final int PROMO_TYPE_PHOTOLINE = 0;
    public static final int PROMO_TYPE_COMPLIMENT = 2;
    public static final int PROMO_TYPE_VOTE = 3;
    public static final int PROMO_TYPE_INVISIBLE = 6;
    public static final int PROMO_TYPE_STICKERS = 7;
    public static final int PROMO_TYPE_UNLIM = 8;
    public static final int PROMO_TYPE_WHO_VOTED = 9;
    public static final int PROMO_TYPE_GUARANTEE_VIEW= 10;
    public static final int PROMO_TYPE_BACKWARD_IN_ENCOUNTERS= 11;
    public static final int PROMO_TYPE_ENCOUNTERS_LIMIT = 14;
    public static final int PROMO_TYPE_FAVORITES = 13;

    /**
     * With SOURCE retention this is only a lint check: any int still compiles and runs, so a new
     * code must be added both here and in create.
     */
    @IntDef({PROMO_TYPE_PHOTOLINE, PROMO_TYPE_COMPLIMENT, PROMO_TYPE_VOTE, PROMO_TYPE_INVISIBLE,
            PROMO_TYPE_STICKERS, PROMO_TYPE_UNLIM, PROMO_TYPE_WHO_VOTED, PROMO_TYPE_ENCOUNTERS_LIMIT,
            PROMO_TYPE_GUARANTEE_VIEW, PROMO_TYPE_BACKWARD_IN_ENCOUNTERS, PROMO_TYPE_FAVORITES})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PromoType {}

    /**
     * Fields are final and set once in the constructor, so a card never changes after creation.
     */
    public final
    @DrawableRes
    int imageResId;
    public final
    @StringRes
    int titleResId;
    public final
    @StringRes
    int descriptionResId;

    /**
     * Takes no checks: -1 is passed as titleResId for cards without a title.
     */
    public ShowcasePromo(@DrawableRes int imageResId,
                         @StringRes int titleResId, @StringRes int descriptionResId) {
        this.imageResId = imageResId;
        this.titleResId = titleResId;
        this.descriptionResId = descriptionResId;
    }

    /**
     * Unknown codes return null, so callers must check: create(12) gives null. Four codes
     * (ENCOUNTERS_LIMIT, FAVORITES, GUARANTEE_VIEW, BACKWARD_IN_ENCOUNTERS) give titleResId -1, so
     * a consumer must skip the title for them.
     */
    public static ShowcasePromo create(@PromoType int promoType) {
        switch (promoType) {
            case PROMO_TYPE_PHOTOLINE:
                return new ShowcasePromo(R.drawable.ic_showcase_promo_photoline, R.string.promo_block_photoline_title, R.string.promo_block_photoline_description);
            case PROMO_TYPE_ENCOUNTERS_LIMIT:
                return new ShowcasePromo(R.drawable.ic_showcase_promo_no_vip_150, -1, R.string.promo_block_limit_encounters_description);
            case PROMO_TYPE_COMPLIMENT:
                return new ShowcasePromo(R.drawable.ic_showcase_promo_gift, R.string.promo_block_compliment_title, R.string.promo_block_compliment_description);
            case PROMO_TYPE_FAVORITES:
                return new ShowcasePromo(R.drawable.ic_showcase_promo_favorites, -1, R.string.promo_block_favorites_description);
            case PROMO_TYPE_VOTE:
                // VOTE reuses the photoline image, and only its strings differ.
                return new ShowcasePromo(R.drawable.ic_showcase_promo_photoline, R.string.promo_block_vote_title, R.string.promo_block_vote_description);
            case PROMO_TYPE_INVISIBLE:
                return new ShowcasePromo(R.drawable.ic_showcase_promo_incognito, R.string.promo_block_invisible_title, R.string.promo_block_invisible_description);
            case PROMO_TYPE_STICKERS:
                return new ShowcasePromo(R.drawable.ic_showcase_promo_sticker, R.string.promo_block_stickers_title, R.string.promo_block_stickers_description);
            case PROMO_TYPE_UNLIM:
                return new ShowcasePromo(R.drawable.ic_showcase_promo_unlim, R.string.promo_block_unlim_title, R.string.promo_block_unlim_description);
            case PROMO_TYPE_WHO_VOTED:
                return new ShowcasePromo(R.drawable.ic_showcase_promo_who_voted, R.string.promo_block_who_voted_title, R.string.promo_block_who_voted_description);
            case PROMO_TYPE_GUARANTEE_VIEW:
                return new ShowcasePromo(R.drawable.ic_showcase_promo_guarantee_view, -1, R.string.promo_block_guarantee_view_description);
            case PROMO_TYPE_BACKWARD_IN_ENCOUNTERS:
                return new ShowcasePromo(R.drawable.ic_showcase_promo_backward, -1, R.string.promo_block_backward_in_rating_description);
            default:
                return null;
        }
    }

    public
    @DrawableRes
    int getImageResId() {
        return imageResId;
    }

    public
    @StringRes
    int getTitleResId() {
        return titleResId;
    }

    public
    @StringRes
    int getDescriptionResId() {
        return descriptionResId;
    }
}
