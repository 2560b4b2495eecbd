/*
 * Selects the UserInterest whose interest_id equals a given id, both in SQL and in memory.
 */
package ru.lorrevio.client.v2.database.repository.specification;

import ru.lorrevio.client.v2.database.model.UserInterest;

public final class UserInterestByIdSpecification implements ISqlSpecification<UserInterest> {

    public long id;
    public SqlSelection sqlSelection;

    public UserInterestByIdSpecification(long id) {
        this.id = id;
        // Uses = rather than LIKE, so id 5 binds the argument "5".
        String expression = "interest_id" + " = ?";
        String[] expressionArgs = {String.valueOf(id)};
        sqlSelection = new SqlSelection(expression, expressionArgs);
    }

    @Override
    public boolean specified(UserInterest model) {
        return model.getId() == id;
    }

    @Override
    public ISqlSelection getSqlSelection() {
        return sqlSelection;
    }
}
