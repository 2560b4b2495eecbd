/*
 * Selects UserInterest entries flagged as currently selected: the SQL compares is_selected_current
 * with 1, while specified reads the model's selected flag.
 */
package ru.lorrevio.client.v2.database.repository.specification;

import ru.lorrevio.client.v2.database.model.UserInterest;

public final class UserInterestSelectedSpecification implements ISqlSpecification<UserInterest> {

    public SqlSelection sqlSelection;

    public UserInterestSelectedSpecification() {
        String expression = "is_selected_current" + " = ? ";
        // The flag value is bound as the text "1".
        String[] expressionArgs = {String.valueOf(1)};
        sqlSelection = new SqlSelection(expression, expressionArgs);
    }

    @Override
    public boolean specified(UserInterest model) {
        return model.isApiIsSelectedValue();
    }

    @Override
    public ISqlSelection getSqlSelection() {
        return sqlSelection;
    }
}
