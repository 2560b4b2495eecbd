package ru.lorrevio.client.model;

import ru.lorrevio.client.v2.network.api.data.hitlist.StatisticsCounter;

/**
 * Visit counts by source for the last day, week and month.
 */
public class StatisticsPeriod {
    public StatisticsCounter day;
    public StatisticsCounter week;
    public StatisticsCounter month;
}
