package ru.lorrevio.client.v2.network.api.data.hitlist;

import ru.lorrevio.client.model.StatisticsLexeme;
import ru.lorrevio.client.model.StatisticsPeriod;

/**
 * Visits of the user by periods.
 */
public interface IHitListStatistics {

    StatisticsPeriod getPeriod();
    StatisticsLexeme getLexeme();
}
