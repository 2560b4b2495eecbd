/*
 * Finds UserInterest entries whose title begins with a given prefix, as a bound SQL LIKE filter on
 * the interest column and as an in-memory startsWith check.
 */
package ru.lorrevio.client.v2.database.repository.specification;

import ru.lorrevio.client.v2.database.model.UserInterest;

public final class UserInterestTextSearchSpecification implements ISqlSpecification<UserInterest> {

    public String interestPrefix;
    public SqlSelection sqlSelection;

    public UserInterestTextSearchSpecification(String interestPrefix) {
        this.interestPrefix = interestPrefix;
        // The prefix is bound as an argument rather than concatenated into the SQL
        String expression = "interest" + " LIKE ?";
        // Appending % turns the value into a prefix pattern: "ab" becomes "ab%", which matches
        // "abc" but not "cab".
        String[] expressionArgs = {this.interestPrefix + "%"};
        sqlSelection = new SqlSelection(expression, expressionArgs);
    }

    @Override
    public boolean specified(UserInterest model) {
        // An empty prefix matches every title here, just as "%" does in SQL.
        return model.getInterestTitle().startsWith(interestPrefix);
    }

    @Override
    public ISqlSelection getSqlSelection() {
        return sqlSelection;
    }
}
