/*
 * Holds one promo block for the authorization pager as a drawable resource ID for its image and a
 * string resource ID for its description, both read back through getters.
 */
package ru.lorrevio.client.v2.view.adapters.auth;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public class AuthPromo {

    public int imageResId;
    public int descriptionResId;

    public AuthPromo(@DrawableRes int imageResId, @StringRes int descriptionResId) {
        this.imageResId = imageResId;
        this.descriptionResId = descriptionResId;
    }

    public int getDescriptionResId() {
        return descriptionResId;
    }

    public int getImageResId() {
        return imageResId;
    }
}
