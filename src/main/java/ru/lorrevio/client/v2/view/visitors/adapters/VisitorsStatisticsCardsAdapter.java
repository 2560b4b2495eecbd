/*
 * Shows statistics cards from a list of CardsWrapper items. View type 0 inflates a card holder,
 * and any other type goes to the base adapter. Binding sets each card's icon, text and text color,
 * and a tap passes the card's type to cardClickListener, which is read when the tap happens.
 */
package ru.lorrevio.client.v2.view.visitors.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.view.adapters.BaseRecycleAdapter;
import ru.lorrevio.client.v2.view.visitors.adapters.holders.BaseStatisticsCardViewHolder;
import ru.lorrevio.client.v2.view.visitors.adapters.wrappers.CardsWrapper;

public class VisitorsStatisticsCardsAdapter extends BaseRecycleAdapter<CardsWrapper, BaseStatisticsCardViewHolder> {

    /**
     * Read on every tap, so a listener set after binding still receives clicks.
     */
    public OnCardClickedListener cardClickListener;

    public interface OnCardClickedListener {

        void onCardClick(int type);
    }

    /**
     * An inner, non-static class, so its click handler can reach the adapter's cardClickListener.
     */
    public class StatisticsCardViewHolder extends BaseStatisticsCardViewHolder {

        public View cardView;
        public ImageView iconView;
        public TextView textView;

        public StatisticsCardViewHolder(View itemView) {
            super(itemView);
            cardView = itemView;
            iconView = (ImageView) itemView.findViewById(R.id.icon);
            textView = (TextView) itemView.findViewById(R.id.text);
        }

        @Override
        public void bind(final int position, @Nullable final CardsWrapper card) {

            // Dereferences card directly, so this holder is bound only for positions that have a
            // wrapper.
            iconView.setImageResource(card.getCardRes());
            textView.setText(card.getText());
            textView.setTextColor(card.getTextColor());

            cardView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    cardClickListener.onCardClick(card.getType());
                }
            });
        }
    }

    public VisitorsStatisticsCardsAdapter(@NonNull Context context, List<CardsWrapper> items) {
        super(context, items);
    }

    @Override
    public BaseStatisticsCardViewHolder createLoadingViewHolder(ViewGroup parent) {
        // No loading row is created for this adapter.
        return null;
    }

    @Override
    public void onBindViewHolder(BaseStatisticsCardViewHolder holder, int position) {
        // With no cards, nothing is bound.
        if (mItems.isEmpty()) {
            return;
        }
        // Positions beyond the list receive null instead of failing on get.
        holder.bind(position, position < mItems.size() ? mItems.get(position) : null);
    }

    @Override
    public BaseStatisticsCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseStatisticsCardViewHolder viewHolder;
        View view;
        switch (viewType) {
            // Type 0 is the only card type built here.
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_card_statistics_item, parent, false);
                viewHolder = new StatisticsCardViewHolder(view);
                break;
            default:
                // other view types are created by the base adapter
                viewHolder = super.onCreateViewHolder(parent, viewType);
        }
        return viewHolder;
    }

    public void setOnCardClickedListener(OnCardClickedListener listener) {
        this.cardClickListener = listener;
    }
}
