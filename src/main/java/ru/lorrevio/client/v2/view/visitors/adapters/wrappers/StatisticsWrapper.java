/*
 * Pairs one StatisticsItem with a flag that says whether it is the last row of its section;
 * BaseStatisticsViewHolder.bind receives it.
 */
package ru.lorrevio.client.v2.view.visitors.adapters.wrappers;

import ru.lorrevio.client.v2.view.visitors.StatisticsItem;

public class StatisticsWrapper {

    // Статистика
    public final StatisticsItem mStatisticsItem;
    /**
     * Unlike the item, this flag can change after construction.
     */
    public boolean lastInSection;

    public StatisticsWrapper(StatisticsItem item, boolean lastInSection) {
        mStatisticsItem = item;
        this.lastInSection = lastInSection;
    }

    public StatisticsItem getStatisticsItem() {
        return mStatisticsItem;
    }

    public boolean isLastInSection() {
        return lastInSection;
    }

    /**
     * lastInSection is left out of the text.
     */
    @Override
    public String toString() {
        return "StatisticsWrapper{" +
                "mStatisticsItem=" + mStatisticsItem +
                '}';
    }
}
