/*
 * Feeds a RecyclerView from a list of StatisticsWrapper items and renders three row kinds.
 * getItemViewType refines base type 0 into a counted statistics row, a gap row for a negative
 * count, or an action-cards row when the wrapper holds no statistics item. onCreateViewHolder
 * inflates the matching layout and holder, and each holder's bind fills its row. The card click
 * listener and invitations flag are handed to a cards holder when it is created, so set them
 * before the list is first laid out.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.R;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.view.adapters.BaseRecycleAdapter;
import ru.lorrevio.client.v2.view.visitors.StatisticsItem;
import ru.lorrevio.client.v2.view.visitors.adapters.holders.BaseStatisticsViewHolder;
import ru.lorrevio.client.v2.view.visitors.adapters.wrappers.CardsWrapper;
import ru.lorrevio.client.v2.view.visitors.adapters.wrappers.StatisticsWrapper;

public class VisitorStatisticsListAdapter extends BaseRecycleAdapter<StatisticsWrapper, BaseStatisticsViewHolder> {

    public static final String TAG = "VisitorStatisticsListAdapter";

    /**
     * Read only in onCreateViewHolder when a cards row is created; later changes do not reach
     * cards holders that already exist.
     */
    public boolean isInvitationsAvailable;

    public VisitorsStatisticsCardsAdapter.OnCardClickedListener mCardClickListener;

    public VisitorStatisticsListAdapter(@NonNull Context context, List<StatisticsWrapper> items) {
        super(context, items);
    }

    public void setInvitationsAvailable(boolean invitationsAvailable) {
        this.isInvitationsAvailable = invitationsAvailable;
    }

    public void setOnCardClickedListener(VisitorsStatisticsCardsAdapter.OnCardClickedListener listener) {
        mCardClickListener = listener;
    }

    @Override
    public BaseStatisticsViewHolder createLoadingViewHolder(ViewGroup parent) {
        // Returns null, so this adapter supplies no loading-row holder.
        return null; //no loading
    }

    @Override
    public int getItemViewType(int position) {
        // Only base type 0 is refined here; any other value from the base class passes through and
        // is handled by the default branch of onCreateViewHolder.
        int viewType = super.getItemViewType(position);

        if (viewType == 0) {
            StatisticsItem statisticsItem = mItems.get(position).getStatisticsItem();

            if (statisticsItem != null) {
                // A count of 0 still gets a normal, dimmed statistics row; only negative counts,
                // such as -1, turn the item into a gap.
                if (statisticsItem.getCount() >= 0) {
                    viewType = 0;
                } else {
                    viewType = 3; // gap
                }
            } else {
                viewType = 2; // cards
            }
        }

        return viewType;
    }

    @Override
    public void onBindViewHolder(BaseStatisticsViewHolder holder, int position) {
        LogHelper.v(TAG, "Position: " + position + ", total = " + mItems.size() + ", load = " + mIsLoadingMore);
        // Skips binding when the list is empty so mItems.get cannot be called on an empty list.
        if (mItems.isEmpty()) return;
        holder.bind(position, mItems.get(position));
    }

    @Override
    public BaseStatisticsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View root;
        switch (viewType) {
            case 0: {
                root = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_statistics, parent, false);
                return new StatisticsViewHolder(root, this);
            }
            case 2: {
                root = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_more_visitors_statistics, parent, false);
                return new CardsVisitorsViewHolder(root, mCardClickListener, isInvitationsAvailable);
            }
            case 3: {
                root = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_universal_visitors_statistics_gap, parent, false);
                return new GapStatisticsViewHolder(root);
            }
            default:
                // View types not produced by this class's refinement are created by the base
                // adapter.
                return super.onCreateViewHolder(parent, viewType);
        }

    }

    /**
     * Объект статистики
     */
    public static class StatisticsViewHolder extends BaseStatisticsViewHolder{
        /**
         * A weak reference, so a holder does not keep the adapter reachable on its own.
         */
        public WeakReference<VisitorStatisticsListAdapter> adapterRef;

        public View rootView;
        public ImageView iconView;
        public TextView textView;;
        public TextView countView;
        public View iconOverlay;
        public View underscoreExtraView;

        public StatisticsViewHolder(View view, VisitorStatisticsListAdapter adapter){
            super(view);
            adapterRef = new WeakReference<>(adapter);

            rootView = view;
            iconView = (ImageView)view.findViewById(R.id.icon);
            textView = (TextView)view.findViewById(R.id.tv_text);
            countView = (TextView)view.findViewById(R.id.tv_count);
            iconOverlay = view.findViewById(R.id.icon_overlay);
            underscoreExtraView = view.findViewById(R.id.underscore_extra);
        }

        @Override
        public void bind(int position, @Nullable StatisticsWrapper statisticsItemNullable) {
            // Only type 0 rows reach this holder, and they are chosen only when
            // getStatisticsItem() is non-null, so the item is dereferenced without a null check.
            textView.setText(statisticsItemNullable.getStatisticsItem().getText());
            countView.setText(String.valueOf(statisticsItemNullable.getStatisticsItem().getCount()));

            // Установка цвета текстов и прозрачности иконок
            Context context = rootView.getContext();

            int iconResource = statisticsItemNullable.getStatisticsItem().getIcon();

            // A zero count dims both texts and shows the overlay over the icon; otherwise the
            // enabled colour is used and the overlay is made INVISIBLE, which keeps its layout
            // space.
            if (statisticsItemNullable.getStatisticsItem().getCount() == 0) {
                textView.setTextColor(context.getResources().getColor(R.color.status_bar_edit_mode_color));
                countView.setTextColor(context.getResources().getColor(R.color.status_bar_edit_mode_color));
                iconView.setImageResource(iconResource);
                iconOverlay.setVisibility(View.VISIBLE);
            } else {
                textView.setTextColor(context.getResources().getColor(R.color.text_item_title_color_enabled));
                countView.setTextColor(context.getResources().getColor(R.color.text_item_title_color_enabled));
                iconView.setImageResource(iconResource);
                iconOverlay.setVisibility(View.INVISIBLE);
            }

            // The last row of a section hides its extra underscore, so only rows followed by
            // another row in the same section show it.
            if (statisticsItemNullable.isLastInSection()) {
                underscoreExtraView.setVisibility(View.INVISIBLE);
            } else {
                underscoreExtraView.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Ячейка для создания дополнительных отступов
     */
    public static class GapStatisticsViewHolder extends BaseStatisticsViewHolder{

        public GapStatisticsViewHolder(View view){
            super(view);
        }

        /**
         * Gap rows exist only to add spacing, so there is nothing to bind.
         */
        @Override
        public void bind(int position, @Nullable StatisticsWrapper statisticsItem) {
        }
    }

    /**
     * Ячейка с карточками действий
     */
    public static class CardsVisitorsViewHolder extends BaseStatisticsViewHolder{
        public VisitorsStatisticsCardsAdapter cardsAdapter;
        public RecyclerView cardsContainer;

        public CardsVisitorsViewHolder(View view, VisitorsStatisticsCardsAdapter.OnCardClickedListener listener, boolean isInvitationsAvailable){
            super(view);
            Context context = view.getContext();

            cardsContainer = (RecyclerView)view.findViewById(R.id.visitors_action_cards_scroll_container);

            // The card list is built once per holder, so every cards row shows the same two cards
            // in this order: the feature card, then the photoline card.
            List<CardsWrapper> cardItems = new ArrayList<>();
            int color = context.getResources().getColor(R.color.universal_visitors_card_getup_color);

            CardsWrapper cardItem = new CardsWrapper(
                    R.drawable.universal_card_icon_feature,
                    R.string.product_feature_title,
                    color,
                    1);
            cardItems.add(cardItem);


            color = context.getResources().getColor(R.color.universal_visitors_card_photoline_color);

            cardItem = new CardsWrapper(
                    R.drawable.universal_card_icon_photoline,
                    R.string.profile_material_card_view_photoline,
                    color,
                    4);
            cardItems.add(cardItem);



            cardsAdapter = new VisitorsStatisticsCardsAdapter(context, cardItems);
            // The listener is captured here, so a listener set on the list adapter after this
            // holder exists does not reach its cards.
            cardsAdapter.setOnCardClickedListener(listener);

            // A horizontal layout manager lets the cards scroll sideways inside the vertical
            // statistics list.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            cardsContainer.setLayoutManager(layoutManager);
        }

        @Override
        public void bind(int position, @Nullable StatisticsWrapper statisticsItem) {
            // The cards adapter built in the constructor is attached on every bind; the same
            // instance is reused, so recycling the row does not rebuild the cards.
            cardsContainer.setAdapter(cardsAdapter);
        }
    }
}
