/*
 * Feeds AuthPromo items to a circular pager. Every item uses the same promo block layout, and
 * binding puts the item's image and description resources into the two views looked up in that
 * layout.
 */
package ru.lorrevio.client.v2.view.adapters.auth;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.appsflyer.R;

import ru.lorrevio.client.v2.view.adapters.BaseCircularPagerAdapter;

public class PromoBlocksAdapter extends BaseCircularPagerAdapter<AuthPromo> {

    public PromoBlocksAdapter(@NonNull Context context) {
        super(context);
    }

    /**
     * Looks up both views on every bind instead of caching them, so the inflated layout must
     * contain both IDs or the casts and setters fail.
     */
    @Override
    public void bindView(AuthPromo obj, int realPosition, View convertView) {
        ImageView image = (ImageView) convertView.findViewById(R.id.image);
        TextView description = (TextView) convertView.findViewById(com.wamba.client.R.id.description);

        image.setImageResource(obj.getImageResId());
        description.setText(obj.getDescriptionResId());
    }

    /**
     * Ignores the item, so every position shares one layout.
     */
    @Override
    public int getItemLayoutId(AuthPromo item) {
        return ru.lorrevio.client.R.layout.authorize_promo_block;
    }
}
