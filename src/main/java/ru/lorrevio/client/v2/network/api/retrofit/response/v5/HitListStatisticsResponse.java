/*
 * Parsed hit list statistics, where the periods key holds a single StatisticsPeriod object and the
 * lexemes key a single StatisticsLexeme. They are read through getPeriod and getLexeme, and each
 * is null when its key is missing.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v5;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.model.StatisticsLexeme;
import ru.lorrevio.client.model.StatisticsPeriod;
import ru.lorrevio.client.v2.network.api.data.hitlist.IHitListStatistics;

public class HitListStatisticsResponse extends RetrofitResponseApi5 implements IHitListStatistics {

    @SerializedName("periods")
    private StatisticsPeriod mPeriods;

    @SerializedName("lexemes")
    private StatisticsLexeme mLexemes;

    @Override
    public StatisticsPeriod getPeriod() {
        return mPeriods;
    }

    @Override
    public StatisticsLexeme getLexeme() {
        return mLexemes;
    }
}
