package ru.lorrevio.client.model.api;

/**
 * Visit counts of a period: today, this week, this month, and how many are not seen yet.
 */
public interface IHitListStatTotals {
    int getDay();

    int getId();

    int getMonth();

    int getNotWatched();

    int getWeek();
}
