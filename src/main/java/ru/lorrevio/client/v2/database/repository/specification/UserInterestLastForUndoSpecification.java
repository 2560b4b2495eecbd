/*
 * Selects UserInterest entries whose timestamp falls within a closed range. It does this both as a
 * SQL filter on interest_timestamp and as an in-memory test with the same bounds.
 */
package ru.lorrevio.client.v2.database.repository.specification;

import ru.lorrevio.client.v2.database.model.UserInterest;

public final class UserInterestLastForUndoSpecification implements ISqlSpecification<UserInterest> {

    public long fromTimeStamp;
    public long toTimeStamp;

    public SqlSelection sqlSelection;

    public UserInterestLastForUndoSpecification(long fromTimeStamp, long toTimeStamp) {
        this.fromTimeStamp = fromTimeStamp;
        this.toTimeStamp = toTimeStamp;

        // Both ends are inclusive: from 100 to 200 matches 100, 150 and 200, and a from value
        // above the to value matches nothing.
        String expression = "interest_timestamp" + " >= ? AND " +
                "interest_timestamp" + " <= ?";
        String[] expressionArgs = {
                String.valueOf(fromTimeStamp),
                String.valueOf(this.toTimeStamp)
        };
        sqlSelection = new SqlSelection(expression, expressionArgs);
    }

    @Override
    public boolean specified(UserInterest model) {
        return model.getTimeStamp() >= fromTimeStamp  && model.getTimeStamp() <= toTimeStamp;
    }

    @Override
    public ISqlSelection getSqlSelection() {
        return sqlSelection;
    }
}
