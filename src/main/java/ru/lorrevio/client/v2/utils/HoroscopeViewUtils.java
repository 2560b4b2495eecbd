/*
 * Maps a horoscope sign's code to its small drawable resource by an exact, case-sensitive string
 * match, with one case for each of twelve codes.
 */
package ru.lorrevio.client.v2.utils;

import androidx.annotation.DrawableRes;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.api.IHoroscopeSign;

public class HoroscopeViewUtils {

    @DrawableRes
    public static int getSmallSignImage(IHoroscopeSign sign) {
        // getCode must not return null, because switching on a null String throws
        // NullPointerException.
        switch (sign.getCode()) {
            case "aries":
                return R.drawable.horoscope_sign_aries_small;
            case "taurus":
                return R.drawable.horoscope_sign_taurus_small;
            case "gemini":
                return R.drawable.horoscope_sign_gemini_small;
            case "cancer":
                return R.drawable.horoscope_sign_cancer_small;
            case "leo":
                return R.drawable.horoscope_sign_leo_small;
            case "virgo":
                return R.drawable.horoscope_sign_virgo_small;
            case "libra":
                return R.drawable.horoscope_sign_libra_small;
            case "scorpio":
                return R.drawable.horoscope_sign_scorpio_small;
            case "sagittarius":
                return R.drawable.horoscope_sign_sagittarius_small;
            case "carpicorn":
                return R.drawable.horoscope_sign_capricorn_small;
            case "aquarius":
                return R.drawable.horoscope_sign_aquarius_small;
            case "pisces":
                return R.drawable.horoscope_sign_pisces_small;
            // Any other code, including one with different capitalisation, returns -1 instead of a
            // resource ID. Callers have to check for it before passing the value to a view.
            default:
                return -1;
        }
    }
}
