/*
 * Feeds a card stack view from a provider: the count and the items come from the provider, and
 * each item's type picks a holder class and a layout. A view is reused when its tag already holds
 * a holder of the matching class. Moving forward or back first calls the provider, then notifies
 * observers so the view asks for the data again. The recommended size and the listener are read
 * only when a holder is created, so they need to be set before the first views are built.
 */
package ru.lorrevio.client.v2.view.adapters.encounters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.view.adapters.encounters.holder.AdCardViewHolder;
import ru.lorrevio.client.v2.view.adapters.encounters.holder.CardViewHolder;
import ru.lorrevio.client.v2.view.adapters.encounters.holder.PhotoCardViewHolder;
import ru.lorrevio.client.v2.view.adapters.encounters.holder.TipsCardViewHolder;
import ru.lorrevio.client.v2.view.adapters.encounters.holder.TutorialCardViewHolder;
import ru.lorrevio.client.v2.view.adapters.encounters.item.ICardItem;
import ru.lorrevio.client.v2.view.adapters.encounters.item.TipsCardItem;
import ru.lorrevio.client.v2.view.adapters.encounters.item.TutorialCardItem;

public class EncountersCardsAdapter extends BaseAdapter {

    /**
     * Рекомендуемая ширина карты, для предварительной загрузки
     */
    public int recommendedWidth;

    /**
     * Рекомендуемая высота карты, для предварительной загрузки
     */
    public int recommendedHeight;

    /**
     * Passed only to photo card holders.
     */
    public View.OnClickListener clickListener;


    public EncountersCardsProvider provider;

    /**
     * Handed to tips, tutorial and photo holders when they are created; ad holders never receive
     * it. It may be null.
     */
    @Nullable
    public Listener listener;


    /**
     * Конструктор
     *
     * @param provider      Провайдер карточек Овербокса
     * @param clickListener Обработчик нажатий на карточку
     */
    public EncountersCardsAdapter(@NonNull EncountersCardsProvider provider, View.OnClickListener clickListener) {
        this.provider = provider;
        this.clickListener = clickListener;
    }

    /**
     * @param type Тип карты
     * @return Класс, который должны содержать карты указанного типа
     */
    public final Class<? extends CardViewHolder> getViewHolderClass(final int type) {
        // Any type other than 1, 2 or 3 maps to the photo holder, including 0, which is the type
        // used for a missing item.
        switch (type) {
            // Реклама
            case 1:
                return AdCardViewHolder.class;

            // Совет
            case 2:
                return TipsCardViewHolder.class;

            // Туториал
            case 3:
                return TutorialCardViewHolder.class;

            // Фото
            default:
                return PhotoCardViewHolder.class;
        }
    }

    /**
     * Создание карты определенного типа
     *
     * @param parent Корневой лаяут, в который нужно добавить карту
     * @param type   Тип карты
     *
     * @return Карта
     */
    public final CardViewHolder createViewHolder(ViewGroup parent, int type) {
        CardViewHolder viewHolder;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View cardView;

        // These cases must match getViewHolderClass, so that the reuse checks in getView and
        // bindAgain expect the holder built here.
        switch (type) {
            // Реклама
            case 1:
                cardView = inflater.inflate(R.layout.rating_card_native_ad, parent, false);
                // The recommended size is passed by value when the holder is created, so later
                // setter calls don't change holders that already exist.
                viewHolder = new AdCardViewHolder(cardView, recommendedWidth, recommendedHeight);
                break;

            // Совет
            case 2:
                cardView = inflater.inflate(R.layout.rating_card_showcase, parent, false);
                TipsCardViewHolder tipsHolder = new TipsCardViewHolder(cardView, recommendedWidth, recommendedHeight);
                tipsHolder.setListener(listener);
                viewHolder = tipsHolder;
                break;

            // Туториал
            case 3:
                cardView = inflater.inflate(R.layout.rating_tutorial_card, parent, false);
                TutorialCardViewHolder tutorialHolder = new TutorialCardViewHolder(cardView, recommendedWidth, recommendedHeight);
                tutorialHolder.setListener(listener);
                viewHolder = tutorialHolder;
                break;

            // Фото
            default:
                cardView = inflater.inflate(R.layout.rating_card_item, parent, false);
                PhotoCardViewHolder photoHolder = new PhotoCardViewHolder(cardView, recommendedWidth, recommendedHeight, clickListener);
                photoHolder.setListener(listener);
                viewHolder = photoHolder;
                break;
        }

        return viewHolder;
    }


