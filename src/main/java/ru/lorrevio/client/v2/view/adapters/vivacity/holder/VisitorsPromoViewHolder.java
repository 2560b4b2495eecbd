/*
 * Shows one of two visitors promo variants, chosen by an integer type, each with its own themed
 * circle icon and message. Taps are reported to a listener together with that type. The inherited
 * no-argument bind hides the whole row instead.
 */
package ru.lorrevio.client.v2.view.adapters.vivacity.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.lorrevio.client.R;
import ru.lorrevio.client.util.MambaUiUtils;
import ru.lorrevio.client.v2.view.adapters.sectioning.holder.SectioningPromoViewHolder;
import ru.lorrevio.client.v2.view.adapters.vivacity.VivacityVisitorsAdapter;

public class VisitorsPromoViewHolder extends SectioningPromoViewHolder {

    public Context context;

    @BindView(R.id.photo)
    ImageView mImageItem;

    @BindView(R.id.message)
    TextView mMessageView;

    public VisitorsPromoViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind() {
        // GONE removes the row from the layout, so the slot takes no space.
        this.itemView.setVisibility(View.GONE);
    }

    public void bind(final int type, final VivacityVisitorsAdapter.PromoClickListener listener) {
        Drawable backgroundDrawable = null;
        // Types 1 and 2 each pick an attribute drawable and a string. Any other type leaves the
        // message and image as they were, but the row still gets a click listener.
        switch (type) {
            case 1:
                backgroundDrawable = MambaUiUtils.getAttributeDrawable(context, R.attr.refPromoCircleIconFeaturePhoto);
                mMessageView.setText(R.string.promo_block_guarantee_view_description);
                break;
            case 2:
                backgroundDrawable = MambaUiUtils.getAttributeDrawable(context, R.attr.refPromoCircleIconAddPhoto);
                mMessageView.setText(R.string.visitors_promo_block_add_photo);
                break;
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.promoClick(type);
            }
        });

        // A found drawable becomes the background and the image is cleared, so only the themed
        // circle shows. When no drawable is found, the image keeps its earlier content.
        if (backgroundDrawable != null) {
            mImageItem.setBackground(backgroundDrawable);
            mImageItem.setImageDrawable(null);
        }
    }
}
