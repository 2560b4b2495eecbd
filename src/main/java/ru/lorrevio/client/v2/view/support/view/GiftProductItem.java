/*
 * A GiftItem for a purchasable gift that also shows its coin price in a text view from its own
 * layout. setProductGift turns the product's icon into a Gift and loads it, then writes the coin
 * count. The coin view is hidden while progress or a stub is shown and made visible along with the
 * content.
 */
package ru.lorrevio.client.v2.view.support.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.Gift;
import ru.lorrevio.client.model.purchase.ProductGift;

public class GiftProductItem extends GiftItem {
    public TextView coinView;
    public Context storedContext;

    public GiftProductItem(Context context) {
        this(context, null);
    }

    public GiftProductItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftProductItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        storedContext = context;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // coinView is looked up in mRootView after the inherited init, so it exists only once that
        // init has run.
        coinView = (TextView) mRootView.findViewById(R.id.txt_coin);
    }

    public void setProductGift(ProductGift productGift) {
        // Only imageName is filled in, and setGift reads no other field.
        Gift gift = new Gift();
        gift.imageName = productGift.icon;
        this.setGift(gift);
        Drawable coinDrawable = DrawableCompat.wrap(getResources().getDrawable(R.drawable.ic_gift_coin));

        coinView.setText(String.valueOf(productGift.coins));
        coinView.setBackground(coinDrawable);
    }

    /**
     * Left empty, so any requested icon size is ignored.
     */
    @Override
    public void setIconSize(int size) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.gift_view_item;
    }

    @Override
    public void showContent() {
        super.showContent();
        coinView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showProgress() {
        super.showProgress();
        // Since setGift calls showProgress, the coin count stays hidden until showContent runs.
        coinView.setVisibility(View.GONE);
    }

    @Override
    public void showStub() {
        super.showStub();
        coinView.setVisibility(View.GONE);
    }
}
