/*
 * Drives the swipe animations of the profile album pager. For each page ViewPager reports an
 * offset: 0 when centred, -1 one page to the left, 1 one page to the right. The page's
 * AlbumPageTag gives its type. The main page fades a shared overlay and slides an optional title
 * container, while greeting and main pages cross-fade their top and bottom overlays. Photo and
 * extra pages at pager positions 1 and 2 slide a shared background image.
 */
package ru.lorrevio.client.v2.view.profile.album;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import ru.lorrevio.client.R;
import ru.lorrevio.client.util.MambaUiUtils;

public class AlbumPageTransformer implements ViewPager.PageTransformer {

    protected final ImageView mImageView;

    protected final View mOverlayView;

    @ColorInt
    protected final int mOverlayColor;

    protected View mCollapsingTitleContainer;

    public boolean hasGreeting = false;

    public AlbumPageTransformer(@NonNull ImageView backgroundImageView, @NonNull View imageOverlay) {
        mImageView = backgroundImageView;
        mOverlayView = imageOverlay;
        // The overlay colour is resolved once, from a theme attribute of the overlay's context.
        mOverlayColor = MambaUiUtils.getAttributeColor(mOverlayView.getContext(), R.attr.refProfileAlbumGreetingBgColor);
    }

    /**
     * Keeps the background image pinned to the incoming page: position 1 shifts it by 0, 0.5 by
     * half a page left, and 0 by a full page left. Any negative position holds it at minus one
     * page width; positions above 1 leave it unchanged.
     */
    public final void translateImage(int pageWidth, float position) {
        if (position >= 0 && position <= 1) {
            mImageView.setTranslationX(pageWidth * (position - 1));
        } else if (position < 0) {
            mImageView.setTranslationX(pageWidth * (-1));
        }
    }

    @Override
    public void transformPage(View page, float position) {

        int pageWidth = page.getWidth();
        AlbumFragment.AlbumPageTag tag = (AlbumFragment.AlbumPageTag) page.getTag();

        // Views without a tag were not set up by an AlbumFragment subclass, so they get no effect.
        if (null == tag) return;

        int pagePosition = tag.getPosition();
        @AlbumFragment.AlbumPageType int type = tag.getAlbumPageType();

        //TODO cache
        View topOverlay = page.findViewById(com.wamba.client.R.id.top_overlay);
        View bottomOverlay = page.findViewById(com.wamba.client.R.id.bottom_overlay);

        switch (type) {
            case AlbumFragment.ALBUM_PAGE_TYPE_MAIN:
                fadeOverlay(position);

                if (null != mCollapsingTitleContainer)
                    mCollapsingTitleContainer.setTranslationX(pageWidth * position);

                // As the main page moves right toward 1, with the greeting coming in from the
                // left, its overlays fade out: alpha 1 at 0, 0.5 at 0.5, and 0 at 1.
                if (hasGreeting && (position >= 0 && position <= 1)) {
                    topOverlay.setAlpha(1 - position);
                    bottomOverlay.setAlpha(1 - position);
                }

                break;

            case AlbumFragment.ALBUM_PAGE_TYPE_GREETING:
                // Mirror of the main page: the greeting overlays go from alpha 0 when centred to 1
                // when a full page to the left; position -0.3 gives 0.3.
                if (position >= -1 && position <= 0) {
                    topOverlay.setAlpha(-position);
                    bottomOverlay.setAlpha(-position);
                }

                break;

            case AlbumFragment.ALBUM_PAGE_TYPE_PHOTO:
            case AlbumFragment.ALBUM_PAGE_TYPE_EXTRA:
                if ((pagePosition == 1) || (pagePosition == 2)) {
                    translateImage(pageWidth, position);
                }

                break;

            default:
                break;
        }

    }

    public final void fadeOverlay(float position) {
        // Overlay alpha follows the main page's offset: transparent when centred and 0.5 at half a
        // page right. Positions of 1 or more leave the last value.
        if (position >= 0f && position < 1f) {
            mOverlayView.setAlpha((position));
        }
    }

    public void setCollapsingTitleContainer(View collapsingTitleContainer) {
        mCollapsingTitleContainer = collapsingTitleContainer;
    }

    public void setHasGreeting(boolean hasGreeting) {
        this.hasGreeting = hasGreeting;
    }

}
