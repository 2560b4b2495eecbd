/*
 * Plain holder of one card's look: a drawable, a text resource, a text colour and a type code. The
 * constructor sets all four together, and the object is what BaseStatisticsCardViewHolder.bind
 * receives.
 */
package ru.lorrevio.client.v2.view.visitors.adapters.wrappers;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CardsWrapper {
    /**
     * Codes for type; each is a distinct power of two.
     */
    public final static int FEATURE_PHOTO = 1;
    public final static int VIP_TYPE      = 2;
    public final static int PHOTOLINE_TYPE = 4;

    /**
     * Kept only at compile time; it marks the constructor's type argument and lists no allowed
     * values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ButtonType {
    }

    @DrawableRes
    public int cardRes;
    @StringRes
    public int textRes;
    @ColorRes
    public int textColor;
    public int type;

    public CardsWrapper(@DrawableRes int cardRes, @StringRes int text, @ColorInt int textColor, @ButtonType int type) {
        this.cardRes = cardRes;
        this.textRes = text;
        this.textColor = textColor;
        this.type = type;
    }

    @DrawableRes
    public int getCardRes() {
        return cardRes;
    }

    @StringRes
    public int getText() {
        return textRes;
    }

    @ColorInt
    public int getTextColor() {
        return textColor;
    }

    public int getType() {
        return type;
    }
}
