package ru.lorrevio.client.v2.database.repository;

import android.database.Cursor;

import java.util.Collection;
import java.util.List;

import ru.lorrevio.client.v2.database.repository.specification.ISpecification;

/**
 * Shared contract for table repositories. closeDatabase pairs with a database open that getCursor
 * leaves in place.
 */
public interface IRepository<RepositoryTargetClass> {

    /**
     * getId returns this when no row matches. The model classes use the same -1 for records that
     * have no row id.
     */
    int UNKNOWN_ID = -1;

    /**
     * Вставляет новую строку в соответствии с переданными данными.
     * <p/>
     * Осуществляет вставку, если не обнаружит уникального идентификатора (_id).
     * Иначе осуществляет замену.
     * @return true, если запись или замена прошли успешно, иначе false
     */
    boolean add(RepositoryTargetClass item);

    /**
     * Добавляет в репозиторий все записи данной коллекции
     */
    boolean addAll(Collection<RepositoryTargetClass> items);

    /**
     * Полностью очищает базу от всех записей
     * @return кол-во удалённых записей
     */
    int clear();

    /**
     * Возвращает список элементов в БД, удовлетворяющих спецификации
     * @return коллекция элементов
     */
    List<RepositoryTargetClass> get(ISpecification<RepositoryTargetClass> specification);

    /**
     * Возвращает cursor из элементов в БД, удовлетворяющих спецификации
     */
    Cursor getCursor(ISpecification<RepositoryTargetClass> specification);

    /**
     * Возвращает Id объекта
     *
     * @return id записи, либо -1, если запись не существует
     */
    int getId(RepositoryTargetClass item);

    /**
     * Возвращает последний добавленный в базу ID
     *
     * @return последний ID, 0 если записей нет
     */
    int getLastId();

    /**
     * Обновление полей существующей записи на новые
     * @return Количество измененных строк в таблице
     */
    int update(RepositoryTargetClass item);

    /**
     * Удаляет из таблицы все элементы, которые удовлетворяют спецификации
     * @return кол-во удалённых записей
     */
    int remove(ISpecification<RepositoryTargetClass> specification);

    /**
     * Закрывает базу
     *
     * Нужно вызывать, если работа с базой
     * закончена и дальнейшая её работа не предусматривается в данном методе.
     */
    void closeDatabase();
}
