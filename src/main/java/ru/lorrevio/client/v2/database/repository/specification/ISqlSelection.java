/*
 * Pairs a SQL where expression with the arguments bound to its placeholders.
 */
package ru.lorrevio.client.v2.database.repository.specification;

public interface ISqlSelection {
    String[] getSelectionArguments();

    String getSelectionExpression();
}
