/*
 * Immutable options for drawing one native ad, built through the nested Builder, whose setters
 * return the builder so calls can chain, while build() copies the builder's current fields into a
 * new settings object. Width and height default to NO_RECOMMENDATIONS and interaction defaults to
 * true, so an unconfigured builder leaves the rendering as laid out.
 */
package ru.lorrevio.client.v2.domain.social.advertising;

import androidx.annotation.LayoutRes;

public class AdRenderSettings {

    /**
     * Sentinel for width and height. AdRenderer resizes the main image only when the width differs
     * from it, and it never reads the height.
     */
    public static final int NO_RECOMMENDATIONS = -1;

    private boolean shouldInteract = true;
    private int recommendedWidth = NO_RECOMMENDATIONS;
    private int recommendedHeight = NO_RECOMMENDATIONS;

    @LayoutRes
    private int layoutRes;

    public boolean shouldRegisterForInteraction() {
        return shouldInteract;
    }

    public int getRecommendedWidth() {
        return recommendedWidth;
    }

    public int getRecommendedHeight() {
        return recommendedHeight;
    }

    @LayoutRes
    public int getLayoutRes() {
        return layoutRes;
    }

    private AdRenderSettings(Builder builder) {
        // The builder's action-button flag becomes the interaction flag. When it is false,
        // AdRenderer hides the button and registers no click views.
        this.shouldInteract = builder.showActionButton;
        this.recommendedWidth = builder.recommendedWidth;
        this.recommendedHeight = builder.recommendedHeight;
        // layoutRes stays 0 unless set. AdRenderer chooses its layout by orientation and does not
        // read this value.
        this.layoutRes = builder.layoutRes;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + ". ShouldInteract: " + shouldInteract + ", " +
            "Recommender size: " + recommendedWidth + "x" + recommendedHeight;
    }

    public static class Builder {

        private boolean showActionButton = true;
        private int recommendedWidth = NO_RECOMMENDATIONS;
        private int recommendedHeight = NO_RECOMMENDATIONS;

        @LayoutRes
        private int layoutRes;

        public Builder shouldShowActionButton(boolean shouldShow) {
            showActionButton = shouldShow;
            return this;
        }

        public Builder setRecommendedWidth(int width) {
            recommendedWidth = width;
            return this;
        }

        public Builder setRecommendedHeight(int height) {
            recommendedHeight = height;
            return this;
        }

        public Builder setLayoutRes(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public AdRenderSettings build() {
            return new AdRenderSettings(this);
        }
    }
}