    /**
     * Двигает курсор провайдера к следующей карте и оповещает адаптер
     */
    public void moveNext() {
        // The provider moves its cursor first, so the notification sees the updated list.
        provider.voteNextCard();
        notifyDataSetChanged();
    }

    /**
     * Двигает курсор провайдера к предыдущей карты и оповещает адаптер
     */
    public void movePrev() {
        provider.restorePrevCard();
        notifyDataSetChanged();
    }


    /**
     * Rebinds the item at a position into an existing view without inflating a new one. It returns
     * false for a null view, or when the view's tag is not a holder of the class that this
     * position's type needs, and the caller then has to fall back to a full getView.
     */
    public boolean bindAgain(@Nullable View itemView, int position) {
        if (itemView == null) {
            return false;
        }

        Class<? extends CardViewHolder> vhClass = getViewHolderClass(getItemViewType(position));

        // isInstance is also false for a null tag, so an untagged view is never cast.
        if (vhClass.isInstance(itemView.getTag())) {
            CardViewHolder vh = (CardViewHolder) itemView.getTag();
            vh.bind(getItem(position), position);
            return true;
        }

        return false;
    }

    @Override
    public ICardItem getItem(int position) {
        return provider.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        ICardItem item = getItem(position);
        // A missing item falls back to its position as the id; e.g. an empty slot at position 3
        // yields id 3.
        return item != null ? item.getId() : position;
    }

    @Override
    public int getItemViewType(int position) {
        ICardItem item = getItem(position);
        if (item != null) {
            return item.getType();
        }

        // 0 for a position with no item, which getViewHolderClass sends to the photo holder.
        return 0;
    }

    @Override
    public View getView(final int position, @Nullable View convertView, final ViewGroup parent) {
        int viewType = getItemViewType(position);
        Class<? extends CardViewHolder> viewHolderClass = getViewHolderClass(viewType);
        CardViewHolder cardHolder;

        // A recycled view is reused only when its tag holds the right holder class; otherwise a
        // new card view is inflated.
        if (convertView != null && viewHolderClass.isInstance(convertView.getTag())) {
            cardHolder = (CardViewHolder) convertView.getTag();
        } else {
            cardHolder = createViewHolder(parent, viewType);
        }

        // Binding runs on both paths, so a reused holder shows the item for the new position.
        cardHolder.bind(getItem(position), position);

        // Returns the holder's root view, which differs from convertView when a new holder was
        // built.
        return cardHolder.getRootView();
    }

    @Override
    public int getCount() {
        return provider.getCardsCount();
    }


    public void setListener(@Nullable Listener listener) {
        this.listener = listener;
    }

    public void setRecommendedHeight(final int recommendedHeight) {
        this.recommendedHeight = recommendedHeight;
    }

    public void setRecommendedWidth(final int recommendedWidth) {
        this.recommendedWidth = recommendedWidth;
    }


    /**
     * One callback type that combines the three card kinds' events, so a single object can serve
     * the tips, tutorial and photo holders.
     */
    public interface Listener extends TipsListener, TutorialListener, PhotoListener {

    }

    public interface TipsListener {
        void onTipsAction(TipsCardItem.ActionType action);
    }

    public interface TutorialListener {
        void onCloseTutorial(TutorialCardItem tutorialCard);
    }

    public interface PhotoListener {
        void onPhotoChanged();
    }

}
