/*
 * Selects UserInterest entries recorded strictly after a given timestamp, as a SQL filter on
 * interest_timestamp and as a matching in-memory test.
 */
package ru.lorrevio.client.v2.database.repository.specification;

import ru.lorrevio.client.v2.database.model.UserInterest;

public final class UserInterestAllForUndoSpecification implements ISqlSpecification<UserInterest> {

    public long timeStamp;
    public SqlSelection sqlSelection;

    public UserInterestAllForUndoSpecification(long timeStamp) {
        this.timeStamp = timeStamp;
        // The comparison is strict: with timeStamp 1000, an entry stamped exactly 1000 is excluded
        // while 1001 is included.
        String expression = "interest_timestamp" + " > ?";
        String[] expressionArgs = {String.valueOf(timeStamp)};
        sqlSelection = new SqlSelection(expression, expressionArgs);
    }

    @Override
    public boolean specified(UserInterest model) {
        return model.getTimeStamp() > timeStamp;
    }

    @Override
    public ISqlSelection getSqlSelection() {
        return sqlSelection;
    }
}
