/*
 * Shows a promo row in the contacts list, with image, title and description taken from a
 * ContactsPromoItem. The item's click listener is attached to both the whole row and the image.
 */
package ru.lorrevio.client.v2.view.adapters.contacts.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.view.adapters.sectioning.holder.SectioningPromoViewHolder;
import ru.lorrevio.client.v2.view.contacts.ContactsPromoItem;
import ru.lorrevio.client.v2.view.support.view.PromoItem;

public class MessagesPromoViewHolder extends SectioningPromoViewHolder {

    /**
     * This image id comes from a separately imported R class, unlike the title and description
     * ids, which come from the app's own R.
     */
    @BindView(com.appsflyer.R.id.image)
    PromoItem mImageItem;

    @BindView(R.id.tv_title)
    TextView mTitleView;

    @BindView(R.id.tv_description)
    TextView mDescriptionView;

    public Context context;

    public MessagesPromoViewHolder(View view, Context context) {
        super(view);
        this.context = context;

        // Fills the view fields, which both bind methods rely on.
        ButterKnife.bind(this, view);
    }

    /**
     * The no-argument bind from the base class does nothing; content arrives only through
     * bind(ContactsPromoItem).
     */
    @Override
    public void bind() {

    }

    /**
     * A null item collapses the row with GONE; the non-null branch makes it VISIBLE again.
     */
    public void bind(ContactsPromoItem promoItem) {
        if (promoItem != null) {
            itemView.setVisibility(View.VISIBLE);
            itemView.setOnClickListener(promoItem.getClickListener());

            mTitleView.setText(promoItem.getTitle());
            mDescriptionView.setText(promoItem.getDescription());

            mImageItem.setOnClickListener(promoItem.getClickListener());
            mImageItem.setImage(promoItem.getDrawableResId());
        } else {
            itemView.setVisibility(View.GONE);
        }
    }

}
