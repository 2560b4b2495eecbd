/*
 * Selects RegistrationStatistics for one anketaId, through a single-placeholder SQL filter built
 * in the constructor and through an in-memory anketaId equality check.
 */
package ru.lorrevio.client.v2.database.repository.specification;

import ru.lorrevio.client.v2.database.model.RegistrationStatistics;

public class RegistrationStatisticsSpecification implements ISqlSpecification<RegistrationStatistics> {

    public int anketaId;
    public SqlSelection sqlSelection;

    public RegistrationStatisticsSpecification(int anketaId) {
        this.anketaId = anketaId;
        // anketaId 42 becomes the argument "42", matched by LIKE without wildcards.
        String expression = "anketaId" + " LIKE ?";
        String[] expressionArgs = {String.valueOf(anketaId)};

        sqlSelection = new SqlSelection(expression, expressionArgs);
    }

    @Override
    public boolean specified(RegistrationStatistics model) {
        boolean result = false;
        if (model.getAnketaId() == anketaId) {
            result = true;
        }
        return result;
    }

    @Override
    public ISqlSelection getSqlSelection() {
        return sqlSelection;
    }
}
