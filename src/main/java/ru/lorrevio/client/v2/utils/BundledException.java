package ru.lorrevio.client.v2.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Класс существует, чтобы позволять хранить множество ошибок и выбрасывать их как один фейл
 */
public class BundledException extends RuntimeException {

    /** Коллекция ошибок */
    public List<Throwable> errors;

    /**
     * Конструктор с билдером
     */
    public BundledException(Builder builder) {
        // Shares the builder's list, so errors added to the builder later also appear here. No
        // message is passed to the superclass, so getMessage() returns null.
        errors = builder.errors;
    }

    /**
     * Конструктор без параметров
     */
    public BundledException() {
        errors = new ArrayList<>();
    }

    /**
     * Добавить ошибку
     *
     * @param throwable ошибка
     */
    public void addError(Throwable throwable) {
        errors.add(throwable);
    }

    /**
     * Добавить листь ошибок
     * @param errors ошибки
     */
    public void addErrors(List<Throwable> errors) {
        // addAll throws NullPointerException for a null list.
        this.errors.addAll(errors);
    }

    /**
     * Возвращает список ошибок
     *
     * @return список ошибок
     */
    public List<Throwable> getErrors() {
        // Returns the live list, so callers can change the bundled errors through it.
        return errors;
    }

    /**
     * Builder для последующего построения BundledException
     */
    public static class Builder {

        /** Список ошибок */
        public List<Throwable> errors;

        /**
         * Конструктор без параметров
         */
        public Builder() {
            errors = new ArrayList<>();
        }

        /**
         * Добавить ошибку
         *
         * @param error ошибка
         * @return builder
         */
        public Builder addError(Throwable error) {
            errors.add(error);
            return this;
        }

        /**
         * Добавить ошибки
         *
         * @param errors ошибки
         * @return builder
         */
        public Builder addErrors(List<Throwable> errors) {
            this.errors.addAll(errors);
            return this;
        }

        /**
         * Построить BundledException
         *
         * @return BundledException
         */
        public BundledException build() {
            return new BundledException(this);
        }
    }
}
