/*
 * Holds a where expression and its argument array as given to the constructor; specifications
 * build one, and repositories pass its parts to query, update and delete.
 */
package ru.lorrevio.client.v2.database.repository.specification;

public class SqlSelection implements ISqlSelection {

    public String selectionExpression;
    public String[] selectionArguments;

    public SqlSelection(String expression, String[] arguments) {
        this.selectionExpression = expression;
        // The array is stored as passed, so later changes the caller makes to it show through the
        // getter.
        this.selectionArguments = arguments;
    }

    @Override
    public String[] getSelectionArguments() {
        return selectionArguments;
    }

    @Override
    public String getSelectionExpression() {
        return selectionExpression;
    }
}
