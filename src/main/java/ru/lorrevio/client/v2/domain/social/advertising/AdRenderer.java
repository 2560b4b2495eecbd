/*
 * Turns an IAd into views. The three-argument render inflates a portrait or landscape layout
 * according to the current orientation and hands the root to the four-argument render. That method
 * fills whichever title, description, button, rating, ad-choices and image views the root
 * contains, and skips each one that is absent. Images load asynchronously through Glide, and the
 * main image can be resized to a recommended width from AdRenderSettings while keeping the ad's
 * aspect ratio.
 */
package ru.lorrevio.client.v2.domain.social.advertising;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.R;

public class AdRenderer {

    /**
     * Appends five star images to the group after scaling the rating to a five-point scale. A
     * fraction above 0.7 rounds up to a full star, a fraction from 0.2 to 0.7 gives one half star
     * after the full ones, and a fraction below 0.2 is dropped. Example: a value of 7.3 on a scale
     * of 10 gives 3.65, so three full stars, one half star and one empty star. Existing children
     * of the group are kept.
     */
    private static void renderRatingStars(Context context, ViewGroup group, double ratingScale, double ratingValue) {
        if (group == null){
            return;
        }

        int maxValidScale = 5;
        // maxValidScale / ratingScale divides by a double, so nothing is truncated. For example, a
        // rating of 4 on a 5-point scale stays 4.
        double ratingNormalized = ratingValue * (maxValidScale / ratingScale);

        int rounded = (int) ratingNormalized;
        double decimal = ratingNormalized - rounded;

        if (decimal > 0.7) {
            rounded++;
            decimal = 0;
        }

        for (int i = 0; i < maxValidScale; i++) {
            ImageView starImageView = new ImageView(context);

            if (i <= rounded - 1) {
                starImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.rating_star));
            } else {
                if (decimal >= 0.2 && decimal <= 0.7) {
                    starImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.rating_star_half));
                    // Resetting decimal limits the half star to the first position that is not
                    // full.
                    decimal = 0;
                } else {
                    starImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.rating_star_empty));
                }
            }
            group.addView(starImageView);
        }
    }

    public static View render(@NonNull Context context,
                              @NonNull IAd dataSet,
                              @Nullable AdRenderSettings settings) {

        boolean isLand = context.getResources().getConfiguration().orientation
            == Configuration.ORIENTATION_LANDSCAPE;
        int layout = isLand
            ? R.layout.v2_facebook_native_ad_constraint_land
            : R.layout.v2_native_ad_constraint;

        View root = View.inflate(context, layout, null);

        render(context, dataSet, root, settings);

        return root;
    }

    public static void render(@NonNull Context context,
                              @NonNull IAd dataSource,
                              @Nullable View adRoot,
                              @Nullable AdRenderSettings settings) {
        ImageView imageView = adRoot.findViewById(R.id.image);
        ImageView iconImageView = adRoot.findViewById(R.id.icon);
        TextView titleView = adRoot.findViewById(R.id.title);
        TextView descriptionView = adRoot.findViewById(R.id.description);
        Button actionButton = adRoot.findViewById(R.id.right_button);
        ViewGroup ratingGroup = adRoot.findViewById(R.id.rating);
        ViewGroup adChoicesGroup = adRoot.findViewById(R.id.ad_choices_container);

        if (titleView != null) {
            titleView.setText(dataSource.getTitle());
        }
        if (descriptionView != null) {
            descriptionView.setText(dataSource.getDescription());
        }

        if (actionButton != null) {
            // Null settings count as interactive, so the button is shown and click views are
            // registered.
            if (settings != null && !settings.shouldRegisterForInteraction()) {
                actionButton.setVisibility(View.GONE);
            } else {
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText(dataSource.getActionText());

                List<View> clickViews = new ArrayList<>();
                clickViews.add(actionButton);
                clickViews.add(imageView);
                clickViews.add(titleView);
                clickViews.add(descriptionView);
                // The root and the four content views are passed to the ad itself, so taps on them
                // are handled by that ad's own implementation.
                dataSource.registerViewForInteraction(adRoot, clickViews);
            }
        }

        if (dataSource.hasRating()) {
            renderRatingStars(context, ratingGroup, dataSource.getRatingScale(), dataSource.getRatingValue());
        }

        View adChoicesView = dataSource.getAdChoicesView(context);
        if (adChoicesView != null && adChoicesGroup != null) {
            adChoicesGroup.addView(adChoicesView);
        }

        if (imageView != null) {
            Glide
                .with(context)
                .load(dataSource.getImageUrl())
                .into(imageView);
        }
        if (iconImageView != null) {
            Glide.with(context)
                .load(dataSource.getIconUrl())
                .into(iconImageView);
        }

        // Runs only when a recommended width is set, and the height follows the ad's reported
        // image size. Example: a width of 600 with a 1200x628 image gives a ratio of 0.5233 and a
        // height of 314, and CENTER_CROP then fills that box.
        if (imageView != null && settings != null && settings.getRecommendedWidth() != AdRenderSettings.NO_RECOMMENDATIONS) {
            int width = settings.getRecommendedWidth();
            Rect imageSize = dataSource.getImageSize();
            float aspectRatio = (float) imageSize.height() / (float) imageSize.width();
            int newHeight = Math.round(width * aspectRatio);

            ViewGroup.LayoutParams imageParams = imageView.getLayoutParams();
            imageParams.width = width;
            imageParams.height = newHeight;
            imageView.setLayoutParams(imageParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }
}
