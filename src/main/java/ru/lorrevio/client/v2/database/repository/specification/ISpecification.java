package ru.lorrevio.client.v2.database.repository.specification;

/**
 * Условие выборки элементов репозитория
 *
 * @param <T> тип элемента
 */
public interface ISpecification<T> {

    /**
     * @return true, если элемент удовлетворяет условию
     */
    boolean specified(T item);
}
