/*
 * Fills a swipe card with an advertisement. bind ignores any item that is not an AdCardItem. While
 * the item has no ad yet, it shows a progress bar. Once an ad is present, it hides the progress
 * bar, shows the ad container and hands the ad to AdRenderer, sized from the limits that
 * CardViewHolder computed.
 */
package ru.lorrevio.client.v2.view.adapters.encounters.holder;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.domain.social.advertising.AdRenderSettings;
import ru.lorrevio.client.v2.domain.social.advertising.AdRenderer;
import ru.lorrevio.client.v2.domain.social.advertising.IAd;
import ru.lorrevio.client.v2.view.adapters.encounters.item.AdCardItem;
import ru.lorrevio.client.v2.view.adapters.encounters.item.ICardItem;

/**
 * View Holder для обработки объявления для DND
 */
public class AdCardViewHolder extends CardViewHolder {

    @BindView(com.wamba.client.R.id.card_container)
    View mCardContainer;

    @BindView(R.id.ad_container)
    View mAdContainer;

    @BindView(com.wamba.client.R.id.progress)
    ProgressBar mProgress;

    public IAd mAd;

    public AdCardViewHolder(View root, int recommendedWidth, int recommendedHeight) {
        super(root, recommendedWidth, recommendedHeight);
        ButterKnife.bind(this, root);
    }

    @Override
    public void bind(ICardItem item, int position) {
        // Items of any other type are ignored, so the views keep whatever state the previous bind
        // left them in.
        if(!AdCardItem.class.isInstance(item)) {
            return;
        }
        // A null ad means the ad has not been loaded into the item yet, so the loading state is
        // shown instead.
        mAd = ((AdCardItem) item).getAd();

        if (mAd == null) {
            mProgress.setVisibility(View.VISIBLE);
            mAdContainer.setVisibility(View.GONE);
        } else {
            mProgress.setVisibility(View.GONE);
            mAdContainer.setVisibility(View.VISIBLE);
            // The render size is the card size already reduced by offsets and elevation in the
            // CardViewHolder constructor.
            AdRenderSettings settings = new AdRenderSettings.Builder()
                    .setRecommendedWidth(mRecommendedWidth)
                    .setRecommendedHeight(mRecommendedHeight)
                    .build();
            // The ad is rendered into the card container, while mAdContainer only has its
            // visibility switched here.
            AdRenderer.render(getContext(), mAd, mCardContainer, settings);
        }
    }
}
