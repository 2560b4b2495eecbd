package ru.lorrevio.client.v2.database.repository.specification;

/**
 * Specification that a repository applies in SQL through its selection.
 *
 * @param <T> тип элемента
 */
public interface ISqlSpecification<T> extends ISpecification<T> {

    ISqlSelection getSqlSelection();
}
