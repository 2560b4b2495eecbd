/*
 * Abstract holder for visitor rows that narrows BaseGenericViewHolder to VisitorWrapper and
 * declares bind abstract again, so every concrete visitor holder must supply its own binding,
 * including for a null item.
 */
package ru.lorrevio.client.v2.view.visitors.adapters.holders;

import android.view.View;

import androidx.annotation.Nullable;

import ru.lorrevio.client.v2.view.adapters.BaseGenericViewHolder;
import ru.lorrevio.client.v2.view.visitors.adapters.wrappers.VisitorWrapper;

public abstract class BaseVisitorViewHolder extends BaseGenericViewHolder<VisitorWrapper> {

    public BaseVisitorViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Изменение данных ViewHolder
     *
     * @param position номер позиции
     * @param item данные
     */
    @Override
    public abstract void bind(int position, @Nullable VisitorWrapper item);
}
