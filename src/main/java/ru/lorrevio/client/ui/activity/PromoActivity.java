/*
 * Builds a list of promo banners from promo data kept in the app settings. Each banner gets one
 * inflated row with its image, loaded by Glide, its title, and a click handler that opens the
 * banner through IntentUtils with its launch key and click URL. With no stored promo data, the
 * container is hidden. All of this happens once in onCreate; getIntentFilter returns null and
 * onResponseReceive does nothing.
 */
package ru.lorrevio.client.ui.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.R;
import ru.lorrevio.client.annotation.ShowActionBar;
import ru.lorrevio.client.model.promo.PromoMambaBanner;
import ru.lorrevio.client.model.promo.PromoMambaResponse;
import ru.lorrevio.client.ui.ActionBarHomeAction;
import ru.lorrevio.client.util.IntentUtils;

@ShowActionBar(homeAction = ActionBarHomeAction.SHOW_MENU)
public class PromoActivity extends MambaActivity {

    @Override
    public void initToolbar() {
        super.initToolbar();
        defaultToolbar(R.string.app_menu_promo);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promo);

        LayoutInflater inflater = LayoutInflater.from(this);
        ViewGroup promoMambaLayout = (ViewGroup) findViewById(R.id.promo_container_mamba);
        PromoMambaResponse promoMamba = MambaApplication.getSettings().getPromoMamba();
        if (promoMamba == null) {
            promoMambaLayout.setVisibility(View.GONE);
        } else {
            // banners is iterated without a null check, so stored promo data must carry a non-null
            // list. An empty list leaves the container visible but with no rows.
            for (final PromoMambaBanner promoBanner : promoMamba.banners) {
                // attachToRoot is false, so the row takes the container's layout parameters but is
                // added only after its image, title and listener are set.
                View view = inflater.inflate(R.layout.item_promo_mamba, promoMambaLayout, false);
                ImageView promoIcon = (ImageView) view.findViewById(R.id.promo_icon);
                // Glide is bound to the application context, so image loads are not tied to this
                // activity's lifecycle.
                Glide.with(getApplicationContext())
                        .load(promoBanner.urlBanner)
                        .into(promoIcon);
                ((TextView) view.findViewById(R.id.promo_title)).setText(promoBanner.title);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The loop variable is final, so each row's listener opens its own banner
                        // rather than the last one.
                        IntentUtils.openBanner(PromoActivity.this, promoBanner.launchKey, promoBanner.urlClick);
                    }
                });
                promoMambaLayout.addView(view);
            }
        }
    }

    @Override
    public IntentFilter getIntentFilter() {
        return null;
    }

    @Override
    public void onResponseReceive(Intent intent) {

    }

}
