/*
 * Base for repositories that support only part of the operations: get is abstract, and add,
 * addAll, remove and update throw UnsupportedOperationException until a subclass overrides them. A
 * caller therefore learns that an operation is unsupported only at runtime, by the exception.
 */
package ru.lorrevio.client.v2.database.repository;

import java.util.Collection;
import java.util.List;

import ru.lorrevio.client.v2.database.repository.specification.ISpecification;

/**
 * Package-private, so it can be extended only by repositories in this package.
 */
abstract class BaseRepository<RepositoryTargetClass> {
    public BaseRepository() {
    }

    public abstract List<RepositoryTargetClass> get(ISpecification<RepositoryTargetClass> specification);

    public boolean add(RepositoryTargetClass item) {
        throw new UnsupportedOperationException("method 'BaseRepository.add' not implemented");
    }

    public boolean addAll(Collection<RepositoryTargetClass> items) {
        throw new UnsupportedOperationException("method 'BaseRepository.addAll' not implemented");
    }

    /**
     * Удаляет из таблицы все элементы, которые удовлетворяют спецификации
     * @return кол-во удалённых записей
     */
    public int remove(ISpecification<RepositoryTargetClass> specification) {
        throw new UnsupportedOperationException("method 'BaseRepository.remove' not implemented");
    }

    public int update(RepositoryTargetClass item) {
        throw new UnsupportedOperationException("method 'BaseRepository.update' not implemented");
    }
}
