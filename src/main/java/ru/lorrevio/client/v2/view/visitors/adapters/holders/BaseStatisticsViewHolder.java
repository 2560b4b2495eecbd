/*
 * Abstract RecyclerView holder for statistics rows: a subclass gets its item view through the
 * constructor and must fill that view from a StatisticsWrapper in bind, where data may be null.
 */
package ru.lorrevio.client.v2.view.visitors.adapters.holders;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import ru.lorrevio.client.v2.view.visitors.adapters.wrappers.StatisticsWrapper;

public abstract class BaseStatisticsViewHolder extends RecyclerView.ViewHolder {

    public BaseStatisticsViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Изменение данных ViewHolder
     *
     * @param position номер позиции
     * @param data данные
     */
    public abstract void bind(int position, @Nullable StatisticsWrapper data);
}
