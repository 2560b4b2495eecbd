/*
 * Describes ApplicationStatistics records with a given anketaId and photo status, both as a
 * parameterised SQL filter over the anketaId and hasAvatar columns and as an in-memory check. The
 * constructor builds the SqlSelection once, and getSqlSelection returns that same object.
 */
package ru.lorrevio.client.v2.database.repository.specification;

import ru.lorrevio.client.v2.database.model.ApplicationStatistics;

public class AnketaStatisticsSpecification implements ISqlSpecification<ApplicationStatistics> {

    public int anketaId;
    public int photoStatus;
    public SqlSelection sqlSelection;

    public AnketaStatisticsSpecification(int anketaId, int photoStatus) {
        this.anketaId = anketaId;
        this.photoStatus = photoStatus;

        // Both values are bound as arguments, and LIKE without wildcards compares the whole value;
        // anketaId 42 with photoStatus 1 gives the arguments "42" and "1".
        String expression = "anketaId" +
                " LIKE ? AND " + "hasAvatar"
                + " LIKE ?";
        String[] expressionArgs = {String.valueOf(anketaId),
                String.valueOf(this.photoStatus)};

        sqlSelection = new SqlSelection(expression, expressionArgs);
    }

    @Override
    public boolean specified(ApplicationStatistics model) {
        boolean result = false;
        // Compares both fields exactly, applying the SQL filter to models already in memory.
        if (model.getAnketaId() == anketaId && model.getPhotoStatus() == photoStatus) {
            result = true;
        }
        return result;
    }

    @Override
    public ISqlSelection getSqlSelection() {
        return sqlSelection;
    }
}
