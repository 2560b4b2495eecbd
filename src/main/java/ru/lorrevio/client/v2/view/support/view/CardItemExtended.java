/*
 * Adds a title line to CardItem by supplying an extended layout through getLayoutId.
 */
package ru.lorrevio.client.v2.view.support.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.R;

public class CardItemExtended extends CardItem{

    protected TextView mTitleView;

    public CardItemExtended(Context context) {
        this(context, null);
    }

    public CardItemExtended(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardItemExtended(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The title is looked up after super returns, because the superclass constructor has
        // already inflated the layout chosen by getLayoutId.
        mTitleView = (TextView) mRootView.findViewById(R.id.title);
    }

    @Override
    public int getLayoutId() {
        return ru.lorrevio.client.R.layout.card_view_extended;
    }

    public void setTitle(String text) {
        mTitleView.setText(text);
    }
}
