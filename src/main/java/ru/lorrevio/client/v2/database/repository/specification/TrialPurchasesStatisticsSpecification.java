/*
 * Selects TrialPurchasesStatistics by anketaId together with version, which the repository's
 * update uses to target one row. The constructor fixes the SQL filter, and specified repeats the
 * same test in memory.
 */
package ru.lorrevio.client.v2.database.repository.specification;

import android.text.TextUtils;

import ru.lorrevio.client.v2.database.model.TrialPurchasesStatistics;

public class TrialPurchasesStatisticsSpecification implements ISqlSpecification<TrialPurchasesStatistics> {

    public int anketaId;
    public String version;
    public SqlSelection sqlSelection;

    public TrialPurchasesStatisticsSpecification(int anketaId, String version) {

        this.anketaId = anketaId;
        this.version = version;

        String expression = "anketaId"
                + " LIKE ? AND " + "version"
                + " LIKE ?";
        // Version is bound as given, so any % or _ in it acts as a LIKE wildcard; anketaId 42 with
        // version "1.2" gives {"42", "1.2"}.
        String[] expressionArgs = {String.valueOf(anketaId), this.version};

        sqlSelection = new SqlSelection(expression, expressionArgs);
    }

    @Override
    public boolean specified(TrialPurchasesStatistics model) {
        boolean result = false;
        // TextUtils.equals treats two null versions as equal instead of throwing.
        if (model.getAnketaId() == anketaId && TextUtils.equals(model.getVersion(), version)) {
            result = true;
        }
        return result;
    }

    @Override
    public ISqlSelection getSqlSelection() {
        return sqlSelection;
    }
}
