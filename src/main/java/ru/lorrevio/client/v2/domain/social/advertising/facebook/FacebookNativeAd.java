/*
 * Wraps one Facebook NativeAd as an IAd. Text getters pass the SDK values straight through. The
 * image getters return null when the ad has no icon or cover image. The rating getters return 0.0
 * when the ad has no star rating. View registration is delegated to the wrapped ad.
 */
package ru.lorrevio.client.v2.domain.social.advertising.facebook;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;

import java.util.List;

import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.domain.social.advertising.IAd;

public class FacebookNativeAd implements IAd {
    public static final String TAG = "FacebookNativeAd";

    public NativeAd nativeAd;

    public FacebookNativeAd(NativeAd ad) {
        this.nativeAd = ad;
    }

    public static FacebookNativeAd create(NativeAd ad) {
        // ad is dereferenced here, so create needs a non-null ad.
        LogHelper.i(TAG, String.format("New ad was created (image url=%s)", ad.getAdCoverImage()));
        return new FacebookNativeAd(ad);
    }

    @Override
    @Nullable
    public String getIconUrl() {
        NativeAd.Image image = nativeAd.getAdIcon();
        nativeAd.getAdStarRating();

        return (image == null) ? null : image.getUrl();
    }

    @Override
    public Rect getImageSize() {
        NativeAd.Image image = nativeAd.getAdCoverImage();
        // The Rect starts at the origin, so width() and height() give the image size: a 1200×628
        // cover gives Rect(0, 0, 1200, 628).
        return (image == null) ? null : new Rect(0, 0, image.getWidth(), image.getHeight());
    }

    @Override
    @Nullable
    public String getImageUrl() {
        NativeAd.Image image = nativeAd.getAdCoverImage();
        return (image == null) ? null : image.getUrl();
    }

    @Override
    public String getActionText() {
        return nativeAd.getAdCallToAction();
    }

    @Override
    public View getAdChoicesView(Context c) {
        // A new AdChoicesView is built on each call, bound to this ad.
        return new AdChoicesView(c, nativeAd, true);
    }

    @Override
    public String getAgeRestrictions() {
        return null;
    }

    @Override
    public String getDescription() {
        return nativeAd.getAdBody();
    }

    @Override
    public double getRatingScale() {
        // hasRating guards the dereference. Without a rating the scale is 0.0, and so is the value
        // below.
        return !hasRating() ? 0.0d : nativeAd.getAdStarRating().getScale();
    }

    @Override
    public double getRatingValue() {
        return !hasRating() ? 0.0d : nativeAd.getAdStarRating().getValue();
    }

    @Override
    public String getTitle() {
        return nativeAd.getAdTitle();
    }

    @Override
    public boolean hasRating() {
        return nativeAd.getAdStarRating() != null;
    }

    @Override
    public void registerViewForInteraction(View view, List<View> clickableViews) {
        // Registration is undone by unregisterView.
        nativeAd.registerViewForInteraction(view, clickableViews);
    }

    @Override
    public void unregisterView() {
        nativeAd.unregisterView();
    }
}
