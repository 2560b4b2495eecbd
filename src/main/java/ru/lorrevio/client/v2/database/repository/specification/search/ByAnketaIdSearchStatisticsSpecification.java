/*
 * Matches search statistics records by anketa id, both for a record already in memory and as a SQL
 * selection. The constructor builds the selection once, binding the id as its only string
 * argument, and getSqlSelection returns that same object each time.
 */
package ru.lorrevio.client.v2.database.repository.specification.search;

import ru.lorrevio.client.v2.database.model.SearchStatistics;
import ru.lorrevio.client.v2.database.repository.specification.ISqlSelection;
import ru.lorrevio.client.v2.database.repository.specification.ISqlSpecification;
import ru.lorrevio.client.v2.database.repository.specification.SqlSelection;

/**
 * SearchStatisticsSpecification by anketa id
 *
 */
public class ByAnketaIdSearchStatisticsSpecification implements ISqlSpecification<SearchStatistics> {
    public int anketaId;
    public SqlSelection sqlSelection;

    public ByAnketaIdSearchStatisticsSpecification(int anketaId) {
        this.anketaId = anketaId;
        String[] selectionArguments = new String[1];
        selectionArguments[0] = String.valueOf(anketaId);
        // The bound argument is the decimal text of the id, for example 42 becomes "42"; it has no
        // wildcard characters, so LIKE matches only that text.
        sqlSelection = new SqlSelection("anketaId LIKE ?", selectionArguments);
    }

    @Override
    public boolean specified(SearchStatistics statistics) {
        // The in-memory check uses plain integer equality instead of the SQL LIKE text comparison.
        return statistics.getAnketaId() == anketaId;
    }

    @Override
    public ISqlSelection getSqlSelection() {
        return sqlSelection;
    }
}
