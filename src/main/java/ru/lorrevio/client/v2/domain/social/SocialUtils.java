/*
 * Defines the vendor name constants, the Vendor annotation that restricts string parameters to
 * them at compile time, and a helper that tints an icon with a vendor's brand color. Since the
 * annotation has source retention, it is not available at runtime.
 */
package ru.lorrevio.client.v2.domain.social;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.StringDef;
import androidx.core.graphics.drawable.DrawableCompat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import ru.lorrevio.client.R;

public class SocialUtils {

    // Vendors for encoding social networks:
    @StringDef({VENDOR_MAMBA, VENDOR_VKONTAKTE, VENDOR_QQ, VENDOR_ODNOKLASSNIKI, VENDOR_WEIBO, VENDOR_MAILRU_OAUTH2, VENDOR_INSTAGRAM, VENDOR_YANDEX, VENDOR_GOOGLE, VENDOR_WECHAT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Vendor {}

    public static final String VENDOR_MAMBA = "mamaba";
    public static final String VENDOR_VKONTAKTE = "vkontakte";
    public static final String VENDOR_QQ = "qq";
    public static final String VENDOR_ODNOKLASSNIKI = "odnoklassniki";
    public static final String VENDOR_WEIBO = "weibo";
    public static final String VENDOR_MAILRU_OAUTH2 = "mailru_oauth2";
    public static final String VENDOR_INSTAGRAM = "instagram";
    public static final String VENDOR_YANDEX = "yandex";
    public static final String VENDOR_GOOGLE = "google";
    public static final String VENDOR_WECHAT = "wechat";

    /**
     * Returns a tinted icon for six vendors and an untinted one for weibo, qq and wechat; any
     * other vendor throws. Because Java switches on strings use equals, the vendor must match case
     * exactly here, unlike the lookup in SocialPhotosFetcher.
     */
    public static Drawable getColoredDrawableFor(@NonNull String vendor, Resources res, int drawableId) {
        // Wrapping lets the DrawableCompat tint below take effect on older API levels as well.
        Drawable drawable = DrawableCompat.wrap(res.getDrawable(drawableId));
        switch (vendor) {
            case SocialUtils.VENDOR_INSTAGRAM:
                DrawableCompat.setTint(drawable, res.getColor(R.color.social_in));
                break;
            case SocialUtils.VENDOR_ODNOKLASSNIKI:
                DrawableCompat.setTint(drawable, res.getColor(R.color.social_ok));
                break;
            case SocialUtils.VENDOR_VKONTAKTE:
                DrawableCompat.setTint(drawable, res.getColor(R.color.social_vk));
                break;
            case SocialUtils.VENDOR_MAILRU_OAUTH2:
                DrawableCompat.setTint(drawable, res.getColor(R.color.social_ma));
                break;
            case SocialUtils.VENDOR_GOOGLE:
                DrawableCompat.setTint(drawable, res.getColor(R.color.social_go));
                break;
            case SocialUtils.VENDOR_YANDEX:
                DrawableCompat.setTint(drawable, res.getColor(R.color.social_ya));
                break;
            case SocialUtils.VENDOR_WEIBO:
            case SocialUtils.VENDOR_QQ:
            // These three vendors keep the drawable's own colors.
            case SocialUtils.VENDOR_WECHAT:
                // skip
                break;
            default:
                // Any other vendor, including VENDOR_MAMBA, ends up here, so callers must pass one
                // of the nine vendors handled above.
                throw new RuntimeException("Can't getAuthTypeRoundDrawableFor " + vendor);
        }

        return drawable;
    }

}
