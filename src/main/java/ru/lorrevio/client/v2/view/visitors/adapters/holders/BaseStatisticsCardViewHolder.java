/*
 * Abstract RecyclerView holder for card rows: a subclass gets its item view through the
 * constructor and must fill that view from a CardsWrapper in bind, where data may be null.
 */
package ru.lorrevio.client.v2.view.visitors.adapters.holders;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import ru.lorrevio.client.v2.view.visitors.adapters.wrappers.CardsWrapper;

public abstract class BaseStatisticsCardViewHolder extends RecyclerView.ViewHolder {

    public BaseStatisticsCardViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Изменение данных ViewHolder
     *
     * @param position номер позиции
     * @param data данные
     */
    public abstract void bind(int position, @Nullable CardsWrapper data);
}
